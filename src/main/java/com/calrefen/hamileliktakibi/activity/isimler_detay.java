/*
 * Shows one record picked by the "isimId" intent extra and a list of related records under it.
 * onCreate reads the id, sets the favorite star, fills the detail views through populateDetails,
 * and then calls loadNameList, which needs the nameTitle that populateDetails sets. Three buttons
 * refill the list in other modes, and tapping a list row finishes this screen and starts a new one
 * for that row's id. A full-screen ad is set up only when dao.checkAndShowAd returns true, and it
 * is shown as soon as it loads.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calrefen.hamileliktakibi.R;

public class isimler_detay extends AppCompatActivity {

    private String nameTitle;
    private String nameDescription;
    private String categoryId;
    private String categoryName;
    private String status;
    private String prefix;
    private String suffix;
    DAO dao;
    TextView nameView;
    TextView selectedIdView;
    TextView descriptionView;
    TextView genderView;
    TextView originView;
    TextView quranView;
    BootstrapButton firstLetterButton;
    BootstrapButton lastLetterButton;
    BootstrapButton firstAndLastButton;
    ImageView favoriteIcon;
    private String nameId = "";
    private Cursor cursor;
    private SimpleCursorAdapter listAdapter;
    private String[] columnNames;
    ListView nameList;
    private InterstitialAd interstitialAd;


    /**
     * Reads every row of the given cursor and keeps the values of the last row, then closes the
     * cursor. At least one row is needed, because categoryId and status are parsed as integers
     * below.
     */
    private void populateDetails(Cursor cursor) {
        while (cursor.moveToNext()) {
            nameTitle = cursor.getString(cursor.getColumnIndex("baslik"));
            nameDescription = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
            categoryName = cursor.getString(cursor.getColumnIndex("kate"));
            categoryId = cursor.getString(cursor.getColumnIndex("kat_id"));
            status = cursor.getString(cursor.getColumnIndex("resim"));
            nameId = cursor.getString(cursor.getColumnIndex("_id"));
        }
        cursor.close();

        // Cinsiyet
        if (Integer.parseInt(categoryId) == 22) {
            categoryId = "Kız";
        } else if (Integer.parseInt(categoryId) == 21) {
            categoryId = "Erkek";
        } else {
            categoryId = "Erkek ve Kız";
        }

        // Kuran da geçiyor
        if (Integer.parseInt(status) == 1) {
            quranView.setTextColor(getResources().getColor(R.color.green));
            status = "GEÇİYOR";
        } else {
            status = "GEÇMİYOR";
        }

        nameView.setText(nameTitle);
        // The text shown as the description comes from dao.getArticleById and replaces the
        // "yazi_icerik" value read from the cursor.
        nameDescription = dao.getArticleById(nameId);
        genderView.setText(categoryId);
        originView.setText(categoryName);
        quranView.setText(status);

        // The two-argument Html.fromHtml exists only from API 24; older devices use the other form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionView.setText(Html.fromHtml(nameDescription, Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionView.setText(Html.fromHtml(nameDescription));
        }
        getSupportActionBar().setTitle(nameTitle + " İsminin Anlamı");
    }

    /**
     * Any row returned for nameId counts as a favorite and shows the filled star. No row shows the
     * empty star.
     */
    private void updateFavoriteIcon() {
        Cursor favorite = dao.getFavoriteArticle(nameId);
        if (favorite.moveToFirst()) {
            favoriteIcon.setImageResource(R.drawable.btn_star_big_on);
        } else {
            favoriteIcon.setImageResource(R.drawable.btn_star_big_off);
        }
        favorite.close();
    }
    /**
     * The exit animation is set right after finish so that it replaces the default transition for
     * this close.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.animasyon_cikis_activity, R.anim.animasyon_cikis_activity2);
    }

    private void loadNameList(int mode) {
        // Takes up to three leading and three trailing characters. "Ayşegül" gives "Ayş" and
        // "gül", while "Ali" gives "Ali" for both.
        prefix = nameTitle.substring(0, Math.min(3, nameTitle.length()));
        suffix = nameTitle.substring(Math.max(0, nameTitle.length() - 3));

        // A mode outside 0 to 3 leaves cursor as it was. Mode 3 needs a non-empty nameTitle for
        // its single-letter substrings. A replaced cursor is closed once the new list is set.
        Cursor previous = cursor;
        // Mode 0 matches on both ends, mode 1 passes the prefix with "ilk", mode 2 passes the
        // suffix with "son", and mode 3 passes the first and last letter ("A" and "l" for
        // "Ayşegül").
        if (mode == 0) {
            cursor = dao.getRandomArticlesByTitle(prefix, suffix);
        } else if (mode == 1) {
            cursor = dao.getRandomArticles(prefix, "ilk");
        } else if (mode == 2) {
            cursor = dao.getRandomArticles(suffix, "son");
        } else if (mode == 3) {
            cursor = dao.getRandomArticlesByPrefixSuffix(nameTitle.substring(0, 1), nameTitle.substring(nameTitle.length() - 1));
        }

        columnNames = new String[]{"_id", "baslik"};
        int[] viewIds = new int[]{R.id.member_id, R.id.member_name};
        listAdapter = new SimpleCursorAdapter(this, R.layout.z_listview_isimler_darsatir, cursor, columnNames, viewIds);
        nameList.setAdapter(listAdapter);
        if (previous != null && previous != cursor) previous.close();
        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's member_id view holds the bound "_id" column. That text becomes the
                // extra for the new screen, and this one finishes so that screens do not pile up.
                selectedIdView = view.findViewById(R.id.member_id);
                finish();
                Intent intent = new Intent(isimler_detay.this, isimler_detay.class);
                intent.putExtra("isimId", selectedIdView.getText().toString());
                startActivity(intent);
            }
        });
    }


    /**
     * The registered test devices are given ads in test mode. Every other device gets a normal
     * request.
     */
    public void loadAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequestBuilder.addTestDevice("64BF1D13E2AC33F74AE435D3298B0A6D");
        adRequestBuilder.addTestDevice("33522E79062ADB063C7B37C88186E906");
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
    }

    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.tamekran_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, with no waiting for a user action. A failed
                // load or a closed ad is ignored.
                showInterstitialAd();
            }

            @Override
            public void onAdClosed() {
            }
        });
        loadAdRequest();
    }

    public void showInterstitialAd() {
        // show is called only after a completed load, so a call that comes too early does nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.isimler_detay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dao = new DAO(this);
        dao.openWritableDatabase();
        // The ad is set up only when checkAndShowAd returns true. The launch count is raised
        // afterwards, whatever the answer.
        if (dao.checkAndShowAd(isimler_detay.this)) {
            initInterstitialAd();
        }
        dao.incrementLaunchCount(isimler_detay.this);


        // nameId has to be set before updateFavoriteIcon and populateDetails, since both look up
        // by it. populateDetails then overwrites it with the "_id" of the row it read.
        nameId = getIntent().getStringExtra("isimId");
        nameView = findViewById(R.id.tvisimBaslik);
        descriptionView = findViewById(R.id.aciklama_isim);
        genderView = findViewById(R.id.cinsiyet);
        originView = findViewById(R.id.koken);
        quranView = findViewById(R.id.kuranda);
        firstLetterButton = findViewById(R.id.ilkuc);
        lastLetterButton = findViewById(R.id.sonuc);
        firstAndLastButton = findViewById(R.id.ilkveson);
        favoriteIcon = findViewById(R.id.btn_hit_ekle);
        updateFavoriteIcon();
        populateDetails(dao.getArticleCursor(nameId));

        nameList = findViewById(R.id.listviewisimler);
        // Mode 0 is the first list shown, and it needs the nameTitle filled in by populateDetails
        // just above.
        loadNameList(0);

        firstLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNameList(1);
            }
        });

        lastLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNameList(2);
            }
        });

        firstAndLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNameList(3);
            }
        });

        // The button and favoriteIcon are the same view (btn_hit_ekle), so a click changes the
        // image of the button that was clicked.
        final ImageButton addToFavoritesButton = findViewById(R.id.btn_hit_ekle);

        addToFavoritesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Cursor cursor = dao.getFavoriteArticle(nameId);
                        // This is a toggle. If a favorite row exists it is cleared with 0, and
                        // otherwise it is set with 1. The star and the toast follow the new state.
                        if (cursor.moveToNext()) {
                            dao.setFavorite(nameId, 0);
                            favoriteIcon.setImageResource(R.drawable.btn_star_big_off);
                            Toast.makeText(isimler_detay.this, "Favorilerden Çıkarıldı", Toast.LENGTH_SHORT).show();
                        } else {
                            dao.setFavorite(nameId, 1);
                            Toast.makeText(isimler_detay.this, "Favorilerime Eklendi", Toast.LENGTH_SHORT).show();
                            favoriteIcon.setImageResource(R.drawable.btn_star_big_on);
                        }
                        cursor.close();
                    }
                }
        );

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling back here routes it through closeScreen so the exit animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow goes through closeScreen, the same as the back key, so both
        // exits play the same animation.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
