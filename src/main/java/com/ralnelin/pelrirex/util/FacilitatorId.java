package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The facilitator is known by the phone's IMEI. Where the device gives none (no permission,
 * Android 10 and later, no phone) the ANDROID_ID is used; null if neither exists.
 */
public class FacilitatorId {

    public static String getFacID(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephony.getDeviceId();
        } catch (SecurityException ignored) {
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
