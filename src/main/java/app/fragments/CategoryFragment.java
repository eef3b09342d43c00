/*
 * Lists the categories returned by the DAO, opens a List_yazilar screen for the tapped category,
 * and loads a banner ad under the list. The DAO is opened in onCreate and closed in onDestroy. The
 * category cursor is fetched in onCreateView and closed in onDestroyView, so a recreated view
 * queries again against the still-open database. A row tap reads the id and name the adapter bound
 * into that row and passes them to openCategory, which sends them as intent extras.
 */
package app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.List_yazilar;

public class CategoryFragment extends Fragment {

    private View rootView;
    private ListView listView;
    DAO dao;

    private SimpleCursorAdapter adapter;
    private Cursor cursor;
    private String[] columns;
    TextView memberIdView;
    TextView memberNameView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database is opened once per fragment rather than per view because every onCreateView
        // queries it through this same DAO.
        dao = new DAO(getActivity());
        dao.openWritableDatabase();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_anne, container, false);

        listView = (ListView) rootView.findViewById(R.id.listView1);
        cursor = dao.getCategories();

        // columns and to are matched by position: _id fills member_id and kat_adi fills
        // member_name. The cursor must contain an _id column, since CursorAdapter uses it for row
        // ids.
        columns = new String[] {
                "_id", "kat_adi",

        };

        int[] to = new int[] {
                R.id.member_id, R.id.member_name,
        };

        adapter = new SimpleCursorAdapter(getActivity(), R.layout.z_list_view_sorun, cursor, columns, to);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The values are read from the row's views rather than the cursor, so the category
                // id arrives as the bound text, a string such as "3" rather than a long.
                memberIdView = (TextView) view.findViewById(R.id.member_id);
                memberNameView = (TextView) view.findViewById(R.id.member_name);

                openCategory(memberIdView.getText().toString(), memberNameView.getText().toString());
            }
        });


        AdView mAdView = (AdView) rootView.findViewById(R.id.adViewbanneralt2);

        com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();

        // Devices listed here receive test ads instead of live ones.
        adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adBuilder.addTestDevice("644F849C2531308E415331DC666F7790");
        adBuilder.addTestDevice("3384111F7C7260DD64299BB1F0961213");

        com.google.android.gms.ads.AdRequest adRequest = adBuilder.build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Reveal the banner container once the ad callback fires
                LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.adViewbanneralt222);
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView replaces this cursor with a new query, so closing it here keeps one
        // open cursor per view instead of one per recreation.
        cursor.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dao.close();
        super.onDestroy();
    }

    public void openCategory(String catId, String catName) {

        Intent intent = new Intent(getActivity(), List_yazilar.class);

        // Both values go in as String extras, so they must be read back with string getters.
        intent.putExtra("kategori", catId); //What information I want to pass
        intent.putExtra("baslik", catName); //What information I want to pass
        startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations replace the
        // default transition for this launch.
        getActivity().overridePendingTransition(R.anim.animasyon_activity, R.anim.animasyon_activity2);
    }

}
