/*
 * Shows a fixed community page in an AdvancedWebView with mixed content disallowed, plus an
 * adaptive anchored banner ad beneath it. A progress bar follows each page load. The ad is built
 * by posting loadAd to its container, so buildAdSize runs after layout has been queued and can
 * read the container's width. Back presses go through the web view first. onDestroy releases the
 * ad view, if one was created, and then the web view.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.calrefen.hamileliktakibi.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.Arrays;

public class webview extends AppCompatActivity implements AdvancedWebView.Listener{

    Toolbar toolbar;
    ProgressBar progressBar;

    private AdvancedWebView webView;

    AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);

        webView = findViewById(R.id.webview);
        // This activity receives the page callbacks defined below.
        webView.setListener(this, this);
        webView.setMixedContentAllowed(false);

        // The address carries a fixed ref query parameter.
        String pageUrl = "https://qa.community.example/index.php?ref=TWc9PSZ4dXF2VmQ1amhCZ0V6Ykh6d05QSDl";

        webView.loadUrl(pageUrl);


        // The completion callback is empty, so the ad request does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) { }
        });
        // Requests from the listed device ids are treated as test requests.
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("E3E1229A20FAEDFE4708060B060EB582"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays loadAd until after the current layout work, so the container can report
        // its real width. buildAdSize falls back to the screen width if the width is still zero.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });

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
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The bar stays visible until onPageFinished hides it.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        this.progressBar.setVisibility(View.GONE);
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
        // Every activity result is also forwarded to the web view.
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

        // The width is in pixels here and is converted to density-independent units below.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example, 1080 px at density 3.0 gives an ad width of 360.
        int adWidth = (int) (adWidthPixels / density);

        // The returned size depends on both this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // Each call creates a new AdView and replaces whatever the container held. onDestroy
        // releases only the view held in adView.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size has to be set on the view before loadAd is called.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);



        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
