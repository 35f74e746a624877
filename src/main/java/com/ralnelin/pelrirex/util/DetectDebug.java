package com.ralnelin.pelrirex.util;

import android.content.pm.ApplicationInfo;

import com.ralnelin.pelrirex.App;

/**
 * Tells whether the running build is debuggable. Needs App to have been created.
 */
public class DetectDebug {

    public static boolean isDebug() {
        return (App.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
