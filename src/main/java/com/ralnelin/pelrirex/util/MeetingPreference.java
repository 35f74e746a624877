/*
 * Keeps one group's meeting state in a shared-preferences file named "Meeting_" plus the group
 * number, so each group gets its own file. Eight boolean checklist ticks default to false, four
 * figures are Strings defaulting to "0", and feedback is an int defaulting to 0. Every setter
 * writes one key with apply. clearPreference wipes all keys of that group's file at once.
 */
package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The checklist ticks and meeting figures of one group, kept until the meeting ends. The figures
 * are numeric strings, "0" until set.
 */
public class MeetingPreference {
    private static final String CIRCLE_UP = "cbkCircleUp";
    private static final String OPENING = "cbkOpening";
    private static final String ATTENDANCE = "cbkAttendance";
    private static final String REVIEW = "cbkReview";
    private static final String RECORD = "cbkRecord";
    private static final String LOANS = "cbkLoans";
    private static final String NEW = "cbkNew";
    private static final String SIGN = "cbkSign";
    private static final String GROUP_COUNT = "groupCount";
    private static final String TOTAL_SAVINGS = "totalSavings";
    private static final String TOTAL_LOANS = "totalLoans";
    private static final String OUTSTANDING_LOANS = "outstandingLoans";
    private static final String FEEDBACK = "feedback";

    private SharedPreferences preferences;

    public MeetingPreference(Context context, String groupNo) {
        // groupNo is joined as text, so "1" and "01" give different files, and a null groupNo
        // yields the file "Meeting_null".
        preferences = context.getSharedPreferences("Meeting_" + groupNo, Context.MODE_PRIVATE);
    }

    public void clearPreference() {
        // Removes every key, so all getters return their defaults again afterwards. Other groups'
        // files are untouched.
        preferences.edit().clear().apply();
    }

    public boolean isCbkCircleUp() { return preferences.getBoolean(CIRCLE_UP, false); }
    public void setCbkCircleUp(boolean value) { putBoolean(CIRCLE_UP, value); }
    public boolean isCbkOpening() { return preferences.getBoolean(OPENING, false); }
    public void setCbkOpening(boolean value) { putBoolean(OPENING, value); }
    public boolean isCbkAttendance() { return preferences.getBoolean(ATTENDANCE, false); }
    public void setCbkAttendance(boolean value) { putBoolean(ATTENDANCE, value); }
    public boolean isCbkReview() { return preferences.getBoolean(REVIEW, false); }
    public void setCbkReview(boolean value) { putBoolean(REVIEW, value); }
    public boolean isCbkRecord() { return preferences.getBoolean(RECORD, false); }
    public void setCbkRecord(boolean value) { putBoolean(RECORD, value); }
    public boolean isCbkLoans() { return preferences.getBoolean(LOANS, false); }
    public void setCbkLoans(boolean value) { putBoolean(LOANS, value); }
    public boolean isCbkNew() { return preferences.getBoolean(NEW, false); }
    public void setCbkNew(boolean value) { putBoolean(NEW, value); }
    public boolean isCbkSign() { return preferences.getBoolean(SIGN, false); }
    public void setCbkSign(boolean value) { putBoolean(SIGN, value); }

    /**
     * Values are stored exactly as passed, with no check that they are numeric. A caller summing
     * them must parse each one and handle anything else.
     */
    public String getGroupCount() { return preferences.getString(GROUP_COUNT, "0"); }
    public void setGroupCount(String value) { putString(GROUP_COUNT, value); }
    public String getTotalSavings() { return preferences.getString(TOTAL_SAVINGS, "0"); }
    public void setTotalSavings(String value) { putString(TOTAL_SAVINGS, value); }
    public String getTotalLoans() { return preferences.getString(TOTAL_LOANS, "0"); }
    public void setTotalLoans(String value) { putString(TOTAL_LOANS, value); }
    public String getOutstandingLoans() { return preferences.getString(OUTSTANDING_LOANS, "0"); }
    public void setOutstandingLoans(String value) { putString(OUTSTANDING_LOANS, value); }

    /**
     * Unlike the four figures, feedback is stored as an int, so its default is 0 rather than "0".
     */
    public int getFeedback() { return preferences.getInt(FEEDBACK, 0); }
    public void setFeedback(int value) { preferences.edit().putInt(FEEDBACK, value).apply(); }

    /**
     * Each call opens its own editor and applies it, so setting several ticks makes one write per
     * tick.
     */
    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
