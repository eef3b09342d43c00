/*
 * Shows the titles of one category's entries in a list built from a DAO cursor, and opens a detail
 * screen when a row is tapped. onCreate opens the database and reads the category and heading from
 * the launching intent. It binds the cursor's _id and baslik columns to two TextViews per row, and
 * shows a banner ad when the "reklam" setting is 1. The search box set up in onCreateOptionsMenu
 * swaps in a new cursor and adapter on each query, so the cursor field tracks the list on screen
 * until onDestroy closes it together with the database.
 */
package com.calrefen.hamileliktakibi.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calrefen.hamileliktakibi.R;

public class List_yazilar extends AppCompatActivity {
    private SearchView searchView;
    ListView listView;
    TextView idTextView;
    TextView nameTextView;
    private Cursor cursor;
    private SimpleCursorAdapter cursorAdapter;
    private String[] columns;
    DAO db;
    private String category = "";
    Intent intent;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //titlebar'ı kaldırdık.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been set.
        setContentView(R.layout.yazilar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //back button ekledik.

        db = new DAO(this);
        // The database stays open for the activity's lifetime, because both search listeners query
        // it later; onDestroy closes it.
        db.openWritableDatabase();

        //Reklam Kontrol
        if (Integer.parseInt(db.getSettingValue("reklam")) == 1) {
            AdView banner = (AdView) findViewById(R.id.adViewbanner);
            AdRequest.Builder adRequest;
            adRequest = new AdRequest.Builder();
            // Ad requests from the device IDs registered here are served test ads.
            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adRequest.addTestDevice("644F849C2531308E415331DC666F7790");
            adRequest.addTestDevice("3384111F7C7260DD64299BB1F0961213");
            banner.loadAd(adRequest.build());
            // The banner's container is made visible only after an ad actually loads, so a failed
            // request leaves the layout's visibility as it was.
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    LinearLayout ll = findViewById(R.id.reklamlinearbanner);
                    ll.setVisibility(View.VISIBLE);
                }
            });
        }
        intent = getIntent();
        category = intent.getStringExtra("kategori");
        // The heading is kept in a field because it is forwarded to the detail screen and compared
        // with "Arama" to decide whether search mode is on.
        title = intent.getStringExtra("baslik");

        getSupportActionBar().setTitle(String.valueOf(intent.getStringExtra("baslik")));

        listView = (ListView) findViewById(R.id.memberList_id);
        cursor = db.getTitlesByCategory(category);
        // Columns map to view IDs by position: _id fills member_id and baslik fills member_name.
        // SimpleCursorAdapter also requires the cursor to contain an _id column.
        columns = new String[]{"_id", "baslik"};

        int[] to = new int[]{R.id.member_id, R.id.member_name};

        cursorAdapter = new SimpleCursorAdapter(this, R.layout.z_list_view_yazilar, cursor, columns, to);

        listView.setAdapter(cursorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

                // getting values from selected ListItem
                idTextView = (TextView) view.findViewById(R.id.member_id);
                nameTextView = (TextView) view.findViewById(R.id.member_name);

                Intent objIndent = new Intent(List_yazilar.this, yazilar_detay.class);
                objIndent.putExtra("id", idTextView.getText().toString());
                objIndent.putExtra("baslik", title);
                startActivity(objIndent);
                // The custom transition must be set right after startActivity to replace the
                // default animation.
                overridePendingTransition(R.anim.animasyon_activity, R.anim.animasyon_activity2);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.aramali_menu, menu);


        //Aramalı menü
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // This links the search field to the searchable configuration declared for this activity.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setIconifiedByDefault(false);

        SearchView.OnQueryTextListener searchViewTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit the DAO receives the query exactly as typed, whereas text changes pass
                // it to the DAO uppercased.
                cursorAdapter.getFilter().filter(query.toUpperCase());

                // Each submitted query rebuilds the list from a new DAO search limited to the
                // current category; the replaced list's cursor is closed.
                Cursor previous = cursor;
                cursor = db.searchTitlesByKeyword(category, query);
                cursorAdapter =
                        new SimpleCursorAdapter(List_yazilar.this, R.layout.z_list_view_yazilar,
                                cursor, columns, new int[]{R.id.member_id, R.id.member_name});

                listView.setAdapter(cursorAdapter);
                // The old cursor is closed only after the new adapter is attached, so the list is
                // never left bound to a closed cursor.
                previous.close();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The filter receives the text in its original case, while the DAO search below
                // receives the uppercased text.
                cursorAdapter.getFilter().filter(query);

                System.out.println("on text chnge text: " + query);


                // Every text change runs a new category search and swaps in a fresh adapter; the
                // replaced list's cursor is closed.
                Cursor previous = cursor;
                cursor = db.searchTitlesByKeyword(category, query.toUpperCase());
                cursorAdapter =
                        new SimpleCursorAdapter(List_yazilar.this, R.layout.z_list_view_yazilar,
                                cursor, columns, new int[]{R.id.member_id, R.id.member_name});

                listView.setAdapter(cursorAdapter);
                previous.close();

                return true;
            }


        };
        searchView.setOnQueryTextListener(searchViewTextListener);

        // In search mode the search field opens expanded, empty and focused as soon as the menu is
        // built, so typing can begin at once.
        if (title.equals("Arama")) {
            menu.findItem(R.id.search).expandActionView();
            searchView.onActionViewExpanded();
            searchView.setQuery("", true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back button'ı komutu
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            if (title.equals("Arama")) {
                //Arama için iki kez daha geri gidilir.
                onBackPressed();
                onBackPressed();
            }
            // Returning true marks the home press as handled, so the superclass does not process
            // it again.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The cursor closed here is the one the latest search installed; earlier ones were already
        // closed when they were replaced.
        cursor.close();
        db.close();
        super.onDestroy();
    }

}
