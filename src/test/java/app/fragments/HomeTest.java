/*
 * Drives the Home tab of MainActivity under Robolectric against a local HTTP server that serves a
 * two-item RSS feed. The feed's address is stored in the default preferences under feed_url before
 * the activity starts. The first test checks the day, week, due date and sign texts, the intents
 * started by the three shortcuts, and the feed rows once the background load has filled the list.
 * The other two tests exercise FeedParser directly. One calls fetch against an address nothing
 * answers; the other hands parseFeed an XmlPullParser over a string, so no network is involved.
 */
package app.fragments;

import static com.calrefen.hamileliktakibi.SavedProfile.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.SavedProfile;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.MainActivity;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;
import com.calrefen.hamileliktakibi.activity.videoizle;
import com.calrefen.hamileliktakibi.activity.webview;
import com.calrefen.hamileliktakibi.activity.webviewParametre;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.time.Duration;
import java.util.Locale;

import app.pregnancy.feed.FeedParser;

/** The Home tab, with its community feed served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started before each test and stopped after it, so every test gets its own listener.
     */
    private HttpServer server;
    /**
     * Returned by SavedProfile.save and used to compute the expected zodiac sign from the due
     * date.
     */
    private DAO dao;

    /** An RSS date of the feed's zone (+0300) that lies the given minutes before its now. */
    private static String minutesAgo(int minutes) {
        // Local time is shifted by three hours to match the +0300 suffix, so the date lies the
        // given minutes in the past only when the default zone is UTC. For example, 130 gives a
        // date two hours and ten minutes before that shifted now.
        return LocalDateTime.now().plusHours(3).minusMinutes(minutes)
                .toString("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH) + " +0300";
    }

    /**
     * Builds one RSS item with the reply count in an acount element; values are inserted
     * unescaped, so callers pass text that is already escaped.
     */
    private static String item(String title, String link, String replies, String pubDate) {
        return "<item><title>" + title + "</title><link>" + link + "</link><acount>" + replies
                + "</acount><pubDate>" + pubDate + "</pubDate></item>";
    }

    @Before
    public void serveFeed() throws Exception {
        // Saves a profile 60 days into the pregnancy before the feed and the activity are set up.
        dao = SavedProfile.save(60);
        // The second title is escaped twice: XML parsing yields the text &#39;, and the app must
        // turn it into an apostrophe for the second row's assertion to pass.
        String feed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>Topluluk</title><link>http://qa.community.example</link>"
                + item("Bebek ne zaman tekmeler?", "http://qa.community.example/soru/1", "4", minutesAgo(130))
                + item("Annem&amp;#39;in tavsiyesi", "http://qa.community.example/soru/2?show=2", "0", minutesAgo(25))
                + "</channel></rss>";
        // Serves the feed at /rss.xml on the loopback address; SavedProfile.address turns the
        // server and path into the URL Home will fetch.
        server = SavedProfile.serve("/rss.xml", feed);
        // commit writes synchronously, so the URL is in place before MainActivity is built in the
        // test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("feed_url", SavedProfile.address(server, "/rss.xml")).commit();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener at once, freeing the port for the next test.
        server.stop(0);
    }

    /**
     * Casts the found view to TextView, so the id must belong to a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTodayItsLinksAndTheFeed() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work so the Home fragment is attached and its views exist
        // before they are read.
        idle();
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        // The due date lies 280 minus 60, that is 220, days after today, formatted by
        // SavedProfile.day.
        String due = SavedProfile.day(280 - 60);
        assertEquals(ctx.getString(R.string.home_day, 60), text(home, R.id.home_gun));
        // Day 60 is expected to read as week 9.
        assertEquals(ctx.getString(R.string.home_week, 9), text(home, R.id.home_hafta));
        assertEquals(ctx.getString(R.string.home_due_date, due), text(home, R.id.home_dogum_tarihi));
        assertEquals(ctx.getString(R.string.home_sign, dao.getZodiacSign(due)), text(home, R.id.home_burc));

        // Each click is followed by getNextStartedActivity, which consumes the recorded intent, so
        // every check sees only the start caused by its own click.
        home.findViewById(R.id.home_gunun_sayfasi).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrtakFragmentActivity.class.getName(), page.getComponent().getClassName());
        // tur 1 together with kacinci 60 asks OrtakFragmentActivity for the page of day 60.
        assertEquals("1", page.getStringExtra("tur"));
        assertEquals("60", page.getStringExtra("kacinci"));
        home.findViewById(R.id.home_hafta_video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoizle.class.getName(), video.getComponent().getClassName());
        // The video category is the same week number, 9, shown above.
        assertEquals("9", video.getStringExtra("kategori"));
        home.findViewById(R.id.home_topluluk).performClick();
        assertEquals(webview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the feed loads on its own thread; Home polls it every half second
        RecyclerView list = home.findViewById(R.id.home_feed_list);
        // Waits up to 100 rounds for the adapter. The sleep gives the loader thread real time, and
        // idleFor advances the paused main looper by half a second so Home's poll can run.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The RecyclerView is not laid out by itself here, so a fixed 320 by 400 pass creates the
        // row views that getChildCount counts.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Bebek ne zaman tekmeler?", text(first, R.id.title));
        assertEquals("4", text(first, R.id.cevapsayisi));
        // The item dated 130 minutes back is shown in whole hours, as 2 saat Once.
        assertEquals("2 saat Once", text(first, R.id.feed_cat));
        assertEquals("Annem'in tavsiyesi", text(second, R.id.title));
        assertEquals("0", text(second, R.id.cevapsayisi));
        // The item dated 25 minutes back is expected to read 24 Dakika Once.
        assertEquals("24 Dakika Once", text(second, R.id.feed_cat));

        // Tapping a row opens webviewParametre with that item's link, query string included.
        second.performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(webviewParametre.class.getName(), topic.getComponent().getClassName());
        assertEquals("http://qa.community.example/soru/2?show=2", topic.getStringExtra("adres"));
    }

    @Test
    public void anUnreachableFeedStopsLoadingWithNoItems() throws Exception {
        // UNREACHABLE is an address with no listener, so the request made by fetch fails.
        FeedParser feed = new FeedParser(SavedProfile.UNREACHABLE + "rss.xml", RuntimeEnvironment.getApplication());
        feed.fetch();
        // fetch works off the calling thread, so loading is polled for up to about five seconds
        // before the checks.
        for (int i = 0; i < 100 && feed.loading; i++) Thread.sleep(50);
        assertFalse(feed.loading);
        // A failed fetch ends with loading false and an empty item list rather than an exception
        // reaching the test.
        assertEquals(0, feed.getItems().size());
    }

    /**
     * The URL is never fetched here; parseFeed consumes the given parser on this thread.
     */
    private static FeedParser parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        FeedParser feedParser = new FeedParser(SavedProfile.UNREACHABLE + "rss.xml", RuntimeEnvironment.getApplication());
        feedParser.parseFeed(parser);
        return feedParser;
    }

    @Test
    public void itemsAreAddedAtTheirClosingTagAndTitlesGetTheirQuotesBack() throws Exception {
        String head = "<rss><channel><title>Topluluk</title><link>http://qa.community.example</link>";
        FeedParser whole = parse(head + item("Kızım&amp;#39;ın adı", "http://a/1", "2", minutesAgo(5)) + "</channel></rss>");
        // Parsing is already complete when parse returns, so loading is false at once.
        assertFalse(whole.loading);
        assertEquals(1, whole.getItems().size());
        assertEquals("Kızım'ın adı", whole.getItems().get(0).getTitle());
        assertEquals("http://a/1", whole.getItems().get(0).getLink());

        // a document cut inside its second item keeps only the first one
        FeedParser cut = parse(head + item("Bir", "http://a/1", "1", minutesAgo(5)) + "<item><title>Iki</title><link>http://a/2</link>");
        // The second item never reaches its closing tag, so only Bir is kept and parse still
        // returns normally.
        assertEquals(1, cut.getItems().size());
        assertEquals("Bir", cut.getItems().get(0).getTitle());
    }
}
