/*
 * Opens MainActivity, switches to the Links tab and checks the intents started by its community
 * card and its Instagram item. The Instagram item first targets the Instagram app package. Once
 * the package manager resolves only a browser for the web profile and activity checks are turned
 * on, the same tap starts a plain view intent for that profile instead.
 */
package app.fragments;

import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Links tab's community card and Instagram item. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @Test
    public void communityCardViewsTheCommunityPageAndInstagramFallsBackToTheWebProfile() {
        // Saves the profile at day 60 before MainActivity is built.
        SavedProfile.save(60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_nearby).performClick();
        // Idles the main looper so the tab's fragment transaction has run and its views can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();

        // no browser offers custom tabs here: the helper's fallback views the address
        main.findViewById(R.id.sorucevaplinear).performClick();
        Intent community = shadowOf(main).getNextStartedActivity();
        // With no custom-tabs provider, the result is a plain ACTION_VIEW of the community address
        // carrying its ref parameter.
        assertEquals(Intent.ACTION_VIEW, community.getAction());
        assertEquals("https://qa.community.example/?ref=appuser", community.getDataString());

        main.findViewById(R.id.instagrambegenmeline).performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        // The first attempt names the Instagram package and uses the _u form of the profile
        // address.
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("http://instagram.com/_u/sample_account", app.getDataString());

        // without the Instagram app (only a browser) the web profile opens
        Uri web = Uri.parse("http://instagram.com/sample_account");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web profile address only; nothing is registered for the
        // intent aimed at the Instagram package.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, starting an intent that no activity resolves throws, and that
        // failure sends the item to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.instagrambegenmeline).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(web, page.getData());
        // No package is set, so resolution is left to the system, which here finds the registered
        // browser.
        assertNull(page.getPackage());
    }
}
