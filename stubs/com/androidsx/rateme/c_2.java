// Stand-in for RateMe's dialog timer (com.androidsx.rateme, not served; short names kept as the
// app calls them): b counts an app launch and remembers the first one; e says whether the rate
// dialog is due (enough days since the first launch and enough launches, and the user has not
// rated or declined). The dialog (b) records a rating or "never" and restarts the count on "later".
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    private static final String PREFS = "rateme_timer";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private c_2() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts one launch; the first one also stores the start date. */
    public static void b(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    /** True when at least the given days passed since the first launch and the launches counted reach the given number. */
    public static boolean e(Context context, int days, int launches) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false) || !prefs.contains(KEY_FIRST_LAUNCH)) {
            return false;
        }
        long daysSinceFirst = (System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, 0L)) / DAY_MILLIS;
        return daysSinceFirst >= days && prefs.getInt(KEY_LAUNCHES, 0) >= launches;
    }

    /** The user rated or declined: the dialog is not due again. */
    static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    /** "Later": days and launches are counted again from now. */
    static void restart(Context context) {
        prefs(context).edit()
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .putInt(KEY_LAUNCHES, 0)
                .apply();
    }
}
