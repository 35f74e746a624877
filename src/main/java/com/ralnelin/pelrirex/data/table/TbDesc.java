/*
 * Data access for the table of description records, each holding a number and added and updated
 * date strings. create defines the column order, and get and getAll read columns by position, so
 * the two must stay in step. The Record methods add, update, get, getAll and delete each open the
 * database through the shared Db and work on one table named by the constructor.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Desc;

import java.util.ArrayList;
import java.util.List;

public class TbDesc extends Table implements Record<Desc> {

    private static final String DESC_NO = "desc_no";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbDesc(String TBL_NAME, Db db) {
        super(TBL_NAME, db);
    }
 
    /**
     * Runs on the database handed in, so it can be called while the schema is being created.
     */
    public void create(SQLiteDatabase database) {
        // desc_no is an INTEGER PRIMARY KEY, so a second add with the same number fails;
        // SQLiteDatabase.insert then returns -1 rather than throwing.
        database.execSQL("CREATE TABLE " + TBL_NAME + "("
                + DESC_NO + " INTEGER PRIMARY KEY,"
                + DATE_ADDED + " TEXT NOT NULL,"
                + DATE_UPDATED + " TEXT NOT NULL )");
    }

    @Override
    public void add(Desc rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DESC_NO, rawObject.getDescNo());
        values.put( DATE_ADDED, rawObject.getDateAdded());
        values.put( DATE_UPDATED, rawObject.getDateUpdated());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    @Override
    public void update(Desc rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DESC_NO, rawObject.getDescNo());
        values.put( DATE_ADDED, rawObject.getDateAdded());
        values.put( DATE_UPDATED, rawObject.getDateUpdated());

        String selection = DESC_NO + " = ?";
        // Matches on desc_no and also writes desc_no back with the same value; a number with no
        // row changes nothing.
        database.update( TBL_NAME, values, selection, new String[]{ rawObject.getDescNo() } );
    }

    @Override
    public Desc get(String id) {
        SQLiteDatabase database  = this.db.getReadableDatabase();
        // Columns are requested explicitly, so indexes 0 to 2 below match desc_no, date_added and
        // date_updated.
        Cursor cursor = database.query(TBL_NAME, new String[] {
                DESC_NO,
                DATE_ADDED,
                DATE_UPDATED }, DESC_NO + "=?", new String[] {
                String.valueOf(id) }, null, null, null, null);

        Desc desc = null;
        // No match leaves desc null, so callers must check for null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            desc = new Desc(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2));
        }

        return desc;
    }

    @Override
    public List<Desc> getAll() {
        List<Desc> descList = new ArrayList<>();
        // SELECT * returns columns in create's order, which is what the fixed indexes below rely
        // on.
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        // An empty table skips the loop and returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                Desc desc = new Desc( null, null, null);
                desc.setDescNo( cursor.getString( 0 ) );
                desc.setDateAdded( cursor.getString( 1 ) );
                desc.setDateUpdated( cursor.getString( 2 ) );

                descList.add(desc);
            } while (cursor.moveToNext());
        }

        return descList;
    }

    @Override
    public void delete(String primaryKey) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selection = DESC_NO + " = ?";
        database.delete(TBL_NAME, selection, new String[] { primaryKey });
        database.close();
    }

}
