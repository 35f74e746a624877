/*
 * Holds one row of settings keyed by facilitator number: the current group number, a language
 * value, a progress date and several other fields. get reads whichever row SQLite returns first.
 * Each update* helper fetches that row, changes one field on the Info object, and writes the whole
 * row back through update. A row must have been added before any update* helper runs.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Info;

public class TbInfo extends Table {
    private static final String FACILITATOR_NO = "facilitator_no";
    private static final String GROUP_NO = "group_no";
    private static final String WELCOME_MESSAGE = "welcome_message";
    private static final String MEETING_MESSAGE = "meeting_message";
    private static final String LANGUAGE = "language";
    private static final String PROGRESS_DATE = "progress_date";
    private static final String BROWSE = "browse";
    private static final String LESSCOM = "lesscom";
    private static final String DATE_UPDATED = "date_updated";

    public TbInfo(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // date_updated sits third here, not last as in the constants. get reads by position, so
        // Info's constructor receives facilitator_no, group_no, date_updated and then the
        // remaining six in this order.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                FACILITATOR_NO + " TEXT PRIMARY KEY," +
                GROUP_NO + " INTEGER NOT NULL," +
                DATE_UPDATED + " INTEGER NOT NULL," +
                WELCOME_MESSAGE + " INTEGER NOT NULL," +
                MEETING_MESSAGE + " INTEGER NOT NULL," +
                LANGUAGE + " INTEGER NOT NULL," +
                PROGRESS_DATE + " TEXT NOT NULL," +
                BROWSE + " INTEGER NOT NULL," +
                LESSCOM + " INTEGER NOT NULL" +
                ")");
    }

    /**
     * Columns are matched by name, so the put order below is free. A second add with the same
     * facilitator number fails on the primary key without throwing and keeps the first row.
     */
    public void add(Info info) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FACILITATOR_NO, info.getFacilitatorNo());
        values.put(GROUP_NO, info.getGroupNo());
        values.put(DATE_UPDATED, info.getDateUpdated());
        values.put(WELCOME_MESSAGE, info.getWelcomeMessage());
        values.put(MEETING_MESSAGE, info.getMeetingMessage());
        values.put(LANGUAGE, info.getLanguage());
        values.put(PROGRESS_DATE, info.getProgressDate());
        values.put(BROWSE, info.getBrowse());
        values.put(LESSCOM, info.getLesscom());

        db.insert(TBL_NAME, null, values);
        db.close();
    }

    public void update(Info info) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FACILITATOR_NO, info.getFacilitatorNo());
        values.put(GROUP_NO, info.getGroupNo());
        values.put(DATE_UPDATED, info.getDateUpdated());
        values.put(WELCOME_MESSAGE, info.getWelcomeMessage());
        values.put(MEETING_MESSAGE, info.getMeetingMessage());
        values.put(LANGUAGE, info.getLanguage());
        values.put(PROGRESS_DATE, info.getProgressDate());
        values.put(BROWSE, info.getBrowse());
        values.put(LESSCOM, info.getLesscom());

        // The row is found by facilitator_no, so an Info whose facilitator number differs from the
        // stored one changes nothing.
        db.update(TBL_NAME, values, FACILITATOR_NO + " = ?",
                new String[]{info.getFacilitatorNo()});
    }

    public Info get() {
        SQLiteDatabase db = this.db.getReadableDatabase();
        // There is no WHERE clause because the table is treated as holding one row; moveToFirst
        // picks the first one SQLite returns, and an empty table gives null.
        String selectQuery = "SELECT  * FROM " + TBL_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor.moveToFirst() ? new Info(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8)
        ) : null;
    }

    /**
     * Read-modify-write: the whole row is rewritten with only language changed. If the table is
     * empty, get returns null and info.setLanguage throws NullPointerException; the other update*
     * helpers below share this pattern and precondition.
     */
    public void updateLanguage(String language) {
        Info info = get();
        info.setLanguage(language);
        update(info);
    }

    public void updateBrowse(String browse) {
        Info info = get();
        info.setBrowse(browse);
        update(info);
    }

    public void updateProgress(String progress) {
        Info info = get();
        info.setProgressDate(progress);
        update(info);
    }

    public void updateLessCom(String lesscom) {
        Info info = get();
        info.setLesscom(lesscom);
        update(info);
    }

    public void updateDate(String date) {
        Info info = get();
        info.setDateUpdated(date);
        update(info);
    }

    /**
     * Moves the stored row to another group number. The row is matched by facilitator_no, so that
     * key is untouched.
     */
    public void updateGroupNo(String group_no) {
        Info info = get();
        info.setGroupNo(group_no);
        update(info);
    }
}
