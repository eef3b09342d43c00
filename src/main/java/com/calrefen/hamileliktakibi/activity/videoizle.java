/*
 * Maps the "kategori" string extra, parsed as an integer, to a fixed video id and immediately
 * launches the YouTube player activity with it. Categories 10 through 40 each have their own id,
 * and any other value gives an empty id. This screen stays open beneath the player, and its up
 * arrow finishes it.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubePlayer;
import com.calrefen.hamileliktakibi.R;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;

public class videoizle extends AppCompatActivity {
    private String videoId;
    Intent launchIntent;

    private int category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videoizle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        launchIntent = getIntent();

        // The extra must be present and hold an integer string. If it is missing, getStringExtra
        // returns null and parseInt throws, just as it does for text that is not a number.
        category = Integer.parseInt(launchIntent.getStringExtra("kategori"));

        // The chain is checked from the top, and each branch binds one category to one fixed id.
        if (category == 10) {
            videoId = "GYpss66Y118";

        } else if (category == 11) {
            videoId = "f3uH0EiBRF0";

        } else if (category == 12) {
            videoId = "_ujzF4t5zkQ";

        } else if (category == 13) {
            videoId = "FGiPL0FI1Kw";

        } else if (category == 14) {
            videoId = "UAwfMGPcbsM";

        } else if (category == 15) {
            videoId = "j7V2Gsq2QlQ";

        } else if (category == 16) {
            videoId = "HcJsv3_RIAc";

        } else if (category == 17) {
            videoId = "yJBoTjXMSMs";

        } else if (category == 18) {
            videoId = "mokGY7b2q7Y";

        } else if (category == 19) {
            videoId = "dMQuLVxX0Sw";

        } else if (category == 20) {
            videoId = "Puw6n9sp5ZU";

        } else if (category == 21) {
            videoId = "MoAyRYy8t8s";

        } else if (category == 22) {
            videoId = "pKhWs1xRYzo";

        } else if (category == 23) {
            videoId = "l6imUm4o9Mw";

        } else if (category == 24) {
            videoId = "dzsBoAOgYsM";

        } else if (category == 25) {
            videoId = "6k9pvhb-pjk";

        } else if (category == 26) {
            videoId = "y_PzFa_E5CE";

        } else if (category == 27) {
            videoId = "PK_J7n21uow";

        } else if (category == 28) {
            videoId = "DgA51EOqv8E";

        } else if (category == 29) {
            videoId = "3xCxX-EFBFk";

        } else if (category == 30) {
            videoId = "r35F6FSe1hY";

        } else if (category == 31) {
            videoId = "dz8_Nzc0RSM";

        } else if (category == 32) {
            videoId = "i-b8XG7S1zo";

        } else if (category == 33) {
            videoId = "q97RVVGqbDQ";

        } else if (category == 34) {
            videoId = "xAHSaUXkl3Q";

        } else if (category == 35) {
            videoId = "So2tgJpZc3E";

        } else if (category == 36) {
            videoId = "9rFipHn2ne0";

        } else if (category == 37) {
            videoId = "iF3JTqtSkxQ";

        } else if (category == 38) {
            videoId = "9dvo8s9hRsU";

        } else if (category == 39) {
            videoId = "pRwHohAGLTM";

        } else if (category == 40) {
            videoId = "XHahGGOUjpg";

        } else {
            // Any other category, such as 9 or 41, lands here and starts the player with an empty
            // id.
            videoId = "";
        }

        // Starts the player straight from onCreate with the same options video_liste uses.
        Intent intent = new Intent(videoizle.this, YouTubePlayerActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", Orientation.AUTO);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        // The player is launched in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Up finishes only this screen.
            finish();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
