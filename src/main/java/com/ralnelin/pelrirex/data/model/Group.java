/*
 * Holds one group's values as twelve Strings with no checks or conversion. Callers fill it either
 * through the twelve-argument constructor or field by field through the setters, and read it back
 * through the getters. Nothing is parsed, so numbers such as the member counts and the group
 * number stay text. Any test against FACILITATOR_NO must therefore be a String equality, as
 * FacilitatorVisibility does.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * One group row of table user. All fields are Strings in TbGroup's column order.
 */
public class Group {

    /**
     * group_no of the "facilitator only" entry (ActFacilitator).
     */
    public static final String FACILITATOR_NO = "-1";

    /**
     * FacilitatorVisibility compares this as text with FACILITATOR_NO, "" and "0" to decide
     * whether the checklist button shows, so a value such as " -1" with a space counts as a real
     * group.
     */
    private String groupNo = null;
    private String facilitatorNo = null;
    private String kind = null;
    private String location = null;
    /**
     * Member counts are kept as text. A caller adding them, for example "3" and "4" to get 7, must
     * parse each first, and a null or non-numeric value fails parsing.
     */
    private String noMales = null;
    private String noFemales = null;
    private String title = null;
    private String desc = null;
    private String photo = null;
    private String read = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Group() {
    }

    /**
     * Arguments follow the field order and are all positional Strings. Swapping two of them, such
     * as noMales and noFemales, compiles without complaint and stores the wrong values.
     */
    public Group(String groupNo, String facilitatorNo, String kind, String location, String noMales, String noFemales, String title, String desc, String photo, String read, String dateAdded, String dateUpdated) {
        this.groupNo = groupNo;
        this.facilitatorNo = facilitatorNo;
        this.kind = kind;
        this.location = location;
        this.noMales = noMales;
        this.noFemales = noFemales;
        this.title = title;
        this.desc = desc;
        this.photo = photo;
        this.read = read;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getFacilitatorNo() {
        return facilitatorNo;
    }

    public void setFacilitatorNo(String facilitatorNo) {
        this.facilitatorNo = facilitatorNo;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNoMales() {
        return noMales;
    }

    public void setNoMales(String noMales) {
        this.noMales = noMales;
    }

    public String getNoFemales() {
        return noFemales;
    }

    public void setNoFemales(String noFemales) {
        this.noFemales = noFemales;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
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
