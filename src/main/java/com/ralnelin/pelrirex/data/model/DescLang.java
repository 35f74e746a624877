/*
 * Mutable holder for six strings linking a description number to a language number, with the
 * description text and its added and updated dates; every field starts as null and has a plain
 * getter and setter.
 */
package com.ralnelin.pelrirex.data.model;

public class DescLang {

    private String descLangNo = null;
    private String descNo = null;
    private String languageNo = null;
    private String desc = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null so it can be filled through the setters.
     */
    public DescLang(){

    }

    /**
     * Arguments go in declaration order descLangNo, descNo, languageNo, desc, dateAdded,
     * dateUpdated; nothing is validated, so null values are stored as given.
     */
    public DescLang(String descLangNo, String descNo, String languageNo, String desc, String dateAdded, String dateUpdated) {
        this.descLangNo = descLangNo;
        this.descNo = descNo;
        this.languageNo = languageNo;
        this.desc = desc;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getDescLangNo() {
        return descLangNo;
    }

    public void setDescLangNo(String descLangNo) {
        this.descLangNo = descLangNo;
    }

    public String getDescNo() {
        return descNo;
    }

    public void setDescNo(String descNo) {
        this.descNo = descNo;
    }

    public String getLanguageNo() {
        return languageNo;
    }

    public void setLanguageNo(String languageNo) {
        this.languageNo = languageNo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
