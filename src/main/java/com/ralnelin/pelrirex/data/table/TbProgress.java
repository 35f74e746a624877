/*
 * Records a group's progress through units, modules and steps, one row per entry, with a start
 * date and an optional end date. Rows are added with a generated key, then looked up by step,
 * module or unit together with the group. The end date is filled in later through updateDateEnded,
 * and stepEnded reads it back. getLast relies on the generated key growing with each insert to
 * find the newest entry. getProgressString hands a filtered cursor to Connect.cursorToString for
 * serialisation.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Progress;

public class TbProgress extends Table
{
    private static final String PROGRESS_NO = "progress_no";
    private static final String GROUP_NO = "group_no";
    private static final String UNIT_NO = "unit_no";
    private static final String MODULE_NO = "module_no";
    private static final String STEP_NO = "step_no";
    private static final String DATE_STARTED = "date_started";
    private static final String DATE_ENDED = "date_ended";

    public TbProgress(String tbl_name, Db db) {
        super(tbl_name, db);
    }

    @Override
    public void create(SQLiteDatabase db)
    {
        // AUTOINCREMENT makes progress_no strictly increasing and never reused, which is what lets
        // getLast treat the highest key as the most recent row. date_ended is the only nullable
        // column, so a step can be started before it is ended.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                PROGRESS_NO + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                GROUP_NO + " INTEGER NOT NULL," +
                UNIT_NO + " INTEGER NOT NULL," +
                MODULE_NO + " INTEGER NOT NULL," +
                STEP_NO + " INTEGER NOT NULL," +
                DATE_STARTED + " TEXT NOT NULL," +
                DATE_ENDED + " TEXT)");
    }

    /**
     * progress_no is left out so that SQLite assigns the next key.
     */
    public void add(Progress progress)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_NO, progress.getGroupNo());
        values.put(UNIT_NO, progress.getUnitNo());
        values.put(MODULE_NO, progress.getModuleNo());
        values.put(STEP_NO, progress.getStepNo());
        values.put(DATE_STARTED, progress.getDateStarted());
        values.put(DATE_ENDED, progress.getDateEnded());
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    /**
     * True when at least one row has both this unit and this group. The same unit in another group
     * does not count.
     */
    public boolean unitExists(String unitNo, String groupNo)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        boolean existence = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + UNIT_NO + " = ? AND " + GROUP_NO + " = ?", new String[]{unitNo, groupNo});
        if (cursor.moveToFirst())
        {
            existence = true;
        }
        return existence;
    }

    /**
     * True when this group has at least one row for the module.
     */
    public boolean moduleExists(String moduleNo, String groupNo)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        boolean existence = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + MODULE_NO + " = ? AND " + GROUP_NO + " = ?", new String[]{moduleNo, groupNo});
        if (cursor.moveToFirst())
        {
            existence = true;
        }
        return existence;
    }

    /**
     * Moves every progress row from oldGroupNo to newGroupNo. If no rows carry oldGroupNo, nothing
     * changes.
     */
    public void updateGroupNo(String oldGroupNo, String newGroupNo)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_NO, newGroupNo);
        db.update(TBL_NAME, values, GROUP_NO + " = ?", new String[] {oldGroupNo});
    }

    /**
     * True when this group has at least one row for the step, whether or not it has ended.
     */
    public boolean stepExists(String stepNo, String groupNo)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        boolean existence = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + STEP_NO + " = ? AND " + GROUP_NO + " = ?", new String[]{stepNo, groupNo});
        if (cursor.moveToFirst())
        {
            existence = true;
        }
        return existence;
    }

    /**
     * Only the first matching row is checked. The initial empty string makes a missing row count
     * as not ended, and index 6 is date_ended in create order.
     */
    public boolean stepEnded(String stepNo, String groupNo)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + STEP_NO + " = ? AND " + GROUP_NO + " = ?", new String[]{stepNo, groupNo});
        String date_ended = "";
        if (cursor.moveToFirst())
        {
            date_ended = cursor.getString(6);
        }
        // date_ended is a nullable column
        return date_ended != null && date_ended.length() > 0;
    }

    /**
     * Sets the end date on every row matching both the step and the group, so duplicate rows for
     * one step all get the same date.
     */
    public void updateDateEnded(String stepNo, String dateEnded, String groupNo)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DATE_ENDED, dateEnded);
        db.update(TBL_NAME, values, STEP_NO + " = ? AND " + GROUP_NO + " = ?", new String[] {stepNo, groupNo});
    }

    /**
     * Returns the group's row with the highest progress_no, which is the one inserted last, or
     * null if the group has no rows. Indexes 1 to 6 skip the key and map to the Progress
     * constructor in column order.
     */
    public Progress getLast(String groupNo)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + GROUP_NO + " = ? ORDER BY " + PROGRESS_NO + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{groupNo});
        if (cursor.moveToFirst()) {
            return new Progress(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6));
        }
        return null;
    }

    /**
     * Selects five columns of the group's rows for Connect.cursorToString. The step_no!='0' filter
     * drops step-0 rows: because step_no has INTEGER affinity, SQLite converts the text '0' to the
     * number 0 before comparing.
     */
    public String getProgressString(String groupNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();
        String query = "SELECT unit_no, module_no, step_no, date_started, date_ended" +
                " FROM " + TBL_NAME +
                " WHERE " + GROUP_NO + " = ?" +
                " AND " + STEP_NO + "!='0'";
        Cursor cursor = db.rawQuery(query, new String[]{groupNo});
        return Connect.cursorToString(cursor);
    }
}
