/*
 * Mutable holder for a game number with the title and description numbers it refers to and its
 * added and updated dates; all five are strings that start as null.
 */
package com.ralnelin.pelrirex.data.model;

public class Game {

    private String gameNo = null;
    private String titleNo = null;
    private String descNo = null;
    private String dateAdded = null;
    private String dateUpdated = null;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Game(){

    }

    /**
     * Stores the arguments as given, in the order gameNo, titleNo, descNo, dateAdded, dateUpdated,
     * without validation.
     */
    public Game(String gameNo, String titleNo,String descNo, String dateAdded, String dateUpdated) {
        this.gameNo = gameNo;
        this.titleNo = titleNo;
        this.descNo = descNo;
        this.dateAdded = dateAdded;
        this.dateUpdated = dateUpdated;
    }

    public String getGameNo() {
        return gameNo;
    }

    public void setGameNo(String gameNo) {
        this.gameNo = gameNo;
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
