/*
 * Lists names from the database, filtered by a first letter chosen in a horizontal gallery.
 * onCreate opens the database. onCreateView builds the gallery, the RecyclerView and the adapter,
 * then loads with an empty letter. Each gallery tap stores the chosen letter in harf and calls
 * loadNames. loadNames refills the shared names list, notifies the adapter and attaches it once
 * rows exist. A row tap opens the detail activity with the name's id as a string extra.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.isimler_detay;

import java.util.ArrayList;

public class NamesByLetterFragment extends Fragment {

    RecyclerView recyclerView;
    DAO dao;
    Gallery letterGallery;

    LetterAdapter letterAdapter;
    View rootView;

    ArrayList<NameItem> names = new ArrayList<>();
    NameAdapter adapter;
    /**
     * Letter filter passed to the query; it is empty on the first load and meant to be empty again
     * after the "Tümü" entry is chosen.
     */
    private String harf = "";

    private void loadNames(){

        names.clear();
        NameItem nameItem;
        // The two fixed category strings go to the query together with the current letter. Columns
        // are read by position as id, name and meaning.
        Cursor cursor = dao.getArticlesByCategories("22", "24", harf);
        // if no names then cursor will not move to next and while loop won't execute
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String isim = cursor.getString(1);
            String anlami = cursor.getString(2);
            // The ellipsis is appended before "<br>" is stripped, so the tag never reaches the row
            // text.
            anlami += "...";
            anlami = anlami.replace("<br>", "");
            nameItem = new NameItem(id,isim, anlami, R.id.playerImage);
            names.add(nameItem);
        }
        cursor.close();
        // Told of the refilled list even when it is empty, so no stale row stays shown.
        adapter.notifyDataSetChanged();
        // The adapter is attached only once a load returns rows; before that, the notify call
        // above has no list attached to update.
        if (names.size()>=1)
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = new DAO(getActivity());
        dao.openWritableDatabase();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_isimler_kiz,container,false);

        letterGallery = (Gallery) rootView.findViewById(R.id.horizontallistview);
        letterAdapter = new LetterAdapter(getActivity());
        letterGallery.setAdapter(letterAdapter);
        letterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long p) {
                //Get value
                harf = a.getItemAtPosition(position).toString();
                if (harf == "Tümü")
                    harf = "";
                loadNames();
            }
        });
        (recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycler)).setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NameAdapter(getActivity(), names, new NameClickListener() {
            @Override
            public void onNameClick(View view, int nameId) {
                Intent in = new Intent(NamesByLetterFragment.this.getActivity(), isimler_detay.class);
                in.putExtra("isimId", String.valueOf(nameId));
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.animasyon_activity, R.anim.animasyon_activity2);

            }
        });



        // Must come after the adapter is created, because loadNames notifies it.
        loadNames();
        return rootView;
    }

    /**
     * Feeds the gallery its entries: "Tümü" first, then the letters in the order listed.
     */
    public class LetterAdapter extends BaseAdapter {

        /**
         * Holds 29 entries; position 0 yields "Tümü" and position 4 yields "Ç".
         */
        String[] letters = { "Tümü", "A", "B", "C", "Ç",
                "D", "E", "F", "G", "H", "I", "İ", "J", "K", "L", "M", "N", "O",
                "Ö", "P", "R", "S", "Ş", "T", "U", "Ü", "V", "Y", "Z" };

        LetterAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return letters.length;
        }

        @Override
        public Object getItem(int position) {
            return letters[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the array never changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; the recycled convertView passed in is not
            // reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.harf_satir, null);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.itemtext);
            textView.setText(letters[position]);
            return convertView;
        }
    }



}
