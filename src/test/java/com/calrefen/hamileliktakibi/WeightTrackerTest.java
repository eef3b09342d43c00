package com.calrefen.hamileliktakibi;

import static com.calrefen.hamileliktakibi.SavedProfile.day;
import static com.calrefen.hamileliktakibi.SavedProfile.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.MainActivity;
import com.calrefen.hamileliktakibi.activity.kiloTakip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/** The weight tracker (kiloTakip), opened from the Tools tab. */
@RunWith(RobolectricTestRunner.class)
public class WeightTrackerTest {
    private DAO dao;
    private kiloTakip screen;

    @Before
    public void profileTenWeeksIn() {
        dao = SavedProfile.save(70);
    }

    /** Opens the main screen's Tools tab, taps the item and returns the activity it starts. */
    public static Intent toolsItem(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_friends).performClick();
        idle();
        main.findViewById(itemId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A user turning a picker: the value changes and the picker reports it. */
    static void turn(NumberPicker picker, int value) {
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private void add(String date, int kilo, int gram) {
        screen.findViewById(R.id.kiloekle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView dateField = dialog.findViewById(R.id.buguntarihi);
        assertEquals(day(0), dateField.getText().toString());
        if (date != null) {
            dateField.setText(date);
        }
        turn(dialog.findViewById(R.id.numberPicker1), kilo);
        turn(dialog.findViewById(R.id.numberPicker2), gram);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lays out the screen's list (both trackers use the id tekmelistid) and returns it. */
    static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.tekmelistid);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list;
    }

    static String cell(Activity screen, int row, int id) {
        return ((TextView) list(screen).getChildAt(row).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String oneDecimal(double value) {
        return String.format("%.01f", value);
    }

    @Test
    public void addListAndDeleteWeights() {
        Intent intent = toolsItem(R.id.btnKiloTakip);
        assertEquals(kiloTakip.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(kiloTakip.class, intent).setup().get();
        assertEquals(0, list(screen).getCount());

        // first weight: the seed's "0" row is the last weight, so the change is 0
        add(null, 65, 3);
        assertEquals(1, list(screen).getCount());
        assertEquals(day(0), cell(screen, 0, R.id.kilotarih));
        assertEquals("11.Hafta", cell(screen, 0, R.id.kilohafta));
        assertEquals("65.3", cell(screen, 0, R.id.kilokilo));
        assertEquals(oneDecimal(0), cell(screen, 0, R.id.kilofark));
        assertEquals("65.3", text(R.id.gebelikOncesiKilo));
        assertEquals("65.3", text(R.id.simdiliKilo));

        // the pickers start from the last weight; the change is from the last weight
        add(null, 66, 0);
        assertEquals(2, list(screen).getCount());
        assertEquals("66.0", cell(screen, 0, R.id.kilokilo));
        assertEquals(oneDecimal(0.7), cell(screen, 0, R.id.kilofark));
        assertEquals("65.3", text(R.id.gebelikOncesiKilo));
        assertEquals("66.0", text(R.id.simdiliKilo));
        assertEquals(oneDecimal(0.7), text(R.id.kilofarki));

        // tap the newest row and confirm: the summary falls back to the remaining weight
        ListView list = list(screen);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list(screen).getCount());
        assertEquals("65.3", cell(screen, 0, R.id.kilokilo));
        assertEquals("65.3", text(R.id.simdiliKilo));
        assertEquals(oneDecimal(0), text(R.id.kilofarki));
    }

    @Test
    public void aLaterDayIsRefusedAndAnUnturnedKiloPickerSavesTheFortyItShows() {
        screen = Robolectric.buildActivity(kiloTakip.class).setup().get();
        add(day(3), 70, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lütfen Tarihi Kontrol Ediniz.-3 Gün"));
        assertEquals(0, list(screen).getCount());
        assertEquals("0", dao.getLastWeightField("kilo"));

        // nothing stored yet: the kilo picker starts at 40, and left there 40 is saved
        add(null, 40, 2);
        assertEquals("40.2", cell(screen, 0, R.id.kilokilo));
    }

    @Test
    public void anEarlierDaySortsBelowAndTheChangeIsFromTheLastWeight() {
        screen = Robolectric.buildActivity(kiloTakip.class).setup().get();
        add(null, 66, 0);
        add(day(-14), 64, 5);
        // the new row is dated two weeks earlier, so it lists below today's and the summary's
        // first weight is the earlier one; its change is against the last stored weight, 66.0
        assertEquals("9.Hafta", cell(screen, 1, R.id.kilohafta));
        assertEquals(oneDecimal(-1.5), cell(screen, 1, R.id.kilofark));
        assertEquals("64.5", text(R.id.gebelikOncesiKilo));
        assertEquals("66.0", text(R.id.simdiliKilo));
        assertEquals(oneDecimal(1.5), text(R.id.kilofarki));
    }
}
