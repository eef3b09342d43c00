/*
 * Runs the launcher dbyiaktar twice on the same app data: with no profile it must hand over to
 * baslangic_ayar, and after that screen saves a profile it must hand over to MainActivity. launch
 * polls because the hand-over comes from background database work and not from onCreate itself.
 */
package com.calrefen.hamileliktakibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calrefen.hamileliktakibi.activity.MainActivity;
import com.calrefen.hamileliktakibi.activity.baslangic_ayar;
import com.calrefen.hamileliktakibi.activity.dbyiaktar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The launcher prepares the database, then opens the setup once and the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Starts the launcher and waits for its background database task to hand over. */
    static Intent launch() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(dbyiaktar.class).setup().get();
        // 200 rounds of 20 ms give the background task about four seconds; each round idles the
        // main looper so that a result it posted can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                // The launcher finishes itself whenever it starts the next screen.
                assertTrue(launcher.isFinishing());
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("dbyiaktar opened nothing");
    }

    @Test
    public void firstRunOpensSetupAndASavedProfileOpensMain() throws Exception {
        Intent first = launch();
        assertEquals(baslangic_ayar.class.getName(), first.getComponent().getClassName());

        baslangic_ayar setup = Robolectric.buildActivity(baslangic_ayar.class, first).setup().get();
        ((EditText) setup.findViewById(R.id.txt_anne)).setText("Ayşe");
        ((EditText) setup.findViewById(R.id.txt_bebek)).setText("Deniz");
        ((EditText) setup.findViewById(R.id.edit_sonadettarihi)).setText(
                LocalDate.now().minusDays(60).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        // The click here is a plain one, not tapSave, and only the started activity is checked.
        setup.findViewById(R.id.kaydet_button).performClick();
        assertNotNull(shadowOf(setup).getNextStartedActivity());

        // The second launch sees the saved profile and goes to the main screen.
        Intent second = launch();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
    }
}
