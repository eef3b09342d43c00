package com.calrefen.hamileliktakibi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calrefen.hamileliktakibi.activity.DAO;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Set-up shared by the tests that start from a saved profile. */
public final class SavedProfile {
    /** Nothing listens on port 1 of this machine: the remote settings and the feed cannot be reached. */
    public static final String UNREACHABLE = "http://127.0.0.1:1/";

    /** Saves a profile whose last period was daysAgo days before today, as the setup screen does. */
    public static DAO save(int daysAgo) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ad_config_url", UNREACHABLE + "reklam.json")
                .putString("feed_url", UNREACHABLE + "rss.xml").commit();
        DAO dao = new DAO(context);
        dao.openWritableDatabase();
        dao.updateProfile("Ayşe", "Deniz", day(-daysAgo), "0", "");
        dao.markSettingTrue("tanitim");
        return dao;
    }

    /** The date fromToday days from today, in the app's "dd.MM.yyyy". */
    public static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
