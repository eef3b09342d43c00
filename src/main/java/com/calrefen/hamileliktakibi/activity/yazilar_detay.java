/*
 * Shows one article in a collapsing-toolbar screen. onCreate opens the database through DAO, may
 * load a banner and an interstitial ad, reads the article id and title from the launching Intent,
 * and passes the query cursor to showEntry, which fills the title and HTML body views. The one DAO
 * opened in onCreate serves the ad checks, the query and showEntry's second lookup. The back key
 * and the toolbar's up arrow both go through finishWithAnimation, so either way the activity
 * closes with the same exit transition. The interstitial helpers must run as setupInterstitial,
 * then loadInterstitialRequest, since only the first constructs the ad object.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calrefen.hamileliktakibi.R;

public class yazilar_detay extends AppCompatActivity {
    /**
     * Opened in onCreate and used by the setting lookup, the ad checks and both article queries,
     * so it must be open before showEntry runs.
     */
    DAO dao;
    MainActivity mainActivity=new MainActivity();
    private Toolbar toolbar;

    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private String intentTitle;


    private CollapsingToolbarLayout collapsingToolbar;
    private String entryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the framework rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yazilar_detay);

        //veritabanı açma
        dao = new DAO(this);
        dao.openWritableDatabase();
        //listeview üzerindeki boşluğun dolmasını sağlar.
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        scrollView.setFillViewport(true);

        //admob
        if (Integer.parseInt(dao.getSettingValue("reklam"))==1)
        {
            // Reached only when the "reklam" setting parses to exactly 1. Any other number skips
            // the banner, and a non-numeric value makes parseInt throw out of onCreate.
            AdView mAdView;
            mAdView = (AdView) findViewById(R.id.adViewbanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("644F849C2531308E415331DC666F7790");
            builder.addTestDevice("3384111F7C7260DD64299BB1F0961213");
            AdRequest adRequest =builder.build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    // The banner row is made visible only after an ad actually loads, so a failed
                    // request leaves it with whatever visibility the layout gives it.
                    LinearLayout linearLayout=(LinearLayout) findViewById(R.id.reklamlinearbanner);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        //Admob geçiş reklamının gösterilmesi
        if (dao.checkAndShowAd(this)) setupInterstitial();
        // Runs after checkAndShowAd, so that check is made before this launch is counted.
        dao.incrementLaunchCount(this);

        //toolbarı activty içine yerleştirir.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbarCollapse);
        // Installs the toolbar as the action bar, so the following getSupportActionBar call and
        // showEntry's setTitle act on it. The up arrow enabled next arrives as android.R.id.home
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        entryId = intent.getStringExtra("id");
        // The toolbar title comes from this extra, not from the database row. If the extra is
        // missing, showEntry sets the literal text "null" through String.valueOf.
        intentTitle = intent.getStringExtra("baslik");


        titleView = (TextView) findViewById(R.id.detay_baslik);
        contentView = (TextView) findViewById(R.id.detay_fikra);


        Cursor cursor = dao.getArticleCursor(entryId);

        // showEntry copies the row values into fields, so the cursor can be closed right after it
        // returns.
        showEntry(cursor);
        cursor.close();
    }


   
    private void showEntry(Cursor cursor) {
        String articleId = "";
        // Every row overwrites title, content and articleId, so with several matches the last row
        // wins. With no rows, title stays null and articleId stays empty.
        while (cursor.moveToNext()) {
            title = cursor.getString(cursor.getColumnIndex("baslik"));
            content = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
            articleId = cursor.getString(cursor.getColumnIndex("_id"));

            getSupportActionBar().setTitle(String.valueOf(intentTitle));
        }

        titleView.setText(title);


         // The body shown comes from a second DAO lookup by the row's _id, which replaces the
         // yazi_icerik value read in the loop.
         content = dao.getArticleById(articleId); 
        // API 24 and later use the fromHtml overload that takes a flag; older versions only have
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            // Returning true consumes the back key, so default handling does not also finish the
            // activity without the custom animation.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //////////Geri tuşu işlemi//////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithAnimation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * overridePendingTransition is called right after finish so the given exit animations replace
     * the default transition for this close.
     */
    private void finishWithAnimation() {
        //mevcut activityi kapat
        finish();
        //eski activity ile geçiş animasyonunu başlat
        overridePendingTransition(R.anim.animasyon_cikis_activity, R.anim.animasyon_cikis_activity2);
    }

   private InterstitialAd interstitialAd;
   
    public void loadInterstitialRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("644F849C2531308E415331DC666F7790");
        builder.addTestDevice("3384111F7C7260DD64299BB1F0961213");
        AdRequest adRequest =builder.build();
        // interstitialAd must already have been constructed by setupInterstitial before this is
        // called.
        interstitialAd.loadAd(adRequest);
    }

    //Geçiş reklamının hazırlanması
    public void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.tamekran_ad_unit_id));
        // The listener is attached before the load request so that onAdLoaded, which shows the ad
        // at once, cannot be missed.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                //reklam yüklendiğinde çalışacak kodlar.
                showInterstitial();
            }
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        loadInterstitialRequest();
    }

    // Adds the square of the number's digit sum to the number itself.
    public int squareOffset(int value) {
        // squareOffset(23) is 23 + 5 * 5 = 48. The helper is called twice with the same input.
        return value + mainActivity.sumDigits(value) * mainActivity.sumDigits(value);
    }

    /**
     * The isLoaded check keeps show from running on an ad that is not ready. Within this class it
     * is only called from onAdLoaded.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
