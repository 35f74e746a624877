/*
 * Holds one training's number, a title number, its type and its dates, all as unparsed Strings
 * filled through the constructor or setters. Nothing here checks or converts any of them.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * One form (training): its title number and type, all Strings as stored.
 */
public class Training {

    private String trainingNo = null;
    private String titleNo = null;
    /**
     * Stored as text without checks, so a caller must compare it with String equality.
     */
    private String type = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Training() {
    }

    /**
     * Arguments follow the field order. Since all five are Strings, a swapped pair compiles and
     * stores wrong values.
     */
    public Training(String trainingNo, String titleNo, String type, String dateAdded, String dateUpdated) {
        this.trainingNo = trainingNo;
        this.titleNo = titleNo;
        this.type = type;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getTrainingNo() {
        return trainingNo;
    }

    public void setTrainingNo(String trainingNo) {
        this.trainingNo = trainingNo;
    }

    public String getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(String titleNo) {
        this.titleNo = titleNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
