/*
 * Opens OrtakFragmentActivity with the extras "tur" and "kacinci" and checks the page that its
 * ViewPager shows, reaching each page either from the main screen's controls or from a direct
 * intent. From the tests, tur 1 gives day pages, 2 week pages, 3 month pages, 4 nutrition pages, 6
 * picture pages and 7 zodiac pages. The week-page tests read texts, the size table, image ids and
 * the buttons that lead to other tur values or to the video player. The last tests cover how many
 * pages each tur has, which page opens first, and the private rule that splits long texts.
 */
package com.calrefen.hamileliktakibi.activity;

import static com.calrefen.hamileliktakibi.SavedProfile.idle;
import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.AlarmReceiver;
import com.calrefen.hamileliktakibi.siniflar.TextViewFont;
import com.google.android.material.navigation.NavigationView;
import com.thefinestartist.ytpa.YouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The pages of OrtakFragmentActivity, from each of their entries. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Context ctx;
    private DAO dao;

    /**
     * Every test starts from the profile saved with 60, which the home day page opens as day 60.
     */
    @Before
    public void saveProfile() {
        ctx = RuntimeEnvironment.getApplication();
        dao = SavedProfile.save(60);
    }

    /**
     * Both extras are strings, even where they hold numbers.
     */
    private static Intent pages(String tur, String kacinci) {
        return new Intent(RuntimeEnvironment.getApplication(), OrtakFragmentActivity.class)
                .putExtra("tur", tur).putExtra("kacinci", kacinci);
    }

    private static OrtakFragmentActivity open(Intent intent) {
        OrtakFragmentActivity activity = Robolectric.buildActivity(OrtakFragmentActivity.class, intent).setup().get();
        // idle() lets the pager create and attach the first page's fragment before the test reads
        // it.
        idle();
        return activity;
    }

    private static Fragment shown(OrtakFragmentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Uses the adapter's instantiateItem to look up the fragment at the current position; the
        // tests then read that fragment's view.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static String text(OrtakFragmentActivity activity, int id) {
        // The text is trimmed, so leading or trailing whitespace in the layout or data does not
        // affect comparisons.
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString().trim();
    }

    private static void swipe(OrtakFragmentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // idle() lets the new page build its view before the next text() reads it.
        idle();
    }

    private int drawable(String name) {
        // getIdentifier gives 0 for a name that has no drawable, so expected arrays hold real ids
        // only when those names exist.
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears the starts made while building the main screen, so the next
        // getNextStartedActivity returns the start the test itself triggers.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void drawerItemsOpenTheirPagesAndSwipe() {
        MainActivity main = main();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.ay_ay_gebelik, R.id.hafta_hafta_gebelik, R.id.hafta_hafta_beslenme, R.id.bebekdiyorki};
        // Each title pattern is filled with 1 for the page that opens and with 2 after one swipe,
        // showing that a drawer item opens at the first page.
        String[] titles = {"%d. Ayda Değişimler", "%d. Haftada Değişimler", "%d. Hafta Önerilen Beslenme",
                "%d. Haftada Deniz Diyor ki…"};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            OrtakFragmentActivity pages = open(shadowOf(main).getNextStartedActivity());
            assertEquals(String.format(titles[i], 1), text(pages, R.id.yazibaslik));
            swipe(pages);
            assertEquals(String.format(titles[i], 2), text(pages, R.id.yazibaslik));
        }
        drawer.performIdentifierAction(R.id.hafta_hafta_resimler, 0);
        OrtakFragmentActivity pictures = open(shadowOf(main).getNextStartedActivity());
        swipe(pictures);
        WeekPictureFragment week2 = (WeekPictureFragment) shown(pictures);
        // Week 2's images are listed with "_2" before "_1", and the slider has one page per image.
        assertArrayEquals(new int[]{drawable("hafta2_2"), drawable("hafta2_1")}, week2.images);
        ViewPager slider = week2.getView().findViewById(R.id.viewPager);
        assertEquals(2, slider.getAdapter().getCount());
    }

    @Test
    public void weekPageShowsTableSliderSplitTextAndButtons() {
        // tur "2" at page "9" opens the week-9 page.
        OrtakFragmentActivity activity = open(pages("2", "9"));
        PregnancyDetailFragment page = (PregnancyDetailFragment) shown(activity);
        View view = page.getView();
        assertEquals("9. Haftada Değişimler", text(activity, R.id.yazibaslik));
        assertEquals("2.3 cm", text(activity, R.id.bebekboyu_cevap));
        assertEquals("2 gr", text(activity, R.id.bebek_agirlik_cevap));
        assertArrayEquals(new int[]{drawable("hafta9_2"), drawable("hafta9_1")}, page.imageIds);
        assertEquals(2, ((ViewPager) view.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the long text is split at the end of its second paragraph
        assertTrue(text(activity, R.id.yaziicerik).endsWith("kilonuzu takip edin."));
        assertTrue(text(activity, R.id.yaziicerik2).startsWith("9. hafta önerisi"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.buyukbutonlar).getVisibility());
        // the table's labels take their font from the layout's fontName attribute
        TextViewFont label = (TextViewFont) ((ViewGroup) view.findViewById(R.id.bebekboyu_cevap).getParent()).getChildAt(0);
        Typeface gabriola = label.getTypeface();
        // It differs from a plain TextView's default typeface, which shows that the font named in
        // the layout was loaded.
        assertNotEquals(new TextView(activity).getTypeface(), gabriola);
        // Loading a font file that is not present returns false and leaves the font already set in
        // place.
        assertFalse(label.loadTypeface(activity, "yok.ttf"));
        assertEquals(gabriola, label.getTypeface());

        // Each button starts one activity; the nutrition intent carries tur "4" and the same week,
        // and opening it shows that week's nutrition title.
        view.findViewById(R.id.homeBeslenmeLink).performClick();
        Intent nutrition = shadowOf(activity).getNextStartedActivity();
        assertEquals("4", nutrition.getStringExtra("tur"));
        assertEquals("9", nutrition.getStringExtra("kacinci"));
        assertEquals("9. Hafta Önerilen Beslenme", text(open(nutrition), R.id.yazibaslik));
        // The pictures button uses tur "6", and the picture page shows the same image ids as the
        // week page.
        view.findViewById(R.id.haftsninresimleri).performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals("6", pictures.getStringExtra("tur"));
        assertArrayEquals(page.imageIds, ((WeekPictureFragment) shown(open(pictures))).images);
        view.findViewById(R.id.haftaninvideosu).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player receives the DAO's video id for week 9 under "video_id".
        assertEquals(dao.getVideoId(9), video.getStringExtra("video_id"));
    }

    @Test
    public void aClosedWeekPageStopsItsSlides() throws Exception {
        ActivityController<OrtakFragmentActivity> controller =
                Robolectric.buildActivity(OrtakFragmentActivity.class, pages("2", "9")).setup();
        idle();
        PregnancyDetailFragment page = (PregnancyDetailFragment) shown(controller.get());
        // Remembers the slide shown when the page was opened.
        int slide = page.currentPage;
        // Takes the activity through pause, stop and destroy in the order the lifecycle needs.
        controller.pause().stop().destroy();
        // a slide is due every 3 seconds while the page is open
        Thread.sleep(3200);
        // Sleeping 3200 ms passes one 3-second period by 200 ms, and idle() then runs any due
        // callbacks, so a slide timer still running would have moved currentPage.
        idle();
        assertEquals(slide, page.currentPage);
    }

    @Test
    public void homeDayPageAndMonthPage() {
        MainActivity main = main();
        // The home fragment's day-page view opens tur 1 at the profile's day 60.
        main.getSupportFragmentManager().findFragmentById(R.id.frame).getView()
                .findViewById(R.id.home_gunun_sayfasi).performClick();
        OrtakFragmentActivity day = open(shadowOf(main).getNextStartedActivity());
        assertEquals("60. Günda Değişimler", text(day, R.id.yazibaslik));
        // day 60 is in week 9, whose size row and pictures the page shows
        assertEquals("2.3 cm", text(day, R.id.bebekboyu_cevap));
        assertArrayEquals(new int[]{drawable("hafta9_2"), drawable("hafta9_1")}, ((PregnancyDetailFragment) shown(day)).imageIds);
        // The opened day's page shows a second text part that contains the closing line.
        assertTrue(text(day, R.id.yaziicerik2).contains("Yarın yeni bir gün!"));
        swipe(day);
        assertEquals("61. Günda Değişimler", text(day, R.id.yazibaslik));
        // After a swipe to day 61, the second text part is hidden.
        assertEquals(View.GONE, shown(day).getView().findViewById(R.id.yaziicerik2).getVisibility());

        // month 3 is 83 days: week 12
        OrtakFragmentActivity month = open(pages("3", "3"));
        assertEquals("3. Ayda Değişimler", text(month, R.id.yazibaslik));
        // Month 3 shows week 12's size row.
        assertEquals("5.4 cm", text(month, R.id.bebekboyu_cevap));
    }

    @Test
    public void toolsZodiacPages() {
        MainActivity main = main();
        // The zodiac button sits on the tools tab, so that tab must be shown before the button can
        // be found.
        main.findViewById(R.id.tab_friends).performClick();
        idle();
        main.findViewById(R.id.bebkburcrela).performClick();
        OrtakFragmentActivity signs = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Kova Bebeği", text(signs, R.id.yazibaslik));
        // Zodiac pages hide the detail block above the text.
        assertEquals(View.GONE, shown(signs).getView().findViewById(R.id.ustdetaybilgi).getVisibility());
        assertTrue(text(signs, R.id.yaziicerik).contains("Kova bebeği yeni şeyler"));
        swipe(signs);
        assertEquals("Balık Bebeği", text(signs, R.id.yazibaslik));
        // There are 12 pages, one per sign, from Kova to Oğlak.
        assertEquals(12, ((ViewPager) signs.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void babySaysCopyShareAndTheAlarmsNewIntent() {
        // A week page is already open, so the alarm's intent arrives through newIntent rather than
        // through a new activity.
        ActivityController<OrtakFragmentActivity> controller =
                Robolectric.buildActivity(OrtakFragmentActivity.class, pages("2", "3")).setup();
        new AlarmReceiver().onReceive(ctx, new Intent("alarm"));
        // The receiver posts notification 1, and its content intent carries the intent that is
        // handed to newIntent.
        Notification notification = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        idle();
        OrtakFragmentActivity activity = controller.get();
        // The new intent replaces the week-3 page with the week-8 baby-says page.
        assertEquals("8. Haftada Deniz Diyor ki…", text(activity, R.id.yazibaslik));
        String message = "Anne, ben artık 8 haftalık oldum! Seni her gün daha çok duyuyorum. Seni seviyorum.";
        assertEquals(message, text(activity, R.id.yaziicerik));

        View page = shown(activity).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mesaji_paylas).getVisibility());
        page.findViewById(R.id.txt_mesajkopyala).performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the message with a newline after it.
        assertEquals(message + "\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.txt_mesajipaylas).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser, and the ACTION_SEND intent with the plain message travels
        // inside its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(message, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingTextShowsHata() {
        // Deletes the row in category 19 titled "42", which is the one that tur "4" page 42 reads,
        // so the page has no text.
        new DatabaseHelper(ctx).getWritableDatabase().delete("yazilar", "kat_id=19 and baslik='42'", null);
        OrtakFragmentActivity activity = open(pages("4", "42"));
        assertEquals("Hata", text(activity, R.id.yaziicerik));
    }

    @Test
    public void pagesPerTurAndTheOpenedPage() {
        OrtakFragmentActivity activity = open(pages("1", "300"));
        ViewPager pager = activity.findViewById(R.id.pager);
        // tur 1 has 293 pages, so asking for page 300 opens index 292, the last one.
        assertEquals(292, pager.getCurrentItem());
        // The counts are indexed by tur minus 1, so 293 belongs to tur 1 and 12 to tur 7.
        int[] counts = {293, 42, 10, 42, 42, 42, 12};
        for (int tur = 1; tur <= 7; tur++) assertEquals(counts[tur - 1], activity.pageNames(tur).length);
        String[] signs = activity.pageNames(7);
        assertEquals("Kova", signs[0]);
        assertEquals("Oğlak", signs[11]);
        // the alarm's week 0 (first days) opens the first page
        assertEquals(0, ((ViewPager) open(pages("5", "0")).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void findBreakIndexSplitsAtTheFirstUsableMarker() throws Exception {
        // findBreakIndex is private, so reflection makes it callable from the test.
        Method find = PregnancyDetailFragment.class.getDeclaredMethod("findBreakIndex", String.class);
        find.setAccessible(true);
        PregnancyDetailFragment f = new PregnancyDetailFragment();
        // 1000 characters with no marker return the full length, 1000.
        StringBuilder text = new StringBuilder(new String(new char[1000]).replace('\0', 'x'));
        assertEquals(1000, find.invoke(f, text.toString()));
        text.replace(850, 854, "</p>");
        // 650 into the 800 searched characters is past three quarters (600): rejected
        assertEquals(1000, find.invoke(f, text.toString()));
        // "<br><br>" at 300 is 100 into the searched range, well inside the first three quarters,
        // so the text splits there.
        text.replace(300, 308, "<br><br>");
        assertEquals(300, find.invoke(f, text.toString()));
        text.replace(250, 256, "<br />");
        // A "<br />" added earlier, at 250, leaves the result at 300.
        assertEquals(300, find.invoke(f, text.toString()));
        text.replace(210, 214, "</p>");
        // A "</p>" at 210 comes first and is inside the range, so the split moves to 210.
        assertEquals(210, find.invoke(f, text.toString()));
        // a marker before 200 is not searched
        assertEquals(1000, find.invoke(f, "<br>" + new String(new char[996]).replace('\0', 'y')));
    }
}
