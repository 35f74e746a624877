/*
 * Holds one meeting's record (text counts, seven checklist flags, an id, a date and a minutes
 * picture) and turns it into a JSON object string with toJSON. Values come in through the full
 * constructor or the setters. The count fields stay Strings until toJSON parses them, so they must
 * hold integer text by the time it runs. The minutes picture arrives as a Bitmap through
 * setMEETING_MINUTES_IMAGES and is stored as Base64 JPEG text, which toJSON then writes out.
 */
package com.ralnelin.pelrirex.data.model;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class Meeting {

    /**
     * String fields start empty rather than null, so an object made with the no-argument
     * constructor returns "" from these getters.
     */
    private String GROUP_NO = "";
    private String FACILITATOR = "";
    private String ATTENDEES = "";
    private String TOTAL_SAVINGS = "";
    private String TOTAL_LOANS = "";

    private String UPLOADED = "";
    private String MEETING_END = "";
    private String TOTAL_OUTSTANDING_LOANS = "";
    private String SESSION_FEEDBACK = "";
    private String MINUTES_IMAGE = "";
    private int MEETING_DATE = 0;

    private boolean CIRCLE_UP = false;
    private boolean OPENING_CEREMONY = false;
    private boolean REVIEW_MEETINGS = false;
    private boolean RECORD_SAVINGS = false;
    private boolean NEW_LOANS = false;
    private boolean ATTENDANCE = false;
    private boolean SIGN_BOOK = false;

    /**
     * Starts at -1 and changes only through the full constructor or setID.
     */
    private int ID = -1;

    public Meeting() {
    }

    /**
     * Parameter order differs from field order: end comes right after totalLoans, uploaded comes
     * after the seven flags, and id comes before date. minutes is stored exactly as given, while
     * setMEETING_MINUTES_IMAGES fills the same field by encoding a Bitmap.
     */
    public Meeting(String group, String facilitator, String attendees, String totalSavings, String totalLoans, String end, boolean circleUp, boolean openingCeremony, boolean reviewMeetings, boolean recordSavings, boolean newLoans, boolean attendance, boolean signBook, String uploaded, String totalOutstandingLoans, String sessionFeedback, int id, int date, String minutes) {
        GROUP_NO = group;
        FACILITATOR = facilitator;
        ATTENDEES = attendees;
        TOTAL_SAVINGS = totalSavings;
        TOTAL_LOANS = totalLoans;
        UPLOADED = uploaded;
        MEETING_END = end;
        CIRCLE_UP = circleUp;
        OPENING_CEREMONY = openingCeremony;
        REVIEW_MEETINGS = reviewMeetings;
        RECORD_SAVINGS = recordSavings;
        NEW_LOANS = newLoans;
        ATTENDANCE = attendance;
        SIGN_BOOK = signBook;

        TOTAL_OUTSTANDING_LOANS = totalOutstandingLoans;
        SESSION_FEEDBACK = sessionFeedback;
        ID = id;
        MEETING_DATE = date;
        MINUTES_IMAGE = minutes;
    }

    public String getGROUP_NO() {
        return GROUP_NO;
    }

    public void setGROUP_NO(String GROUP_NO) {
        this.GROUP_NO = GROUP_NO;
    }

    public String getFACILITATOR() {
        return FACILITATOR;
    }

    public void setFACILITATOR(String FACILITATOR) {
        this.FACILITATOR = FACILITATOR;
    }

    public String getATTENDEES() {
        return ATTENDEES;
    }

    public void setATTENDEES(String ATTENDEES) {
        this.ATTENDEES = ATTENDEES;
    }

    public String getTOTAL_SAVINGS() {
        return TOTAL_SAVINGS;
    }

    public void setTOTAL_SAVINGS(String TOTAL_SAVINGS) {
        this.TOTAL_SAVINGS = TOTAL_SAVINGS;
    }

    public String getTOTAL_LOANS() {
        return TOTAL_LOANS;
    }

    public void setTOTAL_LOANS(String TOTAL_LOANS) {
        this.TOTAL_LOANS = TOTAL_LOANS;
    }

    public String getMEETING_END() {
        return MEETING_END;
    }

    public void setMEETING_END(String MEETING_END) {
        this.MEETING_END = MEETING_END;
    }

    public boolean isCIRCLE_UP() {
        return CIRCLE_UP;
    }

    public void setCIRCLE_UP(boolean CIRCLE_UP) {
        this.CIRCLE_UP = CIRCLE_UP;
    }

    public boolean isOPENING_CEREMONY() {
        return OPENING_CEREMONY;
    }

    public void setOPENING_CEREMONY(boolean OPENING_CEREMONY) {
        this.OPENING_CEREMONY = OPENING_CEREMONY;
    }

    public boolean isREVIEW_MEETINGS() {
        return REVIEW_MEETINGS;
    }

    public void setREVIEW_MEETINGS(boolean REVIEW_MEETINGS) {
        this.REVIEW_MEETINGS = REVIEW_MEETINGS;
    }

    public boolean isRECORD_SAVINGS() {
        return RECORD_SAVINGS;
    }

    public void setRECORD_SAVINGS(boolean RECORD_SAVINGS) {
        this.RECORD_SAVINGS = RECORD_SAVINGS;
    }

    public boolean isNEW_LOANS() {
        return NEW_LOANS;
    }

    public void setNEW_LOANS(boolean NEW_LOANS) {
        this.NEW_LOANS = NEW_LOANS;
    }

    public boolean isSIGN_BOOK() {
        return SIGN_BOOK;
    }

    public void setSIGN_BOOK(boolean SIGN_BOOK) {
        this.SIGN_BOOK = SIGN_BOOK;
    }

    public String getUPLOADED() {
        return UPLOADED;
    }

    public void setUPLOADED(String UPLOADED) {
        this.UPLOADED = UPLOADED;
    }

    public boolean isATTENDANCE() {
        return ATTENDANCE;
    }

    public void setATTENDANCE(boolean ATTENDANCE) {
        this.ATTENDANCE = ATTENDANCE;
    }

    public String getTOTAL_OUTSTANDING_LOANS() {
        return TOTAL_OUTSTANDING_LOANS;
    }

    public void setTOTAL_OUTSTANDING_LOANS(String TOTAL_OUTSTANDING_LOANS) {
        this.TOTAL_OUTSTANDING_LOANS = TOTAL_OUTSTANDING_LOANS;
    }

    public String getSESSION_FEEDBACK() {
        return SESSION_FEEDBACK;
    }

    public void setSESSION_FEEDBACK(String SESSION_FEEDBACK) {
        this.SESSION_FEEDBACK = SESSION_FEEDBACK;
    }

    /**
     * The cast narrows the long and keeps only its low 32 bits: 5L stays 5, and 4294967301L (2^32
     * + 5) also becomes 5.
     */
    public void setMEETING_DATE(long meeting_date) {
        this.MEETING_DATE = (int) meeting_date;
    }

    public int getMEETING_DATE() {
        return MEETING_DATE;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Builds the object by formatting one key per append, with a comma after every entry except
     * the last. Attendees, savings and loans go through Integer.valueOf, which throws
     * NumberFormatException on text such as "" or "12.5", and that exception propagates out of
     * this method. ID, MEETING_DATE, UPLOADED and ATTENDANCE are not written. For example,
     * attendees "12" produces "attendees" : 12 with no quotes around the number.
     */
    public String toJSON() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        stringBuilder.append(String.format("\"facilitator_no\" : \"%s\",", getFACILITATOR()));
        stringBuilder.append(String.format("\"group_no\" : \"%s\",", getGROUP_NO()));
        stringBuilder.append(String.format(Locale.getDefault(), "\"attendees\" : %d,", Integer.valueOf(getATTENDEES())));
        stringBuilder.append(String.format(Locale.getDefault(), "\"total_saving\" : %d,", Integer.valueOf(getTOTAL_SAVINGS())));
        stringBuilder.append(String.format(Locale.getDefault(), "\"total_loans\" : %d,", Integer.valueOf(getTOTAL_LOANS())));

        // an unparsable loan count is sent as 0
        try {
            stringBuilder.append(String.format(Locale.getDefault(), "\"total_number_of_loans\" : %d,", Integer.valueOf(getTOTAL_OUTSTANDING_LOANS())));
        } catch (NumberFormatException e) {
            stringBuilder.append(String.format(Locale.getDefault(), "\"total_number_of_loans\" : %d,", 0));
        }

        // Each boolean is placed inside quotes, so it is sent as the string "true" or "false"
        // rather than as a JSON boolean.
        stringBuilder.append(String.format("\"circle_up\" : \"%s\",", isCIRCLE_UP()));
        stringBuilder.append(String.format("\"openining_ceremory\" : \"%s\",", isOPENING_CEREMONY()));
        stringBuilder.append(String.format("\"review_minutes\" : \"%s\",", isREVIEW_MEETINGS()));
        stringBuilder.append(String.format("\"record_saving\" : \"%s\",", isRECORD_SAVINGS()));
        stringBuilder.append(String.format("\"new_loans\" : \"%s\",", isNEW_LOANS()));
        stringBuilder.append(String.format("\"sign_book\" : \"%s\",", isSIGN_BOOK()));
        stringBuilder.append(String.format("\"meeting_end\" : \"%s\",", getMEETING_END()));
        // Base64 output uses only letters, digits, '+', '/' and '=', so the stored text fits
        // between the JSON quotes as it is.
        stringBuilder.append(String.format("\"meeting_minutes\" : \"%s\",", getMEETING_MINUTES_IMAGES()));
        // This is the last entry, so it has no trailing comma. The feedback text must parse as an
        // integer, yet %d sits inside quotes, so "3" is sent as the string "3" and not as a
        // number.
        stringBuilder.append(String.format(Locale.getDefault(), "\"session_feedback\" : \"%d\"", Integer.valueOf(getSESSION_FEEDBACK())));

        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    public String getMEETING_MINUTES_IMAGES() {
        return MINUTES_IMAGE;
    }

    /**
     * A null image leaves the stored minutes unchanged. Otherwise the Bitmap is compressed to JPEG
     * at quality 80 of 100 in memory, and only the Base64 text is kept; getMEETING_MINUTES_IMAGES
     * returns that text, not a Bitmap.
     */
    public void setMEETING_MINUTES_IMAGES(Bitmap image) {
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            // NO_WRAP keeps the encoded text on one line, as toJSON puts it inside a JSON string.
            MINUTES_IMAGE = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }
    }
}
