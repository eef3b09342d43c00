/*
 * Drives the settings tab of MainActivity (opened by tapping tab_food) on top of a profile saved
 * 60 days back, and checks what each of its three date modes writes. Each test starts from the
 * @Before state, and a test that needs the tab to re-read stored values builds a new activity
 * through openSettingsTab. Saves go through SavedProfile.tapSave, and results are read back from
 * the views, from DAO settings and from the shadow AlarmManager, which lists only the alarms
 * scheduled during the current test.
 */
package com.calrefen.hamileliktakibi;

import static com.calrefen.hamileliktakibi.SavedProfile.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab's three date modes, their checks, the save and the weekly alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DAO dao;
    private FragmentActivity main;

    @Before
    public void savedProfileAndSettingsTab() {
        // The last period lies 60 days back; the bad-date test checks that day(-60) is still
        // stored after every refused save.
        dao = SavedProfile.save(60);
        openSettingsTab();
    }

    private void openSettingsTab() {
        // Each call builds a new activity and replaces main, so later lookups go to the new views
        // and not to those of an earlier instance.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_food).performClick();
        // Runs what the tab click posted to the main looper, so the settings views are filled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    private void save() {
        SavedProfile.tapSave(main.findViewById(R.id.kaydet_button));
    }

    /**
     * The shadow of the application's AlarmManager, used to count the weekly alarm that a save
     * schedules or cancels.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private String snackbar() {
        // snackbar_text is only found while a Snackbar is attached, so null means no save reached
        // the success message.
        TextView snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
        return snack == null ? null : snack.getText().toString();
    }

    @Test
    public void lastPeriodModeSavesFillsTheDueDateAndSetsTheAlarm() {
        // Before any click, radioadettar is checked and the last-period field shows the date that
        // SavedProfile stored.
        assertTrue(((RadioButton) main.findViewById(R.id.radioadettar)).isChecked());
        assertEquals(day(-60), field(R.id.edit_sonadettarihi).getText().toString());
        field(R.id.txt_anne).setText("Elif");
        field(R.id.edit_sonadettarihi).setText(day(-70));
        main.findViewById(R.id.radio_erkek).performClick();
        save();

        assertEquals("Bilgiler Güncellendi", snackbar());
        // The due date is the last period plus 280 days: day(-70) + 280 = day(210).
        assertEquals(day(210), field(R.id.txt_diger_bilgi).getText().toString());
        assertEquals("Elif", dao.getSettingValue("anne_isim"));
        assertEquals(day(-70), dao.getLastPeriodDate());
        // Clicking radio_erkek stores "1" in cinsiyet; alan2 is "1" in this mode, "2" after
        // radiodogumtar and "3" after radio_dogdu.
        assertEquals("1", dao.getSettingValue("cinsiyet"));
        assertEquals("1", dao.getSettingValue("alan2"));
        assertEquals(day(210), dao.getSettingValue("alan3"));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void theStoredGenderIsShownAndKeptWhenOnlyANameChanges() {
        dao.updateSetting("cinsiyet", "1");
        // Reopens the tab so that it reads back the cinsiyet value written just above.
        openSettingsTab();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_erkek)).isChecked());
        field(R.id.txt_anne).setText("Elif");
        save();
        assertEquals("Elif", dao.getSettingValue("anne_isim"));
        // Only the name was typed, so the stored cinsiyet must survive the save unchanged.
        assertEquals("1", dao.getSettingValue("cinsiyet"));
    }

    @Test
    public void dueDateModeFillsTheLastPeriodAndIsRestoredOnReopen() {
        // radiodogumtar hides the last-period field and shows txt_diger_bilgi as the date to type.
        main.findViewById(R.id.radiodogumtar).performClick();
        assertEquals(View.GONE, field(R.id.edit_sonadettarihi).getVisibility());
        assertEquals(View.VISIBLE, field(R.id.txt_diger_bilgi).getVisibility());
        field(R.id.txt_diger_bilgi).setText(day(200));
        save();

        // The last period is derived backwards: day(200) - 280 = day(-80), written both to the
        // hidden field and to the DAO.
        assertEquals(day(-80), field(R.id.edit_sonadettarihi).getText().toString());
        assertEquals(day(-80), dao.getLastPeriodDate());
        assertEquals("2", dao.getSettingValue("alan2"));
        assertEquals(1, alarms().getScheduledAlarms().size());

        // A fresh activity restores the stored mode and refills the due date it shows.
        openSettingsTab();
        assertTrue(((RadioButton) main.findViewById(R.id.radiodogumtar)).isChecked());
        assertEquals(day(200), field(R.id.txt_diger_bilgi).getText().toString());
    }

    @Test
    public void bornModeFillsBothDatesAndCancelsTheAlarm() {
        // An alarm is scheduled first, so the empty list at the end shows that this save cancelled
        // it.
        dao.scheduleWeeklyAlarm(app);
        main.findViewById(R.id.radio_dogdu).performClick();
        assertEquals(View.GONE, field(R.id.edit_sonadettarihi).getVisibility());
        assertEquals(View.GONE, field(R.id.txt_diger_bilgi).getVisibility());
        save();

        assertEquals("Bilgiler Güncellendi", snackbar());
        // With radio_dogdu there is no date to type: the save stores today in alan3 and a last
        // period 281 days back.
        assertEquals(day(-281), dao.getLastPeriodDate());
        assertEquals(day(0), dao.getSettingValue("alan3"));
        assertEquals("1", dao.getSettingValue("alan1"));
        assertEquals("3", dao.getSettingValue("alan2"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void badDatesShowTheirMessageAndSaveNothing() {
        // The wrong shape, not dd.MM.yyyy, gives the format toast.
        field(R.id.edit_sonadettarihi).setText("2024-01-05");
        save();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tarih formatı Hatalı!"));

        // Both 300 days and 1 day are refused, and each toast names the count.
        field(R.id.edit_sonadettarihi).setText(day(-300));
        save();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("300 Günlük gebelik"));
        field(R.id.edit_sonadettarihi).setText(day(-1));
        save();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1 Günlük gebelik"));

        main.findViewById(R.id.radiodogumtar).performClick();
        // Month 13 fails the format check in due-date mode too.
        field(R.id.txt_diger_bilgi).setText("5.13.2025");
        save();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tarih formatı Hatalı!"));
        // a due date lies 0..280 days ahead
        for (int ahead : new int[]{281, -1}) {
            // 281 and -1 fall just outside the allowed range.
            field(R.id.txt_diger_bilgi).setText(day(ahead));
            save();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lütfen bebeğinizin muhtemel"));
        }

        // Nothing was saved: there is no Snackbar, the @Before values remain, and no alarm exists.
        assertEquals(null, snackbar());
        assertEquals(day(-60), dao.getLastPeriodDate());
        assertEquals("1", dao.getSettingValue("alan2"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
