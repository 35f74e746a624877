/*
 * Records which items a group has marked done, as rows of a done number, group number and done
 * type. add writes a row and exists checks for an exact match on all three values. The table has
 * no primary key, so adding the same triple twice stores two rows and exists still reports true.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Done;

public class TbDone extends Table {

    private static final String DONE_NO = "done_no";
    private static final String GROUP_NO = "group_no";
    private static final String DONE_TYPE = "done_type";

    public TbDone(String TBL_NAME, Db db) {
        super(TBL_NAME, db);
    }
 
    public void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TBL_NAME + "("
                + DONE_NO + " INTEGER NOT NULL,"
                + GROUP_NO + " INTEGER NOT NULL,"
                + DONE_TYPE + " TEXT NOT NULL)");
    }

    public void add(Done done) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DONE_NO, done.getDoneNo());
        values.put( GROUP_NO, done.getGroupNo());
        values.put( DONE_TYPE, done.getDoneType());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    /**
     * Parameter order differs from placeholder order: the arguments are bound as done_no,
     * group_no, done_type to match the WHERE clause, so keep both in step when editing.
     */
    public boolean exists(String done_no, String done_type, String group_no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + DONE_NO + " = ? AND "
                + GROUP_NO + " = ? AND " + DONE_TYPE + " = ?";

        Cursor cursor = database.rawQuery(selectQuery, new String[] {done_no, group_no, done_type});
        // True when at least one row matches.
        return cursor.moveToFirst();
    }

}
