/*
 * Mutable holder for nine strings: facilitator and group numbers, an updated date, welcome and
 * meeting messages, the selected language number, a progress date, and browse and lesscom values.
 * Every field starts as null and is read and written through plain accessors. LanguageHelper reads
 * getLanguage from the stored record to preselect the language spinner and to compare each pick
 * against it.
 */
package com.ralnelin.pelrirex.data.model;

public class Info {

    private String facilitatorNo = null;
    private String groupNo = null;
    private String dateUpdated = null;
    private String welcomeMessage = null;
    private String meetingMessage = null;
    /**
     * Holds a language number, not a title: LanguageHelper compares it with Language.getLanguageNo
     * using equals, so it must match exactly, e.g. "1" does not match " 1".
     */
    private String language = null;
    private String progressDate = null;
    private String browse = null;
    private String lesscom = null;

    public Info(){

    }

    /**
     * Nine positional String arguments in field order; swapping two of them still compiles, since
     * all share the same type.
     */
    public Info(String facilitatorNo, String groupNo, String dateUpdated, String welcomeMessage, String meetingMessage, String language, String progressDate, String browse, String lesscom) {
        this.facilitatorNo = facilitatorNo;
        this.groupNo = groupNo;
        this.dateUpdated = dateUpdated;
        this.welcomeMessage = welcomeMessage;
        this.meetingMessage = meetingMessage;
        this.language = language;
        this.progressDate = progressDate;
        this.browse = browse;
        this.lesscom = lesscom;

    }

    public String getFacilitatorNo() {
        return facilitatorNo;
    }

    public void setFacilitatorNo(String facilitatorNo) {
        this.facilitatorNo = facilitatorNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getMeetingMessage() {
        return meetingMessage;
    }

    public void setMeetingMessage(String meetingMessage) {
        this.meetingMessage = meetingMessage;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProgressDate() {
        return progressDate;
    }

    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getLesscom() {
        return lesscom;
    }

    public void setLesscom(String lesscom) {
        this.lesscom = lesscom;
    }
}
