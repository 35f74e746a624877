package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per step, keyed by step_no. The SELECT * queries read columns by position, so indexes 0
 * to 13 follow the column order in create; adding or moving a column shifts every index below.
 */
public class TbStep extends Table implements Record<Step> {

    // the columns in the table
    private static final String STEP_NO = "step_no";
    private static final String MODULE_NO = "module_no";
    private static final String TITLE_NO = "title_no";
    private static final String DESC_NO = "desc_no";
    private static final String EXTRA = "extra";
    private static final String SUP = "sup";
    private static final String STORY = "story";
    private static final String QUESTION = "question";
    private static final String CASE_STUDY = "case_study";
    private static final String FORM = "form";
    private static final String GAME = "game";
    private static final String AUDIO = "audio";
    /**
     * date_added is TEXT, so ordering by it compares strings. The values must sort as text in time
     * order, for example zero-padded year-month-day, or the step order within a module breaks.
     */
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    /**
     * - TbStep class constructor
     * - constructor calls the parent constructor
     *
     * @param tblName the table name
     * @param db      the database object
     */
    public TbStep(String tblName, Db db) {

        // inheritance
        super(tblName, db);
    }

    /**
     * - create the table in SQLite
     * - override ensures the create method is from the parent and not a new method
     *
     * @param database the SQLiteDatabase object
     */
    @Override
    public void create(SQLiteDatabase database) {

        // create the table
        // the syntax depends on the DBMS
        database.execSQL(
                "CREATE TABLE " + TBL_NAME + "("
                        + STEP_NO + " INTEGER PRIMARY KEY,"
                        + MODULE_NO + " INTEGER NOT NULL,"
                        + TITLE_NO + " INTEGER NOT NULL,"
                        + DESC_NO + " INTEGER NOT NULL,"
                        + EXTRA + " INTEGER NOT NULL,"
                        + SUP + " INTEGER NOT NULL,"
                        + STORY + " TEXT,"
                        + QUESTION + " TEXT,"
                        + CASE_STUDY + " TEXT,"
                        + FORM + " TEXT,"
                        + GAME + " TEXT,"
                        + AUDIO + " TEXT,"
                        + DATE_ADDED + " TEXT NOT NULL,"
                        + DATE_UPDATED + " INTEGER NOT NULL"
                        + " )");
    }

    /**
     * - insert a record into the table
     *
     * @param step the step to insert
     */
    @Override
    public void add(Step step) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        ContentValues values = new ContentValues();

        // column name, value
        values.put(STEP_NO, step.getStepNo());
        // A step_no that already exists makes insert return -1 without throwing, and the stored
        // row stays as it was.
        values.put(MODULE_NO, step.getModuleNo());
        values.put(TITLE_NO, step.getTitleNo());
        values.put(DESC_NO, step.getDescNo());
        values.put(EXTRA, step.getExtra());
        values.put(SUP, step.getSup());
        values.put(STORY, step.getStory());
        values.put(QUESTION, step.getQuestion());
        values.put(CASE_STUDY, step.getCaseStudy());
        values.put(FORM, step.getForm());
        values.put(GAME, step.getGame());
        values.put(AUDIO, step.getAudio());
        values.put(DATE_ADDED, step.getDateAdded());
        values.put(DATE_UPDATED, step.getDateUpdated());

        // insert the record
        database.insert(TBL_NAME, null, values);
        database.close();
    }

    /**
     * update a record in the table
     *
     * @param step the step to update
     */
    @Override
    public void update(Step step) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        ContentValues values = new ContentValues();

        // column name, value
        values.put(STEP_NO, step.getStepNo());
        values.put(MODULE_NO, step.getModuleNo());
        values.put(TITLE_NO, step.getTitleNo());
        values.put(DESC_NO, step.getDescNo());
        values.put(EXTRA, step.getExtra());
        values.put(SUP, step.getSup());
        values.put(STORY, step.getStory());
        values.put(QUESTION, step.getQuestion());
        values.put(CASE_STUDY, step.getCaseStudy());
        values.put(FORM, step.getForm());
        values.put(GAME, step.getGame());
        values.put(AUDIO, step.getAudio());
        values.put(DATE_ADDED, step.getDateAdded());
        values.put(DATE_UPDATED, step.getDateUpdated());

        // step_no is also in values, with the same value the where clause matches, so the key
        // never changes. If no row has that number, nothing is updated and no row is added.
        database.update(TBL_NAME, values, "step_no = ?", new String[]{step.getStepNo()});
    }

    /**
     * get a step using the primary key
     *
     * @param key the primary key
     * @return object of the Step class or null
     */
    @Override
    public Step get(String key) {

        // get a read only reference to the database
        SQLiteDatabase database = this.db.getReadableDatabase();

        // all the columns to return
        String[] columns = new String[]{STEP_NO, MODULE_NO, TITLE_NO, DESC_NO, EXTRA, SUP, STORY, QUESTION, CASE_STUDY, FORM, GAME, AUDIO, DATE_ADDED, DATE_UPDATED};

        // see the SQLite reference page
        Cursor cursor = database.query(TBL_NAME, columns, "step_no=?", new String[]{key}, null, null, null, null);

        // moveToFirst is false when no row has the key. The indexes here follow the columns array
        // passed to query, which matches the create order.
        if (cursor.moveToFirst()) {
            // step found
            // return a Step object
            Step step = new Step(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13)
            );
            cursor.close();
            return step;

        } else {
            // no records found
            cursor.close();
            return null;
        }
    }

    /**
     * get the next step
     *
     * @param moduleNo the primary key of the module
     * @param stepNo   the primary key of the step
     * @return the primary key of the next step, or "0" if there is none
     */
    public String getNext(String moduleNo, String stepNo) {
        // Walks the module's steps in date_added order and returns the step_no after stepNo. For
        // steps added in order 4, 7, 9: "7" gives "9", "9" gives "0", and an unknown "5" gives
        // "0".
        SQLiteDatabase database = this.db.getReadableDatabase();
        // This must use the same order as getAll(moduleNo), so "next" agrees with the list a
        // caller shows.
        String query = "SELECT * FROM " + TBL_NAME + " WHERE module_no = ? ORDER BY date_added ASC";

        //store data
        Cursor cursor = database.rawQuery(query, new String[]{moduleNo});

        if (cursor.moveToFirst()) {
            do {
                // Column 0 of SELECT * is step_no. The match is exact string equality, so "07"
                // does not match a stored 7.
                if (cursor.getString(0).equals(stepNo)) {
                    if (cursor.moveToNext()) {
                        String next = cursor.getString(0);
                        cursor.close();
                        return next;
                    } else {
                        // The last step has no next step. A step actually numbered 0 cannot be
                        // told apart from this result.
                        cursor.close();
                        return "0";
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return "0";
    }

    /**
     * get the most recently added step of a module
     *
     * @param moduleNo the primary key of the module
     * @return object of the Step class or null
     */
    public Step getLast(String moduleNo) {
        // get a read only reference to the database
        SQLiteDatabase database = this.db.getReadableDatabase();

        // Newest date_added first, one row only. If two steps share the same date_added text,
        // SQLite picks either one.
        String query = "SELECT  * FROM " + TBL_NAME + " WHERE module_no = ? ORDER BY date_added DESC LIMIT 1";

        Cursor cursor = database.rawQuery(query, new String[]{moduleNo});

        if (cursor.moveToFirst()) {
            Step step = new Step(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13)
            );
            cursor.close();
            return step;
        } else {
            // A module with no steps gives null, not an empty Step.
            cursor.close();
            return null;
        }
    }

    /**
     * get all steps
     *
     * @return list of steps
     */
    @Override
    public List<Step> getAll() {
        // There is no ORDER BY, so rows come in SQLite's order. An empty table gives an empty
        // list, never null.
        List<Step> stepList = new ArrayList<>();
        //Select All Query
        String query = "SELECT * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getReadableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                stepList.add(new Step(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11),
                        cursor.getString(12),
                        cursor.getString(13)
                ));
            } while (cursor.moveToNext());
        }// return step list
        cursor.close();
        return stepList;
    }

    /**
     * get all the steps for a given module
     *
     * @param moduleNo the primary key of the module
     * @return the list of steps
     */
    public List<Step> getAll(String moduleNo) {
        List<Step> stepList = new ArrayList<>();

        SQLiteDatabase database = this.db.getReadableDatabase();
        // Oldest first, the same ordering that getNext relies on.
        String query = "SELECT * FROM " + TBL_NAME + " WHERE module_no = ? ORDER BY date_added ASC";

        //store data
        Cursor cursor = database.rawQuery(query, new String[]{moduleNo});

        if (cursor.moveToFirst()) {
            do {
                stepList.add(new Step(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11),
                        cursor.getString(12),
                        cursor.getString(13)
                ));
            } while (cursor.moveToNext());
        }// return step list
        cursor.close();
        return stepList;
    }

    /**
     * delete the record associated with the key
     *
     * @param key the primary key
     */
    @Override
    public void delete(String key) {
        //get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        //delete step
        database.delete(TBL_NAME, "step_no = ?", new String[]{key});
        database.close();
    }
}
