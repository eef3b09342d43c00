// Stand-in for a custom tabs helper fragment (not served; short names kept as the app calls them),
// written over androidx.browser: x1 attaches a headless fragment to the activity; while the
// activity is started it binds the custom tabs service of a browser that supports one and tells
// the A1 callback; y1 passes a may-launch hint through the session; z1 opens a link in a custom
// tab when a browser can show one, else hands it to the fallback.
package k.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class a extends Fragment {
    private static final String TAG = "k.a.a.a.a";

    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;
    private org.chromium.customtabsclient.a.a_2 connectionCallback;

    /** Returns the activity's helper, adding it first when the activity has none. */
    public static a x1(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        a helper = (a) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new a();
            fragmentManager.beginTransaction().add(helper, TAG).commitNowAllowingStateLoss();
        }
        return helper;
    }

    /** Sets the callback told when the custom tabs service connects or disconnects. */
    public void A1(org.chromium.customtabsclient.a.a_2 callback) {
        connectionCallback = callback;
    }

    /** Tells the browser a link is likely to open next; false when no session is connected. */
    public boolean y1(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        return session != null && session.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    /** Opens the link in a custom tab of a browser that supports them, else through the fallback. */
    public static void z1(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                          org.chromium.customtabsclient.a.b fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.a(activity, uri);
            }
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindService();
    }

    @Override
    public void onStop() {
        unbindService();
        super.onStop();
    }

    private void bindService() {
        Context context = requireContext();
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (connection != null || packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0L);
                session = client.newSession(null);
                if (connectionCallback != null) {
                    connectionCallback.b();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                disconnected();
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(context, packageName, connection)) {
            connection = null;
        }
    }

    private void unbindService() {
        if (connection == null) {
            return;
        }
        requireContext().unbindService(connection);
        connection = null;
        disconnected();
    }

    private void disconnected() {
        if (session == null) {
            return;
        }
        session = null;
        if (connectionCallback != null) {
            connectionCallback.a();
        }
    }
}
