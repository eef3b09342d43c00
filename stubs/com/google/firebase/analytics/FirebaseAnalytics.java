// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics 17.x). The real
// library is published only on Google's Maven repository, not on Maven Central, so it cannot be
// had here (`mvn dependency:get -Dartifact=com.google.firebase:firebase-analytics:17.6.0:aar`
// fails). This stand-in accepts events and sends or records nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Analytics is not collected in this build: the event is dropped. */
    public void logEvent(String name, Bundle params) {
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }
}
