package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.TextDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * this table is to store stories & case study data
 */
public class TbTextDesc extends Table implements Record<TextDesc> {
    /**
     * text_desc_no has no unique or NOT NULL constraint, so several rows may share a number, or
     * have none. The row key is the autoincrement storyID.
     */
    private static final String TEXT_DESC_NO = "text_desc_no";
    private static final String TITLE_NO = "title_no";
    private static final String DESC_NO = "desc_no";
    private static final String TYPE = "type";
    private static final String CATEGORY = "category";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";
    /**
     * The below data are defined as static in order to be accessed by other class
     */
    public static final String STORY = "1";
    /**
     * Public so other classes can compare against the same string values.
     */
    public static final String CASE_STUDY = "2";

    // auto increment primary key
    private static final String STORY_ID = "storyID";
    /**
     * - TbTextDesc class constructor
     * - constructor calls the parent constructor
     *
     * @param tblName the table name
     * @param db      the database object
     */
    public TbTextDesc(String tblName, Db db) {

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
                        + STORY_ID + " integer primary key autoincrement, "
                        +TEXT_DESC_NO + " INTEGER ,"
                        + TITLE_NO + " INTEGER NOT NULL,"
                        + DESC_NO + "  INTEGER NOT NULL,"
                        + TYPE + " INTEGER NOT NULL,"
                        + CATEGORY + " TEXT NOT NULL,"
                        + DATE_ADDED + " TEXT NOT NULL,"
                        + DATE_UPDATED + " TEXT NOT NULL"
                        + " )"
        );
    }

    /**
     * - insert a record into the table
     *
     * @param textDesc the text description to insert
     */
    @Override
    public void add(TextDesc textDesc) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(TEXT_DESC_NO, textDesc.getTextDescNo());
        // storyID is left out, so SQLite assigns it. Adding the same text_desc_no again creates a
        // second row instead of failing.
        values.put(TITLE_NO, textDesc.getTitleNo());
        values.put(DESC_NO, textDesc.getDescNo());
        values.put(TYPE, textDesc.getType());
        values.put(CATEGORY, textDesc.getCategory());
        values.put(DATE_ADDED, textDesc.getDateAdded());
        values.put(DATE_UPDATED, textDesc.getDateUpdated());

        // the primary key value is automatically generated
        database.insert(TBL_NAME, null, values);
        database.close();
    }

    /**
     * update a record in the table
     *
     * @param textDesc the text description to update
     */
    @Override
    public void update(TextDesc textDesc) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(TEXT_DESC_NO, textDesc.getTextDescNo());
        values.put(TITLE_NO, textDesc.getTitleNo());
        values.put(DESC_NO, textDesc.getDescNo());
        values.put(TYPE, textDesc.getType());
        values.put(CATEGORY, textDesc.getCategory());
        values.put(DATE_ADDED, textDesc.getDateAdded());
        values.put(DATE_UPDATED, textDesc.getDateUpdated());

        // update the record for the given text description number
        database.update(TBL_NAME, values, "text_desc_no = ?", new String[]{textDesc.getTextDescNo()});
    }

    /**
     * get a TextDesc using the text description number
     *
     * @param key the text description number
     * @return object of the TextDesc class or null
     */
    @Override
    public TextDesc get(String key) {
        // get a read only reference to the database
        SQLiteDatabase database = this.db.getReadableDatabase();

        String query = "SELECT * FROM " + TBL_NAME + " WHERE text_desc_no = ?";

        // If several rows share the number, only the first one returned is built.
        Cursor cursor = database.rawQuery(query, new String[]{key});

        // column 0 is the auto increment id and is skipped
        if (cursor.moveToFirst()) {
            // SELECT * puts storyID at index 0, so TextDesc takes columns 1 to 7. Adding a column
            // before text_desc_no shifts these indexes.
            TextDesc textDesc = new TextDesc(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7));
            cursor.close();
            return textDesc;

        } else {
            // no records found
            cursor.close();
            return null;
        }
    }

    /**
     * get all the TextDesc
     *
     * @return list of TextDesc
     */
    @Override
    public List<TextDesc> getAll() {
        List<TextDesc> textDescList = new ArrayList<>();
        //Select All Query
        String query = "SELECT  * FROM " + TBL_NAME;
        Log.d("djf", "get: xx" + TBL_NAME);
        SQLiteDatabase database = this.db.getWritableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, null);

        //traverse cursor. stores each record into the list
        if (cursor.moveToFirst()) {
            do {
                // Same offset as get: index 0 is storyID and is not passed on.
                textDescList.add(new TextDesc(
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7)
                ));
            } while (cursor.moveToNext());
        }// return TextDesc list
        cursor.close();
        return textDescList;
    }

    /**
     * If the text description already exists,
     * return true
     *
     * @param textDescNo the text description number
     * @return boolean false = no text description
     */
    public boolean textDescExists(String textDescNo) {
        SQLiteDatabase database = this.db.getWritableDatabase();

        String query = "SELECT * FROM " + TBL_NAME + " WHERE text_desc_no = ?";

        // see the SQLite reference page
        Cursor cursor = database.rawQuery(query, new String[]{textDescNo});

        // True if at least one row has the number, however many share it.
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * delete the record associated with the key
     *
     * @param key the text description number
     */
    @Override
    public void delete(String key) {
        //get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        //delete textDesc
        database.delete(TBL_NAME, "text_desc_no = ?", new String[]{key});
        // The delete above removes every row sharing the number, not only the first.
        database.close();

    }
}
