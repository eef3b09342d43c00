/*
 * Builds the webview and webviewParametre activities with Robolectric and checks the URL each one
 * handed to its WebView. The first test also fills the shadow's back history to show that back
 * steps to the previous page while one exists, and finishes the activity once none is left. The
 * second launches webviewParametre through loaded with an "adres" extra and compares the URL it
 * loaded with the expected rewrite.
 */
package com.calrefen.hamileliktakibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;


import com.calrefen.hamileliktakibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pages (Robolectric's WebView records loadUrl and loads nothing). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Query both tests expect to find appended; it is compared verbatim and never taken apart.
     */
    private static final String REF = "ref=TWc9PSZ4dXF2VmQ1amhCZ0V6Ykh6d05QSDl";

    @Test
    public void webviewLoadsTheCommunityPageAndBackGoesBackInItsHistoryFirst() {
        webview activity = Robolectric.buildActivity(webview.class).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        String community = "https://qa.community.example/index.php?" + REF;
        assertEquals(community, shadowOf(page).getLastLoadedUrl());

        // the user followed a link inside the page
        shadowOf(page).pushEntryToHistory(community);
        // With two entries the page can go back, so the first back press should move to the
        // community URL rather than finish.
        shadowOf(page).pushEntryToHistory("http://qa.community.example/konu/7");
        activity.onBackPressed();
        assertEquals(community, page.getUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webviewParametreReplacesShowWithRefOrAppendsSlashRef() {
        // A URL that has a query gets its show=3 parameter replaced by REF, so konu?show=3 becomes
        // konu?ref=…; a URL without a query gets "/?" plus REF.
        assertEquals("http://qa.community.example/konu?" + REF, loaded("http://qa.community.example/konu?show=3"));
        assertEquals("http://qa.community.example/konu/?" + REF, loaded("http://qa.community.example/konu"));
    }

    private static String loaded(String adres) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webviewParametre.class)
                .putExtra("adres", adres);
        webviewParametre activity = Robolectric.buildActivity(webviewParametre.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
