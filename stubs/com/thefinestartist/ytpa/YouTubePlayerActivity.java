// Stand-in for YouTubePlayerActivity (com.thefinestartist.ytpa, not served; no YouTube player in
// this build): takes the player extras and shows the video id as text; of the style, audio-UI
// and error-handling extras there is nothing to apply without a player.
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.thefinestartist.ytpa.enums.Orientation;

public class YouTubePlayerActivity extends Activity {
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_ORIENTATION = "orientation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        if (intent.getSerializableExtra(EXTRA_ORIENTATION) == Orientation.AUTO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        TextView videoView = new TextView(this);
        videoView.setGravity(Gravity.CENTER);
        videoView.setTextSize(18);
        videoView.setText(videoId != null ? videoId : "");
        setContentView(videoView);
    }
}
