/*
 * Mutable holder of a description number and its added and updated dates, all strings and null
 * until set. It is filled either by the three-argument constructor or by the no-argument
 * constructor followed by the setters; no value is checked.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * Plain holder of a desc_no and its dates. The text of each language is in DescLang.
 */
public class Desc {

    private String descNo = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    public Desc() {
    }

    public Desc(String descNo, String dateAdded, String dateUpdated) {
        this.descNo = descNo;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getDescNo() {
        return descNo;
    }

    public void setDescNo(String descNo) {
        this.descNo = descNo;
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
