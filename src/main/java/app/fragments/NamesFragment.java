/*
 * Lists names from the DAO, filtered by a first letter chosen in a horizontal Gallery. A letter
 * tap stores the letter in selectedLetter and calls loadNames, which queries the DAO and refills
 * the shared names list. The RecyclerView's NameAdapter displays that list, and a tap on a name
 * opens isimler_detay with the name's id. onCreate opens the DAO before onCreateView performs the
 * first load, with an empty letter.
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

public class NamesFragment extends Fragment {
    View rootView;
    Gallery letterGallery;
    RecyclerView namesList;
    LetterAdapter letterAdapter;
    private String selectedLetter = "";
    NameAdapter nameAdapter;
    /**
     * Handed to nameAdapter as this same list object; loadNames clears and refills it in place, so
     * the adapter sees each new result.
     */
    ArrayList<NameItem> names = new ArrayList<NameItem>();
    DAO dao;

    private void loadNames() {
        // Clearing first keeps a new letter's results from being appended after the previous
        // letter's rows.
        names.clear();
        // selectedLetter is the only argument that varies; it is empty on the first load from
        // onCreateView and after the all-letters choice.
        Cursor cursor = dao.getArticlesByCategories("21", "23", selectedLetter);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            // Column 0 is the id, 1 the title and 2 the description. The description gets "..."
            // appended and every "<br>" removed, so "Ada<br>nın" becomes "Adanın...".
            String desc = cursor.getString(2) + "...";
            desc = desc.replace("<br>", "");
            NameItem nameItem = new NameItem(id, title, desc, R.id.playerImage);
            names.add(nameItem);
        }
        cursor.close();
        // When no row matches, setAdapter is skipped and the adapter is not set again; it is told
        // of the refilled list either way, so no stale row stays shown.
        nameAdapter.notifyDataSetChanged();
        if (names.size() >= 1) {
            namesList.setAdapter(nameAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        dao.openWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_isimler_erkek, container, false);
        letterGallery = rootView.findViewById(R.id.horizontallistview);
        letterAdapter = new LetterAdapter(getActivity());
        letterGallery.setAdapter(letterAdapter);
        letterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Returns the string from LetterAdapter.getItem, so position 0 yields "Tümü" and
                // position 1 yields "A".
                selectedLetter = parent.getItemAtPosition(position).toString();
                // "Tümü" (all) means no letter filter
                if (selectedLetter == "Tümü")
                    selectedLetter = "";
                loadNames();
            }
        });
        namesList = rootView.findViewById(R.id.mRecycler);
        namesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        namesList.setItemAnimator(new DefaultItemAnimator());
        nameAdapter = new NameAdapter(getActivity(), names, new NameClickListener() {
            @Override
            public void onNameClick(View gorunum, int nameId) {
                Intent intent = new Intent(getActivity(), isimler_detay.class);
                // The extra is the tapped row's name id (yazilar _id), sent as a string.
                intent.putExtra("isimId", String.valueOf(nameId));
                startActivity(intent);
                // Called right after startActivity so that the given enter and exit animations
                // apply to that transition.
                getActivity().overridePendingTransition(R.anim.animasyon_activity,
                        R.anim.animasyon_activity2);
            }
        });
        // Initial load with selectedLetter still empty, so the list is filled before any letter is
        // tapped.
        loadNames();
        return rootView;
    }

    public class LetterAdapter extends BaseAdapter {
        /**
         * Position 0 is the all-letters option and the rest are single letters in display order;
         * getCount, getItem and getView all index this array by position.
         */
        String[] letters = {"Tümü", "A", "B", "C", "Ç", "D", "E", "F", "G", "H", "I", "İ",
                "J", "K", "L", "M", "N", "O", "Ö", "P", "R", "S", "Ş", "T", "U", "Ü",
                "V", "Y", "Z"};

        LetterAdapter(Context context) {
            super();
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
            // The id is simply the position, matching the array index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new harf_satir row is inflated on every call, and the incoming convertView is
            // replaced rather than reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.harf_satir, null);

            // Set text.
            TextView itemTextView = (TextView) convertView
                    .findViewById(R.id.itemtext);
            itemTextView.setText(letters[position]);
            return convertView;
        }
    }
}
