package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.calrefen.hamileliktakibi.R;

/**
 * Pages of one kind ("tur") in a pager opened at "kacinci": days (1), weeks (2, 4, 5, 6), months
 * (3) or the twelve zodiac signs (7). Both extras are numeric Strings; kacinci counts from 1.
 */
public class OrtakFragmentActivity extends AppCompatActivity {
    DAO dao;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ortakfragment);
        dao = new DAO(this);
        dao.openWritableDatabase();
        pager = (ViewPager) findViewById(R.id.pager);

        if (dao.isBanner100AdEnabled(this)) {
            AdManagerAdView banner = (AdManagerAdView) findViewById(R.id.adManagerAdView_ortak);
            banner.setVisibility(View.VISIBLE);
            banner.loadAd(new AdManagerAdRequest.Builder().build());
        }
        showPages(getIntent());
    }

    /** The alarm's notification reaches a running instance here (singleTop). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pages read "tur" from the activity's intent.
        setIntent(intent);
        showPages(intent);
    }

    private void showPages(Intent intent) {
        final int tur = Integer.parseInt(intent.getStringExtra("tur"));
        int kacinci = Integer.parseInt(intent.getStringExtra("kacinci"));
        final String[] pages = pageNames(tur);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (tur == 6) return WeekPictureFragment.newInstance(pages[position]);
                return PregnancyDetailFragment.newInstance(pages[position]);
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // ViewPager keeps the item within 0..count-1.
        pager.setCurrentItem(kacinci - 1, false);
    }

    /** Days 1..293 (the range the profile accepts), weeks 1..42, months 1..10, or the signs. */
    String[] pageNames(int tur) {
        int count = tur == 1 ? 293 : tur == 3 ? 10 : tur == 7 ? 12 : 42;
        String[] pages = new String[count];
        for (int i = 0; i < count; i++) {
            // Day 25 of month i+1 falls in the sign that starts in that month: Kova first.
            pages[i] = tur == 7 ? dao.getZodiacSign("25." + (i + 1)) : String.valueOf(i + 1);
        }
        return pages;
    }

    /** Called by a page that shows its own ad in the text, so only one banner is on screen. */
    public void destroyBannerAds() {
        AdManagerAdView banner = (AdManagerAdView) findViewById(R.id.adManagerAdView_ortak);
        banner.setVisibility(View.GONE);
        banner.removeAllViews();
        banner.destroy();
    }
}
