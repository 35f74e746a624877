/*
 * Keeps meeting records in an SQLite table and moves them between Meeting objects and rows. add
 * writes a new row with an id assigned by SQLite and stores the six boolean fields as the text
 * "true" or "false"; the read methods rebuild Meeting objects and parse those fields back with
 * getBool. getAll and getMeetingData pick only rows whose uploaded column is the text "false", and
 * updateUploadedMeetingData changes that column by id, so a row keeps showing up in those two
 * reads until its uploaded value is changed. updateGroupMeetingData moves every meeting from one
 * group number to another.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Meeting;

import java.util.ArrayList;

/**
 * Handles meeting data
 */

public class TbMeetings extends Table{
    /**
     * Column names. Most reads below go by position, which follows the column order in create and
     * not the order these constants are declared in, e.g. TOTAL_LOANS is column 5 although it is
     * declared after CIRCLE_UP.
     */
    public static final String ID = "id";
    public static final String GROUP_NO = "group_no";
    public static final String FACILITATOR = "facilitator_no";
    public static final String ATTENDEES = "attendees";
    public static final String TOTAL_SAVINGS = "total_saving";
    public static final String CIRCLE_UP = "circle_up";
    public static final String TOTAL_LOANS = "total_loans";
    public static final String OPENING_CEREMONY = "opening_ceremony";
    public static final String REVIEW_MEETINGS = "review_minutes";
    public static final String RECORD_SAVINGS = "record_saving";
    public static final String SIGN_BOOK = "sign_book";
    public static final String NEW_LOANS = "new_loans";
    public static final String UPLOADED = "uploaded";
    public static final String TOTAL_OUTSTANDING_LOANS = "total_number_0f_loans";
    public static final String SESSION_FEEDBACK = "session_feedback";
    public static final String MEETING_END = "meeting_end";
    public static final String DATE_ADDED = "date_added";
    public static final String MINUTES_IMAGE = "meeting_minutes";

    public TbMeetings(String tblName, Db db) {
        super(tblName, db);
    }

    /**
     * Turns null into the four-letter text "null" instead of throwing, e.g. valueOf(null) gives
     * "null" and valueOf(12) gives "12".
     */
    public static String valueOf(Object obj){
        return obj==null?"null":obj.toString();
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; "false", null or any
     * other text, such as "yes" or "1", gives false.
     */
    public static boolean getBool(String value){
        return Boolean.parseBoolean(value);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // With IF NOT EXISTS a repeat call does nothing, so a table that already exists keeps its
        // old columns even if this list changes. The read methods index columns by their place in
        // this list: 0 id, 1 group_no, 2 facilitator_no, 3 attendees, 4 total_saving, 5
        // total_loans, 6 to 11 the six boolean fields, 12 uploaded, 13 total_number_0f_loans, 14
        // session_feedback, 15 meeting_end, 16 date_added, 17 meeting_minutes.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + "("
                + ID + " integer primary key autoincrement  ,"
                + GROUP_NO + " text not null,"
                + FACILITATOR + " text not null,"
                + ATTENDEES + " text not null,"
                + TOTAL_SAVINGS + " text not null,"
                + TOTAL_LOANS + " text not null,"
                + CIRCLE_UP + " text not null,"
                + OPENING_CEREMONY + " text not null,"
                + REVIEW_MEETINGS + " text not null,"
                + RECORD_SAVINGS + " text not null,"
                + NEW_LOANS + " text not null,"
                + SIGN_BOOK + " text not null,"
                + UPLOADED + " text not null,"
                + TOTAL_OUTSTANDING_LOANS + " text not null,"
                + SESSION_FEEDBACK + " text not null,"
                + MEETING_END + " TEXT NOT NULL,"
                + DATE_ADDED + " integer DEFAULT 0,"
                + MINUTES_IMAGE + " TEXT NOT NULL"
                + ")");
    }

    public void add(Meeting meeting) {

        SQLiteDatabase db = this.db.getWritableDatabase();

        // id is not put, so SQLite assigns the next autoincrement value; every other column is NOT
        // NULL or has a default, so each must get a value here.
        ContentValues values = new ContentValues();

        values.put(GROUP_NO, meeting.getGROUP_NO());
        values.put(FACILITATOR, meeting.getFACILITATOR());
        values.put(ATTENDEES, meeting.getATTENDEES());
        values.put(TOTAL_LOANS, meeting.getTOTAL_LOANS());
        values.put(TOTAL_SAVINGS, meeting.getTOTAL_SAVINGS());
        // String.valueOf on a boolean stores "true" or "false", which getBool reads back as the
        // same value.
        values.put(CIRCLE_UP, String.valueOf(meeting.isCIRCLE_UP()));
        values.put(OPENING_CEREMONY, String.valueOf(meeting.isOPENING_CEREMONY()));
        values.put(REVIEW_MEETINGS, String.valueOf(meeting.isREVIEW_MEETINGS()));
        values.put(RECORD_SAVINGS, String.valueOf(meeting.isRECORD_SAVINGS()));
        values.put(NEW_LOANS, String.valueOf(meeting.isNEW_LOANS()));
        values.put(SIGN_BOOK, String.valueOf(meeting.isSIGN_BOOK()));
        values.put(MEETING_END, meeting.getMEETING_END());
        // The text from getUPLOADED decides later reads: only the exact text "false" is picked up
        // by getAll and getMeetingData.
        values.put(UPLOADED, meeting.getUPLOADED());
        values.put(TOTAL_OUTSTANDING_LOANS, meeting.getTOTAL_OUTSTANDING_LOANS());
        values.put(SESSION_FEEDBACK, meeting.getSESSION_FEEDBACK());
        // date_added takes the meeting date rather than the time of the insert, and the readers
        // fetch it with getInt.
        values.put(DATE_ADDED, meeting.getMEETING_DATE());
        values.put(MINUTES_IMAGE, meeting.getMEETING_MINUTES_IMAGES());

        // Inserting Row
        db.insert(TBL_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns every meeting of one group, uploaded or not, in the order SQLite returns them; a
     * group number with no rows gives an empty list.
     */
    public ArrayList<Meeting> getListByGroupName(String groupNo) {
        ArrayList<Meeting> meetings = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TBL_NAME+" WHERE "+GROUP_NO+" =?";

        SQLiteDatabase db = this.db.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{groupNo});

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {

                // Sixteen values are read by position in create's column order, and id, date_added
                // and meeting_minutes are looked up by name with getColumnIndex, so only those
                // three keep working if columns move.
                Meeting meeting = new Meeting(
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(15),
                        getBool(cursor.getString(6)),
                        getBool(cursor.getString(7)),
                        getBool(cursor.getString(8)),
                        getBool(cursor.getString(9)),
                        getBool(cursor.getString(10)),
                        getBool(cursor.getString(10)),
                        getBool(cursor.getString(11)),
                        cursor.getString(12),
                        cursor.getString(13),
                        cursor.getString(14),
                        cursor.getInt(cursor.getColumnIndex(ID)),
                        cursor.getInt(cursor.getColumnIndex(DATE_ADDED)),
                        cursor.getString(cursor.getColumnIndex(MINUTES_IMAGE))
                );
                // Adding meeting to list
                meetings.add(meeting);
            } while (cursor.moveToNext());
        }

        // return meeting list
        return meetings;
    }

    /**
     * Returns only meetings whose uploaded text is exactly "false", across all groups; a row
     * holding "False" or "0" is left out because the match is on the text itself.
     */
    public ArrayList<Meeting> getAll() {
        ArrayList<Meeting> meetings = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TBL_NAME+" WHERE "+UPLOADED+" =?";

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"false"});

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {

                Meeting meeting = new Meeting(
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(15),
                        getBool(cursor.getString(6)),
                        getBool(cursor.getString(7)),
                        getBool(cursor.getString(8)),
                        getBool(cursor.getString(9)),
                        getBool(cursor.getString(10)),
                        getBool(cursor.getString(10)),
                        getBool(cursor.getString(11)),
                        cursor.getString(12),
                        cursor.getString(13),
                        cursor.getString(14),
                        cursor.getInt(cursor.getColumnIndex(ID)),
                        cursor.getInt(cursor.getColumnIndex(DATE_ADDED)),
                        cursor.getString(cursor.getColumnIndex(MINUTES_IMAGE))
                );
                // Adding meeting to list
                meetings.add(meeting);
            } while (cursor.moveToNext());
        }

        // return meeting list
        return meetings;
    }

    /**
     * Builds a Meeting from the first row still marked "false" and returns its toJSON text, or the
     * empty string when no such row is left. With no ORDER BY, which row comes first is up to
     * SQLite.
     */
    public String getMeetingData(){
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE "+UPLOADED+"= ? ";

        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"false"});
        if (cursor.moveToFirst()){
            Meeting meeting =  new Meeting(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(15),
                    getBool(cursor.getString(6)),
                    getBool(cursor.getString(7)),
                    getBool(cursor.getString(8)),
                    getBool(cursor.getString(9)),
                    getBool(cursor.getString(10)),
                    getBool(cursor.getString(10)),
                    getBool(cursor.getString(11)),
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getString(14),
                    cursor.getInt(cursor.getColumnIndex(ID)),
                    cursor.getInt(cursor.getColumnIndex(DATE_ADDED)),
                    cursor.getString(cursor.getColumnIndex(MINUTES_IMAGE))
            );
            return meeting.toJSON();
        }

        return "";
    }

    // Updating uploaded value of the meeting
    public int updateUploadedMeetingData(long id, String value) {
        // Sets uploaded to value for the row with this id and returns how many rows changed: 1
        // when the id exists, 0 otherwise. The id is bound as text, e.g. 42 as "42", and the
        // integer type of the id column still lets it match. Setting anything but "false" takes
        // the row out of getAll and getMeetingData.
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UPLOADED,value );
        // updating row
        return db.update(TBL_NAME, values, ID + " = ?",
                new String[] { id+"" });
    }

    // Renaming the group of all meetings of the old group
    public int updateGroupMeetingData(String oldGroupNo, String newGroupNo) {
        // Moves every meeting from group oldGroupNo to newGroupNo. Returns how many rows changed,
        // which is 0 when oldGroupNo matches no meeting.
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(GROUP_NO, newGroupNo);

        // updating row
        return db.update(TBL_NAME, values, GROUP_NO + " = ?",
                new String[] { oldGroupNo });
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void delete(SQLiteDatabase db) {
        super.delete(db);
    }
}
