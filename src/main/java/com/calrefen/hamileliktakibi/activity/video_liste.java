/*
 * Lists rows from dao.getBabyImages, showing only their "hafta" column, and opens a YouTube player
 * activity for the tapped row. The video id is looked up by the row's list position plus three,
 * not by the week shown. A banner ad is requested at creation, and its container is made visible
 * once an ad loads. The back key and the up arrow both finish the screen. onDestroy releases the
 * static instance, the cursor and the database.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.calrefen.hamileliktakibi.R;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;

public class video_liste extends AppCompatActivity {

    TextView idText, nameText;

    private ListView listView;
    private Cursor cursor;
    private SimpleCursorAdapter adapter;
    private String[] columnNames;
    String videoId;
    private int weekValue;
    DAO dao;
    /**
     * Holds the most recently created instance; set in onCreate and cleared when that instance is
     * destroyed.
     */
    public static video_liste instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_liste);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before any view setup. onDestroy clears it only if no newer instance has replaced
        // it.
        instance = this;

        dao = new DAO(this);
        dao.openWritableDatabase();

        listView = (ListView) findViewById(R.id.listView1);

        // This cursor backs the adapter for the activity's whole life and is closed in onDestroy.
        cursor = dao.getBabyImages();

        // Column of the database shown in each row
        columnNames = new String[]{"hafta"};

        // These are the views inside ui where data will be displayed
        int[] columnIds = new int[]{R.id.member_name};

        adapter = new SimpleCursorAdapter(this, R.layout.z_list_view_videosatir, cursor, columnNames, columnIds);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        idText = (TextView) view.findViewById(R.id.member_id);
                        nameText = (TextView) view.findViewById(R.id.member_name);
                        // The week cell must hold an integer, or parseInt throws here.
                        weekValue = Integer.parseInt(nameText.getText().toString());

                        // Position 0 maps to record 3, position 1 to record 4, and so on.
                        videoId = dao.getVideoId(position + 3);
                        Intent intent = new Intent(video_liste.this, YouTubePlayerActivity.class);
                        intent.putExtra("video_id", videoId);
                        // These extras configure the player: default style, automatic orientation,
                        // audio UI shown and errors handled by the player.
                        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                        intent.putExtra("orientation", Orientation.AUTO);
                        intent.putExtra("show_audio_ui", true);
                        intent.putExtra("handle_error", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        // The listed devices are registered as test devices on this request.
        AdView mAdView = (AdView) findViewById(R.id.adViewbanneralt2);
        AdRequest.Builder builderAltBanner = new AdRequest.Builder();
        builderAltBanner.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builderAltBanner.addTestDevice("644F849C2531308E415331DC666F7790");
        builderAltBanner.addTestDevice("3384111F7C7260DD64299BB1F0961213");
        mAdView.loadAd(builderAltBanner.build());

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible here, once there is an ad to show.
                LinearLayout banner = (LinearLayout) findViewById(R.id.adViewbanneralt222);
                banner.setVisibility(View.VISIBLE);
            }
        });
    }

    private void closeScreen() {
        finish();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // handle Back-Button Click
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // close screen:
            closeScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            closeScreen();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance keeps its reference.
        if (instance == this) instance = null;
        cursor.close();
        dao.close();
        super.onDestroy();
    }
}
