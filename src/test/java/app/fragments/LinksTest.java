package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.hamileliktakibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the Links tab's community card and Instagram item. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @Test
    public void communityCardViewsTheCommunityPageAndInstagramFallsBackToTheWebProfile() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LinksFragment()).commitNow();

        // no browser offers custom tabs here: the helper's fallback views the address
        host.findViewById(R.id.sorucevaplinear).performClick();
        Intent community = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, community.getAction());
        assertEquals("https://qa.community.example/?ref=appuser", community.getDataString());

        host.findViewById(R.id.instagrambegenmeline).performClick();
        Intent app = shadowOf(host).getNextStartedActivity();
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("http://instagram.com/_u/sample_account", app.getDataString());

        // without the Instagram app (only a browser) the web profile opens
        Uri web = Uri.parse("http://instagram.com/sample_account");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.findViewById(R.id.instagrambegenmeline).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(web, page.getData());
        assertNull(page.getPackage());
    }
}
