/*
 * Stores the chosen organisation's name and id in a private shared-preferences file named
 * "AppPreference". Each setter writes one key with apply, so the write finishes in the background.
 */
package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the organisation the facilitator chose.
 */
public class AppPreference {
    private static final String ORGANIZATION = "organization";
    private static final String ORGANIZATION_ID = "organization_Id";

    private SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);
    }

    public String getOrganization() {
        // Returns "" until setOrganization has been called.
        return preferences.getString(ORGANIZATION, "");
    }

    public void setOrganization(String organization) {
        preferences.edit().putString(ORGANIZATION, organization).apply();
    }

    public int getOrganization_Id() {
        // Returns 0 when no id was saved, so an unset id cannot be told apart from a stored 0.
        return preferences.getInt(ORGANIZATION_ID, 0);
    }

    public void setOrganization_Id(int organizationId) {
        preferences.edit().putInt(ORGANIZATION_ID, organizationId).apply();
    }
}
