/*
 * Fills in baslangic_ayar with names, a last-period date and radio_erkek, then saves through
 * SavedProfile.tapSave. It checks the DAO, the default SharedPreferences, the weekly alarm and
 * which activity started. Unlike the other screen tests, no profile is saved beforehand, so a
 * refused save can be shown by everything still being empty. Dates come from SavedProfile.day in
 * dd.MM.yyyy.
 */
package com.calrefen.hamileliktakibi;

import static com.calrefen.hamileliktakibi.SavedProfile.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.MainActivity;
import com.calrefen.hamileliktakibi.activity.baslangic_ayar;
import com.calrefen.hamileliktakibi.siniflar.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The profile setup screen and the date rules its save rests on. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * Milliseconds per day, used to turn alarm times and intervals into days.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the setup screen, types the date and taps save. */
    private baslangic_ayar save(String date) {
        // Each call builds a new setup activity and returns it, so the caller can check
        // isFinishing and the next started activity.
        baslangic_ayar setup = Robolectric.buildActivity(baslangic_ayar.class).setup().get();
        ((EditText) setup.findViewById(R.id.txt_anne)).setText("Ayşe");
        ((EditText) setup.findViewById(R.id.txt_bebek)).setText("Deniz");
        ((EditText) setup.findViewById(R.id.edit_sonadettarihi)).setText(date);
        setup.findViewById(R.id.radio_erkek).performClick();
        SavedProfile.tapSave(setup.findViewById(R.id.kaydet_button));
        return setup;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void validProfileIsSavedSchedulesTheAlarmAndOpensMain() {
        baslangic_ayar setup = save(day(-60));

        // A valid save finishes the setup screen and starts MainActivity.
        assertTrue(setup.isFinishing());
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        DAO dao = new DAO(app);
        dao.openWritableDatabase();
        assertEquals("Ayşe", dao.getSettingValue("anne_isim"));
        assertEquals("Deniz", dao.getSettingValue("bebe_isim"));
        assertEquals(day(-60), dao.getLastPeriodDate());
        assertEquals("1", dao.getSettingValue("cinsiyet"));
        // getHintCursor(0) has a row after a valid save and none when every save was refused.
        assertTrue(dao.getHintCursor(0).moveToFirst());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("bilgilerkayitli", false));
        assertEquals("Ayşe", prefs.getString("anne", null));
        assertEquals(day(-60), prefs.getString("tarih", null));
        assertEquals(1, prefs.getInt("cinsiyet", -1));

        // 60 days = 8 weeks + 4 days: the next full week is 3 days on, then every 7 days
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(7 * DAY, alarm.interval);
        // Rounding to whole days absorbs the milliseconds that pass between the save and this
        // check.
        long inDays = Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / (double) DAY);
        assertEquals(3, inDays);
        // The alarm's PendingIntent is aimed at AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // opened again, the setup shows the saved gender checked
        baslangic_ayar again = Robolectric.buildActivity(baslangic_ayar.class).setup().get();
        // A new setup activity reads the stored gender back and checks radio_erkek.
        assertTrue(((RadioButton) again.findViewById(R.id.radio_erkek)).isChecked());
    }

    @Test
    public void badDatesShowTheirMessageAndSaveNothing() {
        // An empty field, a wrong shape, day 32 and a 1999 date all give the format message.
        for (String shape : new String[]{"", "2016-06-23", "32.01.2024", "23.06.1999"}) {
            baslangic_ayar setup = save(shape);
            TextView snack = setup.findViewById(com.google.android.material.R.id.snackbar_text);
            // These errors appear as a Snackbar; the check after the loop confirms that none of
            // them raised a toast.
            assertTrue(shape, snack.getText().toString().startsWith("Tarih formatı Hatalı!"));
            assertFalse(setup.isFinishing());
        }
        assertNull(ShadowToast.getLatestToast());

        // the day count must lie in 2..293
        for (int days : new int[]{300, 294, 1}) {
            // 300 and 294 lie above the range and 1 lies below it; each toast quotes its own
            // count.
            baslangic_ayar setup = save(day(-days));
            assertTrue(ShadowToast.getTextOfLatestToast().contains(days + " Günlük"));
            assertFalse(setup.isFinishing());
            assertNull(shadowOf(setup).getNextStartedActivity());
        }

        DAO dao = new DAO(app);
        dao.openWritableDatabase();
        assertFalse(dao.getHintCursor(0).moveToFirst());
        // Nothing was stored: anne_isim is empty, there is no last period and no preference flag.
        assertEquals("", dao.getSettingValue("anne_isim"));
        assertNull(dao.getLastPeriodDate());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("bilgilerkayitli"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The two bounds are accepted; they run last because a successful save stores a profile.
        assertTrue(save(day(-293)).isFinishing());
        assertTrue(save(day(-2)).isFinishing());
    }
}
