// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry here serves:
// keeps what is set and writes it to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Sends nothing anywhere: log and the user setters only write to logcat, while Crashlytics keeps
 * them for crash reports.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static String userEmail;
    private static String userIdentifier;

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void setUserEmail(String email) {
        userEmail = email;
        Log.i(TAG, "user email: " + email);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
