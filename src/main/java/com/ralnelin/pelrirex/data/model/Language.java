/*
 * Carries one language's number, title and dates as Strings, plus three fields that only selection
 * lists use: the checked and enabled flags and the CheckBox shown for the row. The four-argument
 * constructor fills only the stored fields and leaves checked false, enabled true and checkBox
 * null. A new entry therefore starts unticked but selectable.
 */
package com.ralnelin.pelrirex.data.model;

import android.widget.CheckBox;

/**
 * One language row. checked, enabled and checkBox serve the selection lists only and are not
 * stored.
 */
public class Language {

    private String languageNo = null;
    private String title = null;
    private String dateAdded = null;
    private String dateUpdated = null;
    /**
     * Stays false even when the full constructor is used, so a selection list must set it from its
     * own state.
     */
    private boolean checked = false;
    private boolean enabled = true;
    /**
     * Holds a view reference, so an entry kept after its screen is gone keeps that CheckBox
     * reachable until this is set back to null.
     */
    private CheckBox checkBox = null;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Language() {
    }

    public Language(String languageNo, String title, String dateAdded, String dateUpdated) {
        this.languageNo = languageNo;
        this.title = title;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getLanguageNo() {
        return languageNo;
    }

    public void setLanguageNo(String languageNo) {
        this.languageNo = languageNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
