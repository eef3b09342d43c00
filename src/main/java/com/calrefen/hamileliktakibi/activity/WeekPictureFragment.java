/*
 * Shows a week's pictures as a swipeable pager with a dot indicator. onCreate opens the database
 * through DAO and works out the week, first from saved state and then, when the host activity's
 * "tur" extra is 6, from the content string passed to newInstance. onCreateView fetches a
 * comma-separated list of drawable names for that week, turns them into resource ids and hands
 * them to a SlidePagerAdapter. The "tur" and "kacinci" extras must both hold integer text, or
 * parseInt throws.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.SlidePagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public final class WeekPictureFragment extends Fragment {

    int type = 0;
    String imageNames;
    DAO dao;
    private String content = "???";
    private int week;
    private View rootView;
    FrameLayout dayFrame;
    private ViewPager pager;
    private SlidePagerAdapter adapter;
    int[] images;

    public static WeekPictureFragment newInstance(String content) {
        WeekPictureFragment fragment = new WeekPictureFragment();
        // Appending "" stores a null argument as the text "null", which parseInt in onCreate
        // rejects when tur is 6.
        fragment.content = content + "";
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(false);
        dao = new DAO(getActivity());
        dao.openWritableDatabase();

        // These keys must match the ones written in onSaveInstanceState.
        if (savedState != null) {
            week = savedState.getInt("gecenHafta");
            content = savedState.getString("mContent");
        }
        // Get the Intent that started this activity and extract type extra
        Intent intent = getActivity().getIntent();

        type = Integer.parseInt(intent.getExtras().getString("tur"));
        Integer.parseInt(intent.getExtras().getString("kacinci"));
        if (type == 6) {
            // This runs after the saved-state restore, so for tur 6 the week always comes from
            // content and never from the bundle.
            week = Integer.parseInt(content);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmantresimslayt, container, false);

        dayFrame = (FrameLayout) rootView.findViewById(R.id.gungunframe);
        dayFrame.setBackgroundColor(getResources().getColor(R.color.white));
        pager = (ViewPager) rootView.findViewById(R.id.viewPager);


            imageNames = dao.getArticleImage(String.valueOf(week));
            String delims = "[,]";
            // The pattern is a one-character class, so the text is split at each comma; split
            // drops trailing empty strings, so "a,b," gives two tokens.
            String[] tokens = imageNames.split(delims);

            images = new int[tokens.length];

            // Fills the array back to front. For tokens a,b,c, i=2 writes c's id to images[0], i=1
            // writes b's id to images[1], and i=0 writes a's id to images[2]. getIdentifier gives
            // 0 for a name with no matching drawable.
            for (int i = images.length - 1; i > -1; i--) {
                images[images.length - i - 1] = getResources().getIdentifier(tokens[i], "drawable", getActivity().getPackageName());
            }

            pager.setAdapter(adapter);
            adapter = new SlidePagerAdapter(getActivity(), images, week, 1);

        pager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);

        CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);


        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; onCreateView inflates a new one.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // These keys must match the ones read back in onCreate.
        savedState.putString("mContent", content);
        savedState.putInt("gecenHafta", week);
    }

}
