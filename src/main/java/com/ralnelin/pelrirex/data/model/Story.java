/*
 * Holds one story's nine values as Strings, filled either positionally through the constructor or
 * one at a time through the setters. The numbers, type and read flag all stay unparsed text. A
 * caller comparing them must use String equality, under which "01" and "1" are different values.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * One story row, all fields Strings in the order of TbStory's columns.
 */
public class Story {

    private String storyNo = null;
    private String groupNo = null;
    private String title = null;
    private String desc = null;
    /**
     * Stored as given with no check, so any text and null are both accepted.
     */
    private String type = null;
    /**
     * Kept exactly as passed; nothing here checks that it is non-empty or well formed.
     */
    private String link = null;
    private String read = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Story() {
    }

    /**
     * Arguments follow the field order and are all Strings, so a swap such as title and desc
     * compiles and stores the wrong text.
     */
    public Story(String storyNo, String groupNo, String title, String desc, String type, String link, String read, String dateAdded, String dateUpdated) {
        this.storyNo = storyNo;
        this.groupNo = groupNo;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.link = link;
        this.read = read;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getStoryNo() {
        return storyNo;
    }

    public void setStoryNo(String storyNo) {
        this.storyNo = storyNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
