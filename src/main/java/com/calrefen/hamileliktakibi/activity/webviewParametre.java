/*
 * Opens the address passed in the "adres" extra in an AdvancedWebView, after rewriting it to carry
 * a fixed ref parameter. The action bar shows each loaded page's title. Ads are set up as in
 * webview: the SDK is initialized with a test device, and a banner sized to the container is
 * posted so it loads after layout. Back presses go through the web view first. onDestroy releases
 * the ad view, if any, and the web view.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.calrefen.hamileliktakibi.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.Arrays;

public class webviewParametre extends AppCompatActivity implements AdvancedWebView.Listener{

    AdView adView;
    private FrameLayout adContainer;

    private AdvancedWebView webView;

    /**
     * Default address, replaced in onCreate by the "adres" extra before anything loads.
     */
    String pageUrl="http://qa.community.example/index.php?ref=TWc9PSZ4dXF2VmQ1amhCZ0V6Ykh6d05QSDl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setTitle("Community Portal");
        Intent intent = getIntent();
        // The extra is required. Without it pageUrl is null and the contains check below throws.
        pageUrl = intent.getStringExtra("adres");



        // Addresses containing "?show" are cut at "show=" and the ref parameter takes its place,
        // so "a/page?show=5" becomes "a/page?ref=…". Any other address gets "/?ref=…" appended, so
        // "a/page" becomes "a/page/?ref=…".
        if (pageUrl.contains("?show")) {
            pageUrl = pageUrl.split("show=")[0] + "ref=TWc9PSZ4dXF2VmQ1amhCZ0V6Ykh6d05QSDl";
        } else {
            pageUrl = pageUrl + '/' + "?ref=TWc9PSZ4dXF2VmQ1amhCZ0V6Ykh6d05QSDl";
        }

        webView = findViewById(R.id.webview);
        webView.setListener(this, this);
        // Pages may not load plain-HTTP content into an HTTPS page.
        webView.setMixedContentAllowed(false);

        webView.loadUrl(pageUrl);


        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) { }
        });
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("E3E1229A20FAEDFE4708060B060EB582"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so buildAdSize can read the container's laid-out width, falling back to the
        // screen width when it is zero.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });

    }



    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

        // Each finished load replaces the title "Community Portal" set in onCreate with the page's
        // own title.
        getSupportActionBar().setTitle(webView.getTitle().toString());

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results reach the web view after the activity's own handling.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when webView.onBackPressed() returns true; otherwise back is consumed
        // here.
        if (!webView.onBackPressed()) return;


        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The page and the banner go with this screen.
        if (adView != null) adView.destroy();
        webView.destroy();
        super.onDestroy();
    }
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels divided by density give the width the adaptive size expects. For example, 720 px
        // at density 2.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // A new AdView replaces the container's contents on each call. It is kept in adView so
        // onDestroy can release it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Measured only now, after the posted layout, and set before the request is sent.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);



        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
