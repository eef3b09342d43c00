/*
 * Saves a day-60 profile, writes the week-8 baby-says text into the database, sends the boot
 * broadcast and checks that exactly one alarm is scheduled. Firing that alarm posts notification 1
 * with the week's title and text. Sending the notification's content intent opens
 * OrtakFragmentActivity on that page and sets the fragmentgeributonu preference. The text is
 * stored split across yazilar and two content tables, keyed by values baslangic_ayar computes from
 * the new row's id.
 */
package com.calrefen.hamileliktakibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.calrefen.hamileliktakibi.activity.DatabaseHelper;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;
import com.calrefen.hamileliktakibi.activity.baslangic_ayar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Boot re-sets the weekly alarm; the alarm posts this week's "baby says" notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * The Robolectric application, used for broadcasts, system services, preferences and the
     * database helper.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheAlarmWhoseBroadcastPostsTheWeeksNotification() throws Exception {
        SavedProfile.save(60);
        // the week-8 page of "baby says" (category 20, titled by its week), assembled from three tables
        SQLiteDatabase db = new DatabaseHelper(app).openDatabase();
        // Removes any existing week-8 row so the inserted row is the only match.
        db.delete("yazilar", "kat_id=20 and baslik='8'", null);
        ContentValues row = new ContentValues();
        row.put("baslik", "8");
        row.put("kat_id", 20);
        // gecici holds 7, the same value passed to calcFirstPart and calcSecondPart below.
        row.put("gecici", "7");
        row.put("yazi_icerik", "Bu hafta ");
        long id = db.insert("yazilar", null, row);
        // The two keys are computed with baslangic_ayar from the new row id and 7, so the pieces
        // stored under them are the ones the notification text reads back.
        int first = new baslangic_ayar().calcFirstPart((int) id, 7);
        int second = new baslangic_ayar().calcSecondPart((int) id, 7, first);
        // Old rows under these keys are cleared so each key maps to a single piece.
        db.execSQL("DELETE FROM tum_icerik_2 WHERE deg=?", new Object[]{first});
        db.execSQL("DELETE FROM tum_icerik_1 WHERE deg=?", new Object[]{second});
        db.execSQL("INSERT INTO tum_icerik_2 (deg, icerik) VALUES (?, ?)", new Object[]{first, "bir limon "});
        // The expected text is yazi_icerik, then the tum_icerik_2 piece, then the tum_icerik_1
        // piece: Bu hafta bir limon kadarım.
        db.execSQL("INSERT INTO tum_icerik_1 (deg, icerik) VALUES (?, ?)", new Object[]{second, "kadarım."});

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, which must be idled before the alarm
        // manager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Firing the alarm sends its pending broadcast, and idling again lets the receiver post
        // the notification.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // Day 60 is eight whole weeks (56 days), which selects the week-8 row and the title.
        assertEquals("Anne ben 8 haftalık oldum", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bu hafta bir limon kadarım.", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent starts the activity, which is recorded on the shadow
        // application.
        notification.contentIntent.send();
        Intent page = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(OrtakFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5", page.getStringExtra("tur"));
        assertEquals("8", page.getStringExtra("kacinci"));
        // The preference reads true once the page has been opened from the notification.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("fragmentgeributonu", false));
    }
}
