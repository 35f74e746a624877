/*
 * Mutable holder for a form number, a title number, a link string and added and updated dates, all
 * strings starting as null with plain getters and setters.
 */
package com.ralnelin.pelrirex.data.model;

public class Form {

    private String formNo = null;
    private String titleNo = null;
    private String link = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null for the setters to fill.
     */
    public Form(){

    }

    /**
     * Arguments are stored as given in field order; the link is kept as a plain string and is not
     * parsed or checked.
     */
    public Form(String formNo, String titleNo,String link, String dateAdded, String dateUpdated) {
        this.formNo = formNo;
        this.titleNo = titleNo;
        this.link = link;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(String titleNo) {
        this.titleNo = titleNo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
