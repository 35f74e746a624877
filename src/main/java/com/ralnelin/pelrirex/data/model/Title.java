/*
 * Mutable holder of a title number and its added and updated dates, all strings and null until
 * set. It is filled either by the three-argument constructor or by the no-argument constructor
 * followed by the setters; no value is checked.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * Plain holder of a title_no and its dates. The text of each language is in TitleLang.
 */
public class Title {

    private String titleNo = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    public Title() {
    }

    public Title(String titleNo, String dateAdded, String dateUpdated) {
        this.titleNo = titleNo;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(String titleNo) {
        this.titleNo = titleNo;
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
}
