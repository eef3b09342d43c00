/*
 * Opens hakkimizda and checks that textView2 shows the version "1.0", and what happens when
 * bizeyazin is tapped under Robolectric: no activity is started and the Gmail toast is shown
 * instead.
 */
package com.calrefen.hamileliktakibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calrefen.hamileliktakibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The about page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void showsTheAppVersionAndMailWithoutGmailShowsTheToast() {
        hakkimizda activity = Robolectric.buildActivity(hakkimizda.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());

        activity.findViewById(R.id.bizeyazin).performClick();
        // No activity was started by the tap; the toast below is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" Bize mail atabilmeniz için Telefonunuzda Gmail uygulaması olması gerekir.",
                ShadowToast.getTextOfLatestToast());
    }
}
