/*
 * Runs the app's main screen: a toolbar, a navigation drawer and a bottom bar that switch the tab
 * fragment, plus banner and interstitial ads picked from the mobile services on the device and
 * from stored ad settings. onCreate sets everything up in order: it opens the DAO database, may
 * show a rating prompt, starts AdConfigTask and preloads interstitials, loads at most one banner
 * kind, then builds the toolbar, drawer header and bottom bar. The static selectedTab and
 * currentTag hold the current tab index and fragment tag. Drawer clicks, bottom bar clicks and the
 * back key all write them, then call refreshNavigation to sync the checked drawer item and the
 * toolbar title. Interstitial shows are gated in onResume by the DAO launch count, and the ad
 * dismissal callbacks reset that count.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidsx.rateme.OnRatingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.AdConfigTask;
import com.calrefen.hamileliktakibi.siniflar.ServiceAvailability;
import com.calrefen.hamileliktakibi.siniflar.TabCodeMapper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import app.fragments.CategoryFragment;
import app.fragments.HomeFragment;
import app.fragments.LinksFragment;
import app.fragments.SettingsFragment;
import app.fragments.ToolsFragment;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Index of the current tab. getTabFragment, checkNavItem, updateTitle and onCreateOptionsMenu
     * all read it, and it indexes both navTitles and the drawer menu, so it must stay within both.
     * Being static it outlives the activity instance; onCreate resets it to 0 only on a fresh
     * start.
     */
    public static int selectedTab = 4;
    /**
     * Tag given to the fragment placed in R.id.frame and looked up by refreshNavigation. Bottom
     * bar selections set it to "deneme"; drawer home and the back key set it to "Bugun".
     */
    public static String currentTag = "Bugun";
    /**
     * Cached Ad Manager interstitial. It is null until a load succeeds, and becomes null again
     * after a failed load or a dismissal; showAdManagerInterstitial tests it before showing.
     */
    private AdManagerInterstitialAd adManagerInterstitial;

    /**
     * Database-backed helper opened in onCreate before any other use. It also answers the
     * ad-enable flags and keeps the launch count that gates interstitials.
     */
    DAO dao;
    /**
     * Holds the "jsonAyarlari" preferences read in onCreate. Whether the
     * "reklam_interstitial_admanager" key is present decides which interstitials get preloaded.
     */
    SharedPreferences prefs;

    private FirebaseAnalytics analytics;

    /**
     * Posts fragment replacements onto the main thread's message queue, so they run after the tab
     * click handler has returned.
     */
    private Handler handler;
    private BottomBar bottomBar;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;

    /**
     * Toolbar titles from R.array.nav_item_activity_titles, indexed by selectedTab.
     */
    private String[] navTitles;

    private View headerView;
    private TextView nameView;
    private TextView websiteView;
    private ImageView headerBackground;
    private ImageView profileImage;

    /**
     * When true, the back key on a non-home tab returns to tab 0 instead of leaving; none of the
     * shown code sets it to false.
     */
    private boolean backToHomeEnabled = true;
    /**
     * Cached AdMob interstitial. It is null until loaded and is cleared on dismissal;
     * showAdMobInterstitial tests it before showing.
     */
    private InterstitialAd adMobInterstitial;


    /**
     * Computes an anchored adaptive banner size for the current orientation from the container
     * width in dp. The container reports width 0 before layout, so the full screen width is used
     * then. Example: a 1080 px screen at density 2.625 gives 1080 / 2.625 = 411.4, truncated to
     * 411 dp by the int cast.
     */
    private AdSize getAdSize() {
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates a new fragment for selectedTab on every call and, as a side effect, tints the
     * toolbar with that tab's primary color. Values outside 0..4 also get a SettingsFragment but
     * leave the toolbar color unchanged.
     */
    private Fragment getTabFragment() {
        Fragment fragment;
        switch (selectedTab) {
            case 0:
                fragment = new HomeFragment();
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary0));
                break;
            case 1:
                fragment = new CategoryFragment();
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary1));
                break;
            case 2:
                fragment = new LinksFragment();
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2));
                break;
            case 3:
                fragment = new ToolsFragment();
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary3));
                break;
            case 4:
                fragment = new SettingsFragment();
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary4));
                break;
            default:
                fragment = new SettingsFragment();
                break;
        }
        return fragment;
    }

    /**
     * Syncs the checked drawer item and the toolbar title with selectedTab, then closes the drawer
     * in either branch. The options menu is rebuilt only when no fragment with currentTag is
     * attached, so that onCreateOptionsMenu sees the new tab. toolbar, navigationView,
     * drawerLayout and navTitles must already be set.
     */
    private void refreshNavigation() {

        checkNavItem();

        updateTitle();

        if (getSupportFragmentManager().findFragmentByTag(currentTag) != null) {
            drawerLayout.closeDrawers();

        } else {
            drawerLayout.closeDrawers();
            invalidateOptionsMenu();
        }
    }

    /**
     * getItem takes a position, not an id, so selectedTab must be a valid index into the drawer
     * menu or this throws.
     */
    private void checkNavItem() {
        navigationView.getMenu().getItem(selectedTab).setChecked(true);
    }

    private void updateTitle() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run in
        // onCreate.
        getSupportActionBar().setTitle(navTitles[selectedTab]);
    }

    /**
     * Installs the drawer item listener and the hamburger toggle. Items that stand for tabs update
     * selectedTab, currentTag and the bottom bar, then continue to refreshNavigation. Items that
     * open other screens or the rating dialog close the drawer and return early without touching
     * tab state. The only caller is the bottom bar listener, so the drawer has no item listener
     * until a tab is selected, and each selection installs a new listener and toggle.
     */
    private void setupDrawer() {
        // A null tint list keeps each menu icon's own colors instead of tinting them all with one
        // color.
        navigationView.setItemIconTintList(null);
        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {


                        switch (menuItem.getItemId()) {

                            case R.id.nav_home:
                                selectedTab = 0;
                                currentTag = "Bugun";
                                bottomBar.selectTabAtPosition(0);
                                break;


                            case R.id.ayarlar:
                                selectedTab = 0;
                                currentTag = "settings";
                                bottomBar.selectTabAtPosition(2);
                                break;


                            // Each content item starts OrtakFragmentActivity with the string
                            // extras "tur" (which differs per item) and "kacinci" set to "1".
                            // Returning true skips the check handling and refreshNavigation below.
                            case R.id.ay_ay_gebelik:
                                Intent ortakfragment3 = new Intent(MainActivity.this, OrtakFragmentActivity.class);
                                ortakfragment3.putExtra("tur", "3");
                                ortakfragment3.putExtra("kacinci", "1");
                                startActivity(ortakfragment3);
                                drawerLayout.closeDrawers();
                                return true;


                            case R.id.hafta_hafta_gebelik:
                                Intent ortakfragment2 = new Intent(MainActivity.this, OrtakFragmentActivity.class);
                                ortakfragment2.putExtra("tur", "2");
                                ortakfragment2.putExtra("kacinci", "1");
                                startActivity(ortakfragment2);
                                drawerLayout.closeDrawers();
                                return true;

                            case R.id.hafta_hafta_beslenme:
                                Intent ortakfragment4 = new Intent(MainActivity.this, OrtakFragmentActivity.class);
                                ortakfragment4.putExtra("tur", "4");
                                ortakfragment4.putExtra("kacinci", "1");
                                startActivity(ortakfragment4);
                                drawerLayout.closeDrawers();
                                return true;

                            case R.id.bebekdiyorki:
                                Intent ortakfragment5 = new Intent(MainActivity.this, OrtakFragmentActivity.class);
                                ortakfragment5.putExtra("tur", "5");
                                ortakfragment5.putExtra("kacinci", "1");
                                startActivity(ortakfragment5);
                                drawerLayout.closeDrawers();
                                return true;

                            // Unlike the other items that open a screen, this case breaks instead
                            // of returning. It therefore goes on to the check handling and
                            // refreshNavigation, which closes the drawer there.
                            case R.id.bebekvideo:
                                Intent bebekvideo = new Intent(MainActivity.this, video_liste.class);

                                startActivity(bebekvideo);
                                break;

                            case R.id.hafta_hafta_resimler:
                                Intent ortakfragment6 = new Intent(MainActivity.this, OrtakFragmentActivity.class);
                                ortakfragment6.putExtra("tur", "6");
                                ortakfragment6.putExtra("kacinci", "1");
                                startActivity(ortakfragment6);
                                drawerLayout.closeDrawers();
                                return true;


                            // The rating dialog comes from the DAO. The drawer closes and the tab
                            // state is left as it was.
                            case R.id.puanver:

                                dao.showRatingDialog(MainActivity.this);
                                drawerLayout.closeDrawers();
                                return true;

                            case R.id.hakkimizda:
                                Intent hakkimizda = new Intent(MainActivity.this, hakkimizda.class);

                                startActivity(hakkimizda);
                                drawerLayout.closeDrawers();
                                return true;


                            default:
                                // Any item not matched above resets to tab 0 and is then synced by
                                // the code below.
                                selectedTab = 0;
                        }

                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        menuItem.setChecked(true);

                        // refreshNavigation re-checks the drawer item at position selectedTab and
                        // sets the title from navTitles.
                        refreshNavigation();
                        return true;
                    }
                });

        // The toggle links the toolbar's navigation button to the drawer. syncState draws the icon
        // for the drawer's current open or closed state, so it must run after the toggle is
        // registered.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Loads a Google adaptive banner into ad_view_container and removes whatever the container
     * held. onCreate takes this path when Google services are present but the DAO's Ad Manager
     * banner flag is off. The size is computed after the AdView is attached. A successful load
     * removes the Ad Manager banner, so only one banner stays visible.
     */
    public void loadAdaptiveBanner() {
        Log.d("reklam", "adaptiveBanner Yuklendi");

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.setVisibility(View.VISIBLE);
        // Create a new AdView

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Add the AdView to your layout
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.setAdSize(getAdSize());

        // Load an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }


            @Override
            public void onAdLoaded() {

                hideAdManagerBanner();


            }
        });

    }

    /**
     * Hides, empties and destroys the Ad Manager banner view. It is called only after the adaptive
     * banner has loaded, so the banner area is never left empty by this call.
     */
    public void hideAdManagerBanner() {
        AdManagerAdView adContainerView = findViewById(R.id.adManagerAdView);
        adContainerView.setVisibility(View.GONE);

        adContainerView.removeAllViews();
        adContainerView.destroy();
    }

    /**
     * The reverse of hideAdManagerBanner, used when the Ad Manager banner loads: it hides and
     * empties the adaptive banner container.
     */
    public void hideAdContainer() {
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.setVisibility(View.GONE);

        adContainerView.removeAllViews();

    }


    /**
     * Centers the toolbar's title and subtitle. Toolbar creates their TextViews internally and
     * offers no public getters for them. So this method sets the marker texts "title" and
     * "subtitle", finds the child TextViews showing those texts, gives them CENTER_HORIZONTAL
     * layout params, and then restores the saved texts. It must run after setSupportActionBar so
     * the real title is in place before it is saved.
     */
    public void styleToolbar(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        CharSequence subtitle = toolbar.getSubtitle();

        // Set dummy text that we're going to replace with the actual text when we find the references
        toolbar.setTitle("title");
        toolbar.setSubtitle("subtitle");

        // Loop through the Toolbar
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);

            // When we find the text view
            if ((v instanceof TextView)) {
                final TextView t = (TextView) v;

                // If we found the text view of the main title
                if (t.getText().equals("title")) {
                    // Center the text
                    final Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                            Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    t.setLayoutParams(params);
                }
                // If we found the text view of the subtitle
                else if (t.getText().equals("subtitle")) {
                    // Center the text
                    final Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                            Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    t.setLayoutParams(params);
                }
            }
        }

        // Restore the original texts
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
    }


    /**
     * Loads an AdMob interstitial into adMobInterstitial without showing it. On dismissal the
     * field is cleared, a new load starts at once so an ad is ready for the next show, and the DAO
     * launch count is reset. A failed load leaves the field unchanged, and exceptions thrown by
     * the load call are swallowed.
     */
    public void loadAdMobInterstitial() {
        Log.d("reklam ", "loadGecisreklam_admob");
        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.tamekran_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            adMobInterstitial = interstitialAd;

                            adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    adMobInterstitial = null;
                                    loadAdMobInterstitial();
                                    dao.resetLaunchCount(MainActivity.this);

                                }

                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    });

        } catch (Exception e) {

        }

    }

    /**
     * Runs the same cycle for the Ad Manager unit. A failed load sets the field to null, which
     * makes showAdManagerInterstitial take the AdMob path. A dismissal clears the field, starts a
     * reload and resets the launch count.
     */
    public void loadAdManagerInterstitial() {
        try {
            Log.d("reklam ", "loadInterstitialAd");

            AdManagerAdRequest adManagerRequest = new AdManagerAdRequest.Builder().build();
            AdManagerInterstitialAd.load(this, getString(R.string.reklam_interstitial),
                    adManagerRequest, new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            adManagerInterstitial = null;
                        }

                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {

                            adManagerInterstitial = interstitialAd;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adManagerInterstitial = null;
                                    loadAdManagerInterstitial();
                                    dao.resetLaunchCount(MainActivity.this);

                                }

                            });

                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Loads an AdMob interstitial and shows it as soon as it arrives. The show methods use it when
     * no ad is cached. Its dismissal callback clears the field and resets the launch count but
     * starts no new load.
     */
    public void preloadAdMobInterstitial() {
        Log.d("reklam ", "otomatik yuklenen gecis reklami");
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.tamekran_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            adMobInterstitial = interstitialAd;
                            if (adMobInterstitial != null) {
                                adMobInterstitial.show(MainActivity.this);
                            }
                            adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adMobInterstitial = null;
                                    dao.resetLaunchCount(MainActivity.this);

                                }

                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Sums the decimal digits by repeated % 10 and / 10; for example 472 gives 2 + 7 + 4 = 13.
     * Zero and negative inputs return 0 because the loop needs a > 0.
     */
    public int sumDigits(int a) {
        int sum = 0;
        while (a > 0) {
            sum += a % 10;
            a /= 10;
        }
        return sum;
    }

    /**
     * Shows the cached AdMob interstitial. If none is cached, it starts preloadAdMobInterstitial,
     * which shows an ad once one loads, so the ad may appear later than the call.
     */
    public void showAdMobInterstitial() {
        try {
            if (adMobInterstitial != null) {
                adMobInterstitial.show(this);
            } else {
                preloadAdMobInterstitial();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the cached Ad Manager interstitial. If none is cached, it falls back to the AdMob
     * load-and-show path instead of loading another Ad Manager ad.
     */
    public void showAdManagerInterstitial() {
        Log.d("reklam ", "showInterstitial : evet");
        try {
            if (adManagerInterstitial != null) {
                adManagerInterstitial.show(MainActivity.this);
            } else {
                preloadAdMobInterstitial();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows a rating prompt only when conditionsMet is true, and picks the dialog by platform.
     * Huawei availability is tested first, so a device with both Huawei and Google services gets
     * the Huawei dialog. That dialog is shown only while "oyverdimi" is missing from the default
     * preferences. Otherwise a rating dialog fragment is built from the package name, app name,
     * resource colors and app icon.
     */
    public void showRateDialog(){

        com.androidsx.rateme.c_2.b(this);
        boolean conditionsMet =
                com.androidsx.rateme.c_2.e(
                        this,
                        4,
                        5);

        if (conditionsMet) {
            if (ServiceAvailability.isHuaweiAvailable(this)) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final SharedPreferences.Editor prefsEditor = prefs.edit();

                // The key is written on the first rating of any value, so after that this dialog
                // is skipped unless the preferences are cleared.
                if (!prefs.contains("oyverdimi")) {

                    g.a.d_2.a(MainActivity.this, "Uygulamay\u0131 Oyla", "Uygulamadan ne kadar memnunsunuz?","AppGallery'ide oyla", "Please take a moment and rate us on Google Play", "Buraya t\u0131kla", "\u0130ptal","Oy icin minnetariz", Color.parseColor("#E44643"), Color.WHITE, new g.a.d_2.e_2() {

                                @Override
                                public void a(int rating) {

                                    // commit writes synchronously, so the flag is stored before
                                    // the store or toast is reached.
                                    prefsEditor.putBoolean("oyverdimi", true);
                                    prefsEditor.commit();

                                    // Ratings above 4 lead to the store listing. Any lower rating
                                    // shows only the R.string.oymesajiki toast.
                                    if (rating > 4) {
                                        Toast.makeText(MainActivity.this, "App Galary'de oylayarak bizleri mutlu edebilirsiniz.", Toast.LENGTH_LONG).show();

                                        // The appmarket intent is resolved and then aimed at the
                                        // "com.huawei.appmarket" activity by component, so no
                                        // other app that handles the same scheme can take it.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + MainActivity.this.getPackageName()));
                                        final List<ResolveInfo> otherApps = MainActivity.this.getPackageManager().queryIntentActivities(intent, 0);

                                        boolean marketFound = false;
                                        for (ResolveInfo otherApp: otherApps) {
                                            if (otherApp .activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                                                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                                                final ComponentName componentName = new ComponentName(
                                                        otherAppActivity.applicationInfo.packageName, otherAppActivity.name);

                                                // NEW_TASK with CLEAR_TOP and RESET_TASK_IF_NEEDED
                                                // opens the store in its own task, rather than
                                                // stacking the store on top of this activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                intent.setComponent(componentName);
                                                startActivity(intent);
                                                marketFound =true;
                                                break;
                                            }
                                        }

                                        // Fall back to the web listing when AppGallery is not installed
                                        if(!marketFound){
                                            Intent storeWebPage= new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/YOUR_APP_ID"));
                                            startActivity(storeWebPage);
                                        }

                                    } else {
                                        Toast.makeText(MainActivity.this, getString(R.string.oymesajiki), Toast.LENGTH_LONG).show();

                                    }
                                }
                            });

                }

            } else {
                // The builder's setter calls receive colors, the icon and a boolean from resources
                // and literals; the dialog it builds is shown below.
                com.androidsx.rateme.b.f_2 builder = new com.androidsx.rateme.b.f_2(getPackageName(), getString(R.string.app_name));

                builder.e(getResources().getColor(R.color.colorPrimary0));

                builder.c(getResources().getColor(R.color.white));
                builder.d(getResources().getColor(R.color.colorPrimary0));
                builder.j(R.mipmap.icon);
                builder.i(true);
                builder.g(getResources().getColor(R.color.colorPrimary0));
                builder.h(getResources().getColor(R.color.colorPrimary0));

                // The listener is Parcelable, since it implements describeContents and
                // writeToParcel. Its callback and writeToParcel are empty, so a rating from this
                // dialog causes no action in this activity.
                builder.f(new OnRatingListener() {
                    @Override
                    public void a(OnRatingListener.a type, float selectedRating) {

                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                });

                // Uses the framework FragmentManager rather than the support one, which is the
                // manager the built dialog's show call takes here.
                final android.app.FragmentManager fm = getFragmentManager();
                builder.a().show(fm, "custom-dialog");
            }
        }



    }

    /**
     * The back key first closes an open drawer. Otherwise, on any tab other than 0, it returns to
     * the home tab and syncs navigation. Only on tab 0, or with backToHomeEnabled false, does
     * super finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        else if (backToHomeEnabled && selectedTab != 0) {
            selectedTab = 0;
            currentTag = "Bugun";
            bottomBar.selectTabAtPosition(0);
            refreshNavigation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The DAO and its database are set up first, since showRateDialog, the ad setup and later
        // listeners all call into dao.
        dao = new DAO(this);

        dao.openWritableDatabase();

        // Runs before the toolbar and drawer views are fetched; it needs only the activity
        // context.
        showRateDialog();


        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                MainActivity.class.getSimpleName() + "dene");
        // Logs a SELECT_CONTENT event whose item name is the class name plus "dene".
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        AdConfigTask asyncTask = new AdConfigTask(this);

        try {
            // Starts AdConfigTask. An exception thrown by execute is only logged, and setup
            // continues.
            asyncTask.execute();
        } catch (Exception e) {
            Log.e("reklam", "anasayfada hata:" + e.toString());
        }

        prefs = getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
        // When the key is absent, both interstitial kinds are preloaded. Otherwise the DAO flag
        // picks just one, and the same flag later picks which one onResume shows.
        if (!prefs.contains("reklam_interstitial_admanager")) {
            Log.d("reklam", "pref yok her iki reklam yuklendi:");
            loadAdManagerInterstitial();
            loadAdMobInterstitial();

        } else if (dao.isInterstitialAdEnabled(MainActivity.this)) {
            Log.d("reklam", "admanager gecis yuklendi:");
            loadAdManagerInterstitial();
        } else {
            // AdMob reklamını kullan
            loadAdMobInterstitial();
        }


        // Picks the banner. With Google services, it loads either the Ad Manager banner (when the
        // DAO flag is on) or the adaptive AdMob banner. Without them but with Huawei services, it
        // loads the Huawei banner. With neither, no banner loads.
        BannerView bannerView = findViewById(R.id.hw_banner_view);
        if (ServiceAvailability.isGooglePlayAvailable(this)) {
            if (dao.isBanner50AdEnabled(this)) {
                Log.e("reklam ", "baner admanager olusturuldu");
                try {

                    AdManagerAdView adManagerAdView = findViewById(R.id.adManagerAdView);
                    adManagerAdView.setVisibility(View.VISIBLE);
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

                    adManagerAdView.loadAd(adRequest);
                    adManagerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed Ad Manager load hides only this view. The adaptive
                            // container is left as the layout declares it.
                            adManagerAdView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            // The Ad Manager banner won, so the adaptive container is hidden and
                            // emptied.
                            hideAdContainer();

                        }
                    });

                } catch (Exception e) {

                }


            } else {
                loadAdaptiveBanner();
                Log.e("reklam ", "adaptive banner olusturuldu");
            }
        } else if (ServiceAvailability.isHuaweiAvailable(this)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.loadAd(new AdParam.Builder().build());
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // When the Huawei banner loads, the linearreklamyerineyukseklik layout is made
                    // visible.
                    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearreklamyerineyukseklik);
                    linearLayout.setVisibility(View.VISIBLE);

                }
            });
        }




        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // styleToolbar runs after setSupportActionBar so the title it saves and restores is the
        // one the action bar set.
        styleToolbar(toolbar);

        handler = new Handler();



        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The drawer header views are looked up from the first header view, which must exist in
        // the nav_view layout.
        headerView = navigationView.getHeaderView(0);
        nameView = (TextView) headerView.findViewById(R.id.name);
        websiteView = (TextView) headerView.findViewById(R.id.website);
        headerBackground = (ImageView) headerView.findViewById(R.id.img_header_bg);
        profileImage = (ImageView) headerView.findViewById(R.id.img_profile);

        // load toolbar titles from string resources
        navTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // The bottom bar starts on position 0 at 50% alpha for inactive tabs. This runs before the
        // select listener is registered below.
        bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setInActiveTabAlpha(0.5f);
        bottomBar.selectTabAtPosition(0);
        // On a fresh start the tab state is reset to home. After recreation, the static tab fields
        // keep their values and no refresh runs here.
        if (savedInstanceState == null) {
            selectedTab = 0;
            currentTag = "Bugun";

            refreshNavigation();
        }



        // Each tab click maps the menu item id through TabCodeMapper to a numeric tab code. The
        // handler then posts the fragment swap, rebuilds the options menu, reinstalls the drawer,
        // resyncs navigation, runs the DAO ad check and counts a launch. Integer.parseInt throws
        // NumberFormatException if the mapped code is not a number.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int menuItemId) {
                Log.d("main:", String.valueOf(menuItemId));
                // The parsed code must be a valid position in both the drawer menu and navTitles,
                // because refreshNavigation indexes both with it.
                selectedTab = Integer.parseInt(TabCodeMapper.getTabCode(menuItemId, false));
                Log.d("main:", String.valueOf(selectedTab));

                currentTag = "deneme";
                Runnable mPendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // update the main content by replacing fragments
                        Fragment fragment = getTabFragment();

                        // getTabFragment runs later on the handler and reads selectedTab at that
                        // moment. commitAllowingStateLoss lets the swap go through even after
                        // state has been saved, and the swap is then not restored with that state.
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        fragmentTransaction.replace(R.id.frame, fragment, currentTag);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                };


                // Add the fragment change to the message queue
                handler.post(mPendingRunnable);

                invalidateOptionsMenu();

                setupDrawer();
                refreshNavigation();


                // Here the result of checkAndShowAd is not used, unlike in onResume. The launch
                // count is incremented only after the check.
                dao.checkAndShowAd(MainActivity.this);


                dao.incrementLaunchCount(MainActivity.this);

            }


        });

        // Reselecting the current tab does nothing, so the fragment is not recreated.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int menuItemId) {


            }
        });
    }


    /**
     * Only tab 1 gets the aramasiz_menu items; every other tab shows an empty menu. The
     * invalidateOptionsMenu calls on tab changes make this run again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (selectedTab == 1) {
            getMenuInflater().inflate(R.menu.aramasiz_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // action_logout is consumed and does nothing else.
        if (id == R.id.action_logout) {
            return true;
        }

        // The search item opens List_yazilar with category "11" and title "Arama", then still
        // falls through to the default handling.
        if (id == R.id.aramasiz_menu) {

            Intent searchIntent = new Intent(MainActivity.this, List_yazilar.class);

            searchIntent.putExtra("kategori", "11");
            searchIntent.putExtra("baslik", "Arama");
            startActivity(searchIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume counts as a launch before the DAO check, so the decision already includes this
     * launch. When the check passes, the interstitial from the network chosen by the DAO flag is
     * shown. The dismissal callbacks set in the load methods then reset the count.
     */
    @Override
    public void onResume() {
        super.onResume();


        dao.incrementLaunchCount(this);
        if (dao.checkAndShowAd(this)) {
            // Show an interstitial ad from the enabled network
            if (dao.isInterstitialAdEnabled(this)) {
                showAdManagerInterstitial();
                Log.e("reklam ", "admanager gecis reklam show edildi");
            } else {
                showAdMobInterstitial();
                Log.d("reklam ", "admob gecis reklam show edildi");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
