/*
 * Drives MainActivity under Robolectric and checks the ad-setting rules kept in the "jsonAyarlari"
 * preferences. Before each test, SavedProfile.save(60) stores a profile and returns the DAO that
 * the ad tests query. start() builds the activity and runs idle(), so work it posts has finished
 * before any assertion reads the screen. The navigation tests click tabs and drawer items and read
 * the fragment in R.id.frame, the toolbar, the checked drawer item and the activities started
 * through the shadow. The ad tests either commit preference values directly or run AdConfigTask to
 * completion, then ask the DAO which ad kinds are enabled and whether an interstitial is due.
 */
package com.calrefen.hamileliktakibi.activity;

import static com.calrefen.hamileliktakibi.SavedProfile.idle;
import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.AdConfigTask;
import com.calrefen.hamileliktakibi.siniflar.TabCodeMapper;
import com.google.android.material.navigation.NavigationView;
import com.roughike.bottombar.BottomBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.fragments.CategoryFragment;
import app.fragments.HomeFragment;
import app.fragments.LinksFragment;
import app.fragments.SettingsFragment;
import app.fragments.ToolsFragment;

/** The main screen (tabs, drawer, search item, back, rating dialog) and the remote ad settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Application context used for resources and for both preference stores; it is set again
     * before each test.
     */
    private Context ctx;
    /**
     * DAO returned by the saved profile; its rule methods take ctx and read whatever the test has
     * just committed, so each assertion sees the latest writes.
     */
    private DAO dao;

    @Before
    public void saveProfile() {
        ctx = RuntimeEnvironment.getApplication();
        dao = SavedProfile.save(60);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs the tasks posted along the way, so the first fragment is attached when the test
        // looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Object shown(MainActivity activity) {
        // Compares by class rather than by instance, because each tab switch may create a new
        // fragment; this throws a NullPointerException if the frame holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    @Test
    public void tabsDrawerSearchAndBack() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The title array is indexed like the tabs, so titles[4] is also the Settings title
        // checked after the drawer's settings item.
        String[] titles = ctx.getResources().getStringArray(R.array.nav_item_activity_titles);
        assertEquals(HomeFragment.class, shown(activity));
        assertEquals(titles[0], activity.getSupportActionBar().getTitle());

        int[] tabs = {R.id.tab_recents, R.id.tab_favorites, R.id.tab_nearby, R.id.tab_friends, R.id.tab_food};
        Class<?>[] fragments = {HomeFragment.class, CategoryFragment.class, LinksFragment.class,
                ToolsFragment.class, SettingsFragment.class};
        int[] colours = {R.color.colorPrimary0, R.color.colorPrimary1, R.color.colorPrimary2,
                R.color.colorPrimary3, R.color.colorPrimary4};
        // Runs from the last tab to the first so that no click reselects the current tab: the
        // first click, on tab 4, leaves Home, which is already shown, and the last click, on tab
        // 0, comes back to Home from tab 1.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(activity));
            // The toolbar background must be a ColorDrawable, or this cast fails; the expected
            // value is the resolved colour of the tab's colorPrimaryN resource.
            assertEquals(ctx.getResources().getColor(colours[i]), ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            // The first five drawer items follow the tab order, so selecting a tab also checks the
            // drawer item at the same index.
            assertTrue(drawer.getItem(i).isChecked());
            // Only tab 1, the CategoryFragment, carries the search item; the message names the tab
            // when this fails.
            assertEquals("search item on tab " + i, i == 1, toolbar.getMenu().findItem(R.id.aramasiz_menu) != null);
            if (i == 1) {
                toolbar.getMenu().performIdentifierAction(R.id.aramasiz_menu, 0);
                // getNextStartedActivity takes the intent off the shadow's queue, so each later
                // call reads the next start.
                Intent search = shadowOf(activity).getNextStartedActivity();
                assertEquals(List_yazilar.class.getName(), search.getComponent().getClassName());
                // Category "11" with the title "Arama" is what the search screen receives;
                // SearchTest shows that it searches more than category 11.
                assertEquals("11", search.getStringExtra("kategori"));
                assertEquals("Arama", search.getStringExtra("baslik"));
            }
        }

        // Each drawer action here starts one activity, and each read consumes that start, so the
        // checks have to run in this order.
        drawer.performIdentifierAction(R.id.bebekvideo, 0);
        assertEquals(video_liste.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.hakkimizda, 0);
        assertEquals(hakkimizda.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.puanver, 0);
        idle();
        // The rating dialog goes through the platform fragment manager, not the support one, under
        // the tag "custom-dialog"; idle() lets its transaction commit first.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("custom-dialog"));

        // The drawer's settings item shows the same fragment, title and checked state as tab 4.
        drawer.performIdentifierAction(R.id.ayarlar, 0);
        idle();
        assertEquals(SettingsFragment.class, shown(activity));
        assertEquals(titles[4], activity.getSupportActionBar().getTitle());
        assertTrue(drawer.findItem(R.id.ayarlar).isChecked());

        // back: to Home first, then out
        activity.onBackPressed();
        idle();
        assertEquals(HomeFragment.class, shown(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With Home shown, the second back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabCodesFollowTheBarOrderWithSettingsAtPositionTwo() {
        BottomBar bar = start().findViewById(R.id.bottomBar);
        // getChildAt reads the bar's tabs in layout order, so the expected codes fix that order:
        // position 0 gives "0", position 2 gives "4" and positions 3 and 4 give "2" and "3".
        String[] codes = {"0", "1", "4", "2", "3"};
        for (int position = 0; position < codes.length; position++) {
            assertEquals(codes[position], TabCodeMapper.getTabCode(bar.getChildAt(position).getId(), false));
        }
        // An id that belongs to no tab maps to an empty code.
        assertEquals("", TabCodeMapper.getTabCode(R.id.frame, false));
        // With the reselect flag set, tab_friends keeps its code "3" and gains a suffix.
        assertEquals("3 WAS RESELECTED! YAY!", TabCodeMapper.getTabCode(R.id.tab_friends, true));
    }

    /**
     * Runs the task to the end on the test thread: get() waits for the background work and
     * rethrows its failure, and idle() then runs whatever it posted to the main thread.
     */
    private void runAdConfigTask() throws Exception {
        AdConfigTask task = new AdConfigTask(ctx);
        task.execute();
        task.get();
        idle();
    }

    private SharedPreferences adPrefs() {
        return ctx.getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
    }

    @Test
    public void unreachableConfigHostStoresTheDefaultsThatTheAdRulesRead() throws Exception {
        // Seeds two kinds as off and a frequency of 5, so the test can see the task overwrite
        // them; commit() writes synchronously, so the next check already reads the seed.
        adPrefs().edit().putInt("reklam_banner50_admanager", 0).putInt("reklam_interstitial_admanager", 0)
                .putInt("reklam_sikligi", 5).commit();
        assertFalse(dao.isBanner50AdEnabled(ctx));
        // No config URL is set in this test, so the task cannot reach its host and must fall back.
        runAdConfigTask();
        // The fallback replaces the seeded 5 with 300000 and turns the master switch on, which
        // re-enables every ad kind below.
        assertEquals(300000, adPrefs().getInt("reklam_sikligi", -1));
        assertEquals(1, adPrefs().getInt("admanager_reklamlari_acikmi", -1));
        assertTrue(dao.isBanner50AdEnabled(ctx));
        assertTrue(dao.isInterstitialAdEnabled(ctx));
        assertTrue(dao.isBanner100AdEnabled(ctx));
        assertTrue(dao.isBanner250AdEnabled(ctx));
    }

    @Test
    public void servedConfigIsStoredUpToAFieldThatFailsToParse() throws Exception {
        // The value of "sure" is stored as "reklam_sikligi", and "x" is a banner100 value that
        // cannot be read as a number.
        String json = "{\"Hamilelik_takibi\":{\"sure\":\"60000\",\"reklam_banner50_admanager\":\"0\","
                + "\"reklam_banner100_admanager\":\"x\",\"reklam_banner250_admanager\":\"0\"}}";
        // Serves the JSON from a local HTTP server, and "ad_config_url" in the default preferences
        // points the task at that server; finally stops the server even if the task throws.
        HttpServer server = SavedProfile.serve("/reklam.json", json);
        try {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("ad_config_url",
                    SavedProfile.address(server, "/reklam.json")).commit();
            runAdConfigTask();
        } finally {
            server.stop(0);
        }
        assertEquals(60000, adPrefs().getInt("reklam_sikligi", -1));
        // Banner50 comes before the bad field, so its "0" was stored and turns that kind off.
        assertFalse(dao.isBanner50AdEnabled(ctx));
        // parsing stopped at the bad banner100 value: it and the fields after it keep the defaults
        assertTrue(dao.isBanner100AdEnabled(ctx));
        assertTrue(dao.isBanner250AdEnabled(ctx));
    }

    @Test
    public void adRules() {
        // no stored keys: everything enabled
        assertTrue(dao.isBanner50AdEnabled(ctx));
        assertTrue(dao.isInterstitialAdEnabled(ctx));
        // a stored 0 turns one kind off, the master switch turns all off
        adPrefs().edit().putInt("reklam_interstitial_admanager", 0).commit();
        assertFalse(dao.isInterstitialAdEnabled(ctx));
        assertTrue(dao.isBanner250AdEnabled(ctx));
        // The master switch at 0 wins over a banner50 value that is explicitly set to 1.
        adPrefs().edit().putInt("admanager_reklamlari_acikmi", 0).putInt("reklam_banner50_admanager", 1).commit();
        assertFalse(dao.isBanner50AdEnabled(ctx));
        assertFalse(dao.isBanner100AdEnabled(ctx));

        // an interstitial is due after more than 11 counted launches, with ads on and the cooldown over
        SharedPreferences counter = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A count of 11 is not more than 11, so no ad is due yet.
        counter.edit().putBoolean("myKayitvarmi", true).putInt("sayi", 11).commit();
        assertFalse(dao.checkAndShowAd(ctx));
        dao.incrementLaunchCount(ctx);
        assertEquals(12, counter.getInt("sayi", 0));
        // With the "reklam" setting at "0", ads are off, so a count of 12 still gives no ad.
        dao.updateSetting("reklam", "0");
        assertFalse(dao.checkAndShowAd(ctx));
        dao.updateSetting("reklam", "1");
        // The last ad was 200000 ms ago, which is still inside the cooldown used while no
        // "reklam_sikligi" is stored.
        adPrefs().edit().putLong("sonreklamzaman", System.currentTimeMillis() - 200000).commit();
        assertFalse(dao.checkAndShowAd(ctx));
        // With a frequency of 100000, the 200000 ms elapsed is past the cooldown, so the ad is
        // due, and showing it sets the count back to 1.
        adPrefs().edit().putInt("reklam_sikligi", 100000).commit();
        assertTrue(dao.checkAndShowAd(ctx));
        assertEquals(1, counter.getInt("sayi", 0));
        // showing it restarted the cooldown
        counter.edit().putInt("sayi", 20).commit();
        // A count of 20 is over the limit, but the timestamp written by the last ad starts the
        // cooldown again.
        assertFalse(dao.checkAndShowAd(ctx));
    }
}
