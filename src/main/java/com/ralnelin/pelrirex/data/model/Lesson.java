/*
 * Mutable holder placing a lesson number under a unit number, with a title number and added and
 * updated dates; all five strings default to null and have plain getters and setters.
 */
package com.ralnelin.pelrirex.data.model;

public class Lesson {

    private String lessonNo = null;
    private String unitNo = null;
    private String titleNo = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves all fields null for the setters.
     */
    public Lesson(){

    }

    /**
     * Arguments are stored as given in the order lessonNo, unitNo, titleNo, dateAdded,
     * dateUpdated; nothing is checked.
     */
    public Lesson(String lessonNo, String unitNo,String titleNo, String dateAdded, String dateUpdated) {
        this.lessonNo = lessonNo;
        this.unitNo = unitNo;
        this.titleNo = titleNo;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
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
