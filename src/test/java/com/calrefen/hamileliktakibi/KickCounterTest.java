/*
 * Opens the kick counter from the Tools tab with a day-70 profile and counts three kicks in one
 * session. It then saves the session, checks the list row and the tracker row stored under tekme,
 * and deletes the row through the confirmation dialog. The start button is hidden while a session
 * runs; finishing resets the count to 0 and shows the start button again.
 */
package com.calrefen.hamileliktakibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.tekmetakip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The kick counter (tekmetakip), opened from the Tools tab. */
@RunWith(RobolectricTestRunner.class)
public class KickCounterTest {
    /**
     * Returned by SavedProfile.save and used to read the saved tracker row.
     */
    private DAO dao;
    /**
     * Set once the activity is built; tap clicks views on it.
     */
    private tekmetakip screen;

    @Before
    public void profileTenWeeksIn() {
        dao = SavedProfile.save(70);
    }

    /**
     * Clicks the view the given number of times, then idles so any list reload finishes before the
     * assertions.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
        SavedProfile.idle();
    }

    @Test
    public void countSaveListAndDeleteASession() {
        Intent intent = WeightTrackerTest.toolsItem(R.id.btnTekmeSayar);
        assertEquals(tekmetakip.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(tekmetakip.class, intent).setup().get();
        // A fresh profile starts with no saved sessions.
        assertEquals(0, WeightTrackerTest.list(screen).getCount());

        tap(R.id.btn_tekmebaslabuton, 1);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_tekmebaslabuton).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sayacBasladi).getVisibility());
        tap(R.id.btnsayacbaslat, 3);
        assertEquals("3", ((TextView) screen.findViewById(R.id.tekmeSayisi)).getText().toString());
        // The chronometer text is captured before finishing so the stored duration can be compared
        // with it.
        String elapsed = ((Chronometer) screen.findViewById(R.id.chronometer)).getText().toString();
        tap(R.id.btnsayacbitir, 1);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_tekmebaslabuton).getVisibility());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tekmeSayisi)).getText().toString());
        assertEquals(1, WeightTrackerTest.list(screen).getCount());
        assertEquals("3", WeightTrackerTest.cell(screen, 0, R.id.tekmeAdet));
        // The week for day 70 is stored as 11.Hafta.
        assertEquals("11.Hafta", WeightTrackerTest.cell(screen, 0, R.id.tekmehafta));
        assertEquals(elapsed, WeightTrackerTest.cell(screen, 0, R.id.tekmesure));
        // The clock time is checked only by pattern, since it depends on when the test runs.
        assertTrue(WeightTrackerTest.cell(screen, 0, R.id.tekmesaat).matches("\\d{1,2}:\\d{2}"));
        Cursor row = dao.getTrackerHistory("tekme");
        assertEquals("70.Gün", row.getString(row.getColumnIndex("gun")));
        // The stored date is today's, in the format SavedProfile.day gives for an offset of 0.
        assertEquals(SavedProfile.day(0), row.getString(row.getColumnIndex("tarih")));

        ListView list = WeightTrackerTest.list(screen);
        // Clicking a row asks for confirmation; the positive button deletes it, and the reloaded
        // list is empty.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SavedProfile.idle();
        assertEquals(0, WeightTrackerTest.list(screen).getCount());
    }
}
