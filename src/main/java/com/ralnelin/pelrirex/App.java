/*
 * Application subclass that installs multidex in attachBaseContext and, in onCreate, waits three
 * seconds, swaps the default and monospace typefaces for the bundled Noto font, then publishes
 * itself as a static context.
 */
package com.ralnelin.pelrirex;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.multidex.MultiDex;

import com.ralnelin.pelrirex.util.FontsOverride;
import com.ralnelin.pelrirex.util.TypeFaceUtil;

import java.util.concurrent.TimeUnit;

public class App extends Application {

    /**
     * Set only at the end of onCreate, so getContext() returns null before then.
     */
    static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(3));
        TypeFaceUtil.overrideFont(getApplicationContext(), "Noto", "NotoSansRegular.ttf");
        TypeFaceUtil.setDefaultFont(this, "DEFAULT", "NotoSansRegular.ttf");
        TypeFaceUtil.setDefaultFont(this, "MONOSPACE", "NotoSansRegular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "NotoSansRegular.ttf");
        context = this;
    }
}
