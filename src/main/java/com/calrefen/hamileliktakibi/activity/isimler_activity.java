/*
 * Shows baby name lists in three tabs (male, female and favourites) in a ViewPager tied to a
 * TabLayout under a collapsing toolbar. The starting tab comes from the "tur" intent extra, which
 * must be integer text. The header image and toolbar title follow the selected page through
 * updateHeader, which is called once at start and again on every page change.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calrefen.hamileliktakibi.R;

import app.fragments.FavoriteNamesFragment;
import app.fragments.NamesByLetterFragment;
import app.fragments.NamesFragment;

import java.util.ArrayList;
import java.util.List;

public class isimler_activity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ImageView headerImage;
    DAO dao;
    /**
     * Index of the opening tab; onCreate overwrites it from the intent.
     */
    int selectedTab = 0;
    /**
     * Ordered to match the tab order set in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.cinsiyet,
            R.drawable.cinsiyet2,
            R.drawable.ic_friends
    };

    private void setupTabIcons() {
        // Needs all three tabs to exist, so it must run after setupWithViewPager; getTabAt returns
        // null for an index with no tab.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab positions: 0 is "Erkek", 1 is "Kız" and 2 is
        // "Favori", which updateHeader and tabIcons rely on.
        adapter.addFragment(new NamesFragment(), "Erkek");
        adapter.addFragment(new NamesByLetterFragment(), "Kız");
        adapter.addFragment(new FavoriteNamesFragment(), "Favori");
        viewPager.setAdapter(adapter);
    }

    public void updateHeader(int position) {
        headerImage = (ImageView) findViewById(R.id.cinsiyetbaslikresmi);
        // Any position other than 0 or 1 takes the last branch, so tab 2 shows the male image with
        // the "Favori İsimler" title.
        if (position == 0) {
            headerImage.setImageResource(R.drawable.isimerkek);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarCollapse);
            collapsingToolbarLayout.setTitle("Erkek İsimleri");
        } else if (position == 1) {
            headerImage.setImageResource(R.drawable.isimkiz);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarCollapse);
            collapsingToolbarLayout.setTitle("Kız İsimleri");
        } else {
            headerImage.setImageResource(R.drawable.isimerkek);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarCollapse);
            collapsingToolbarLayout.setTitle("Favori İsimler");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isimler_activity);

        final NestedScrollView scroll = (NestedScrollView) findViewById(R.id.nest_scrollview);
        // Stretches the scroll view's child to at least the height of the viewport.
        scroll.setFillViewport(true);

        dao = new DAO(isimler_activity.this);
        dao.openWritableDatabase();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        selectedTab = Integer.parseInt(intent.getStringExtra("tur"));
        // The page listener is attached only further down, so this call sets the header for the
        // starting tab.
        updateHeader(selectedTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);
        // ViewPager clamps the index to the page range, so a "tur" above 2 opens the last tab.
        viewPager.setCurrentItem(selectedTab);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles and replaces any
        // existing tabs, which is why the icons are set afterwards.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                updateHeader(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragments and titles live in two parallel lists. addFragment adds to both, so index i in one
     * always matches index i in the other.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager; FragmentPagerAdapter calls this only
            // when the FragmentManager does not already hold a fragment for that position.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
