// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: keeps the kit it is
// started with and logs the start.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final Crashlytics kit;

    private Fabric(Context context, Crashlytics kit) {
        this.context = context;
        this.kit = kit;
    }

    public static synchronized Fabric with(Context context, Crashlytics kit) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), kit);
            Log.i("Fabric", "initialized, crashlytics disabled: "
                    + (kit.getCore() != null && kit.getCore().isDisabled()));
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }
}
