/*
 * Shows the favourite names stored in the local database as a list, and shows a text view instead
 * when there are none. onCreate opens the database. onCreateView builds the views and the adapter.
 * loadFavorites needs both, and refills the shared favorites list that the adapter reads. onResume
 * loads again, so a favourite removed on the detail screen is gone on return. Tapping a row opens
 * the detail activity with the name's id as a string extra.
 */
package app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.isimler_detay;

import java.util.ArrayList;

public class FavoriteNamesFragment extends Fragment {


    /**
     * Opened once in onCreate and used by every later load.
     */
    DAO dao;
    View rootView;

    NameAdapter adapter;
    /**
     * The adapter holds this same list instance, so each load clears and refills it rather than
     * replacing it.
     */
    ArrayList<NameItem> favorites = new ArrayList<>();
    private RecyclerView recyclerView;
    TextView emptyView;

    private void refresh() {

        loadFavorites();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Open Database
        dao = new DAO(getActivity());
        dao.openWritableDatabase();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_isimler_fav, container, false);
        emptyView= (TextView) rootView.findViewById(R.id.fayori_kayit_yok);
        (recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycler)).setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NameAdapter(getActivity(), favorites, new NameClickListener() {
            @Override
            public void onNameClick(View view, int nameId) {
                    Intent in = new Intent(FavoriteNamesFragment.this.getActivity(), isimler_detay.class);
                    // The id travels as text, e.g. 42 is sent as "42".
                    in.putExtra("isimId", String.valueOf(nameId));
                    startActivity(in);
                    getActivity().overridePendingTransition(R.anim.animasyon_activity, R.anim.animasyon_activity2);

            }
        });


        // onResume loads again straight after this, so the first display queries the database
        // twice.
        loadFavorites();
        return rootView;
    }


    public void loadFavorites() {
        favorites.clear();
        NameItem nameItem;
        // Columns are read by position: 0 is the id, 1 the name, 2 the meaning.
        Cursor cursor = dao.getFavorites();
        int count = 0;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String isim = cursor.getString(1);
            String anlami = cursor.getString(2);
            // The ellipsis is appended before "<br>" tags are stripped, so "Brave<br>" becomes
            // "Brave..." in the row.
            anlami += "...";
            anlami = anlami.replace("<br>", "");
            nameItem = new NameItem(id, isim, anlami, R.id.playerImage);
            favorites.add(nameItem);
            count++;
        }
        cursor.close();
        // count always equals favorites.size(); with zero rows the empty text is shown over an
        // empty list.
        if (count > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        //Update Adapter (also when empty, so a removed last favourite leaves the list)
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }


}
