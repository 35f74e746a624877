package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per title, keyed by title_no. Columns are read by position in create order: title_no,
 * date_added, date_updated.
 */
public class TbTitle extends Table implements Record<Title> {

    private static final String TITLE_NO = "title_no";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    /**
     * - TbTitle class constructor
     * - constructor calls the parent constructor
     *
     * @param tblName the table name
     * @param db      the database object
     */
    public TbTitle(String tblName, Db db) {

        // inherit the super class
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
                        + TITLE_NO + " INTEGER PRIMARY KEY,"
                        + DATE_ADDED + " TEXT NOT NULL,"
                        + DATE_UPDATED + " INTEGER NOT NULL"
                        + " )");
    }

    /**
     * - insert a record into the table
     *
     * @param title the title to insert
     */
    @Override
    public void add(Title title) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(TITLE_NO, title.getTitleNo());
        // A title_no that already exists makes insert return -1 without throwing, and the stored
        // row stays as it was.
        values.put(DATE_ADDED, title.getDateAdded());
        values.put(DATE_UPDATED, title.getDateUpdated());

        // insert the record
        database.insert(TBL_NAME, null, values);
        database.close();
    }

    /**
     * update a record in the table
     *
     * @param title the title to update
     */
    @Override
    public void update(Title title) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(TITLE_NO, title.getTitleNo());
        values.put(DATE_ADDED, title.getDateAdded());
        // In effect only the dates change. title_no is written back with the value the where
        // clause matches, and an unknown key updates nothing.
        values.put(DATE_UPDATED, title.getDateUpdated());

        // update the record for the given primary key
        database.update(TBL_NAME, values, "title_no = ?", new String[]{title.getTitleNo()});
    }

    /**
     * get a Title using the primary key
     *
     * @param key the primary key
     * @return object of the Title class or null
     */
    @Override
    public Title get(String key) {
        // get a read only reference to the database
        SQLiteDatabase database = this.db.getReadableDatabase();
        // Set on both branches below, so the method returns either a Title or null.
        Title title;

        // query parts: table name, columns, selection, selection args,
        // group by, having, order by, limit
        Cursor cursor = database.query(TBL_NAME,
                new String[]{TITLE_NO, DATE_ADDED, DATE_UPDATED},
                "title_no=?",
                new String[]{String.valueOf(key)},
                null, null, null, null);

        // retrieve the record by primary key
        // if successful, store data to object
        if (cursor.getCount() > 0) {
            // getCount was checked above, so this move always lands on a row. Because title_no is
            // the primary key, there is only one such row.
            cursor.moveToFirst();
            title = new Title(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2));
        } else {
            title = null;
        }
        return title;
    }

    /**
     * get all the titles
     *
     * @return list of titles
     */
    @Override
    public List<Title> getAll() {
        // There is no ORDER BY, so titles come in SQLite's order. An empty table gives an empty
        // list.
        List<Title> titleList = new ArrayList<>();
        //Select All Query
        String query = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getWritableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, null);

        //traverse cursor. stores each title into the list
        if (cursor.moveToFirst()) {
            do {
                titleList.add(new Title(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2)
                ));
            } while (cursor.moveToNext());
        }
        // return title list
        return titleList;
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

        //delete title
        database.delete(TBL_NAME, "title_no = ?", new String[]{key});
        database.close();
    }
}
