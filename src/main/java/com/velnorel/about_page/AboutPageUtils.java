/*
 * Static helpers for the about page: one tests whether a package is installed, the other resolves
 * the current theme's accent color.
 */
package com.velnorel.about_page;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;

class AboutPageUtils {
    /**
     * NameNotFoundException from getPackageInfo means no such package, giving false.
     */
    static Boolean isAppInstalled(Context context, String uri) {
        boolean app_installed;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    static int getThemeAccentColor(final Context context) {
        int colorAttr;
        // Older platforms have no framework colorAccent, so the app's own attribute is looked up
        // by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //noinspection InlinedApi
            colorAttr = android.R.attr.colorAccent;
        } else {
            colorAttr = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(colorAttr, outValue, true);
        return outValue.data;
    }
}
