/*
 * Builds a tools menu in which each tile starts another screen when tapped: kiloTakip, tekmetakip,
 * isimler_activity and OrtakFragmentActivity, plus a separate app. All listeners are attached in
 * onCreateView to views from the newly inflated layout, and the fragment keeps no other state. The
 * isimKizLayout tile works differently from the rest. It launches another installed app by its
 * package name, and if that app is absent it opens the app's store listing instead.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;
import com.calrefen.hamileliktakibi.activity.isimler_activity;
import com.calrefen.hamileliktakibi.activity.kiloTakip;
import com.calrefen.hamileliktakibi.activity.tekmetakip;

public class ToolsFragment extends Fragment {

    private View rootView;

    /**
     * These are held as fields only so listeners can be attached, and each one is reassigned on
     * every onCreateView.
     */
    private RelativeLayout kiloTakipLayout;
    private RelativeLayout tekmeLayout;
    private RelativeLayout isimKizLayout;
    private RelativeLayout isimErkekLayout;
    private RelativeLayout bebekBurcLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_araclar, container, false);

        // This tile and the next one send plain explicit intents that carry no extras.
        kiloTakipLayout = (RelativeLayout) rootView.findViewById(R.id.btnKiloTakip);
        kiloTakipLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), kiloTakip.class);
                startActivity(intent);
            }
        });

        tekmeLayout = (RelativeLayout) rootView.findViewById(R.id.btnTekmeSayar);
        tekmeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), tekmetakip.class);
                startActivity(intent);
            }
        });


        isimKizLayout = (RelativeLayout) rootView.findViewById(R.id.isimkizrelative);
        isimKizLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String appPackageName = "com.example.isimlerveanlamlari"; // package name of the app
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and that null is what selects the store fallback below.
                PackageManager manager = getActivity().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(appPackageName);
                if (i != null) {
                    startActivity(i);
                } else {
                    try {
                        // The market: scheme opens the listing in an installed store app. If no
                        // activity handles that scheme, ActivityNotFoundException is thrown and
                        // the web listing is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        });

        isimErkekLayout = (RelativeLayout) rootView.findViewById(R.id.isimerkekrelative);
        isimErkekLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "tur" 0 opens the boys' tab, the first page setupViewPager adds.
                Intent intent = new Intent(getActivity(), isimler_activity.class);
                // The value is a String extra, so reading it with getIntExtra on the receiving
                // side would not find it and would return the default.
                intent.putExtra("tur", "0");
                startActivity(intent);
            }
        });


        bebekBurcLayout = (RelativeLayout) rootView.findViewById(R.id.bebkburcrela);
        bebekBurcLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrtakFragmentActivity.class);
                // This tile uses the same tur key as the name tile but targets
                // OrtakFragmentActivity and adds kacinci. Like every extra in this fragment, both
                // values are strings.
                intent.putExtra("tur", "7");
                intent.putExtra("kacinci", "1");
                startActivity(intent);
            }
        });






        // The view is returned with all five tile listeners attached, and nothing is restored from
        // savedInstanceState.
        return rootView;
    }

}
