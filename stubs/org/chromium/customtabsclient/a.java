// Stand-in for the custom tabs client sample's activity helper types (org.chromium.customtabsclient,
// not served; short names kept as the app calls them): a_2 is told when the browser's custom tabs
// service connects (b) or disconnects (a); b opens a link some other way when no browser can show
// a custom tab. The helper itself is k.a.a.a.a.
package org.chromium.customtabsclient;

import android.app.Activity;
import android.net.Uri;

public final class a {
    private a() {
    }

    /** Connection callback of the custom tabs service. */
    public interface a_2 {
        /** The service disconnected. */
        void a();

        /** The service connected; a session is ready for may-launch hints. */
        void b();
    }

    /** Fallback used when no installed browser supports custom tabs. */
    public interface b {
        void a(Activity activity, Uri uri);
    }
}
