package com.calrefen.hamileliktakibi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import com.calrefen.hamileliktakibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The week list and videoizle hand the week's video id to the player. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * The player is compared by class name, since both screens start it by component.
     */
    private static final String PLAYER = "com.thefinestartist.ytpa.YouTubePlayerActivity";

    @Test
    public void weekListShowsWeeks3To40AndTappedRowStartsThatWeeksVideo() {
        video_liste activity = Robolectric.buildActivity(video_liste.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);

        // Weeks 3 to 40 inclusive give 40 - 3 + 1 = 38 rows, so row 0 is week 3 and row 37 is week
        // 40.
        assertEquals(38, list.getAdapter().getCount());
        assertEquals("3", weekText(list, 0));
        assertEquals("40", weekText(list, 37));

        // row 2 is week 5
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals("Bcig4T-9r6Q", startedVideoId(activity));
    }

    @Test
    public void videoizleStartsThePlayerWithTheKategoriVideoOrAnEmptyId() {
        // Kategori "12" is inside the range that has videos, so the player receives a non-empty
        // id.
        assertEquals("_ujzF4t5zkQ", videoizleVideoId("12"));
        // outside 10..40 the player is still started, with no video
        assertEquals("", videoizleVideoId("5"));
    }

    private static String weekText(ListView list, int position) {
        // Builds the row with a null convert view, so any position can be read without the list
        // being laid out.
        TextView week = list.getAdapter().getView(position, null, list).findViewById(R.id.member_name);
        return week.getText().toString();
    }

    private static String videoizleVideoId(String kategori) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoizle.class)
                .putExtra("kategori", kategori);
        return startedVideoId(Robolectric.buildActivity(videoizle.class, intent).setup().get());
    }

    private static String startedVideoId(Activity activity) {
        // Reads the activity's next start, checks that it is the player and returns its "video_id"
        // extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLAYER, started.getComponent().getClassName());
        return started.getStringExtra("video_id");
    }
}
