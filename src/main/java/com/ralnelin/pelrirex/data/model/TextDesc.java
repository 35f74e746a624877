/*
 * Holds a text entry's own number together with the numbers of the title and desc it points to,
 * plus its type, category and dates. All values are Strings set through the constructor or
 * setters. Nothing here resolves titleNo or descNo to text or checks type against the values the
 * class comment names. Callers must do both and compare as Strings.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * One story or case study (type "1" or "2"), with title, desc and category numbers as Strings.
 */
public class TextDesc {

    private String textDescNo = null;
    private String titleNo = null;
    private String descNo = null;
    /**
     * Accepted as given, so a value other than "1" or "2", or null, reaches whoever reads it.
     */
    private String type = null;
    private String category = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null until the setters fill it.
     */
    public TextDesc() {
    }

    /**
     * Arguments follow the field order. Because all are Strings, swapping titleNo and descNo
     * compiles and points the entry at the wrong texts.
     */
    public TextDesc(String textDescNo, String titleNo, String descNo, String type, String category, String dateAdded, String dateUpdated) {
        this.textDescNo = textDescNo;
        this.titleNo = titleNo;
        this.descNo = descNo;
        this.type = type;
        this.category = category;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getTextDescNo() {
        return textDescNo;
    }

    public void setTextDescNo(String textDescNo) {
        this.textDescNo = textDescNo;
    }

    public String getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(String titleNo) {
        this.titleNo = titleNo;
    }

    public String getDescNo() {
        return descNo;
    }

    public void setDescNo(String descNo) {
        this.descNo = descNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
