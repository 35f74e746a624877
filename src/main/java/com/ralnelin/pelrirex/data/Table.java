/*
 * Base for table helpers: a subclass supplies the table name and its create step, while dropping
 * the table and counting its rows use that name through the shared Db helper.
 */
package com.ralnelin.pelrirex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Table {

    protected String TBL_NAME = null;
    protected Db db = null;

    public Table(String tbl_name, Db db){
        this.TBL_NAME = tbl_name;
        this.db = db;
    }

    public abstract void create(SQLiteDatabase db);

    public void delete(SQLiteDatabase db){
        // IF EXISTS makes this a no-op when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME);
    }

    public int getCount(){
        String query = "SELECT  * FROM "+TBL_NAME;
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor    = db.rawQuery(query, null);
        int recCount     = cursor.getCount();
        cursor.close();
        return recCount;
    }

}
