/*
 * Persists Form objects as rows of one SQLite table, one row per form number, using the table name
 * and Db helper held by the Table base class. add, update and delete write through a writable
 * handle, while get and getAll read rows back and rebuild each Form from five string columns by
 * position. Each method fetches its own handle from Db, and add and delete close it when done.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Form;

import java.util.ArrayList;
import java.util.List;

public class TbForm extends Table implements Record<Form> {
    private static final String FORM_NO = "form_no";
    private static final String TITLE_NO = "title_no";
    private static final String LINK = "link";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbForm(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // getAll selects *, so this column order is the argument order handed to the Form
        // constructor, and the two must change together. As an INTEGER PRIMARY KEY, form_no
        // doubles as the SQLite rowid and must be unique.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                FORM_NO + " INTEGER PRIMARY KEY," +
                TITLE_NO + " INTEGER NOT NULL," +
                LINK + " TEXT NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " INTEGER NOT NULL" +
                " )");
    }

    @Override
    public void add(Form form) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        // If the form_no is already stored, insert returns -1 instead of throwing, so add on an
        // existing form leaves the old row untouched; update is the path for changes.
        ContentValues values = new ContentValues();
        values.put(FORM_NO, form.getFormNo());
        values.put(TITLE_NO, form.getTitleNo());
        values.put(LINK, form.getLink());
        values.put(DATE_ADDED, form.getDateAdded());
        values.put(DATE_UPDATED, form.getDateUpdated());

        // Inserting Row
        db.insert(TBL_NAME, null, values);
        db.close(); // Closing database connection
    }

    @Override
    public void update(Form form) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FORM_NO, form.getFormNo());
        values.put(TITLE_NO, form.getTitleNo());
        values.put(LINK, form.getLink());
        values.put(DATE_ADDED, form.getDateAdded());
        values.put(DATE_UPDATED, form.getDateUpdated());

        // Every column is rewritten, form_no with its own value; a number with no row matches
        // nothing and creates nothing.
        db.update(TBL_NAME, values, FORM_NO + " = ?",
                new String[]{form.getFormNo()});
    }

    @Override
    public Form get(String formNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();

        // String.valueOf turns a null formNo into the text "null", which matches no key, so the
        // method returns null.
        Cursor cursor = db.query(TBL_NAME, new String[]{
                        FORM_NO,
                        TITLE_NO,
                        LINK,
                        DATE_ADDED,
                        DATE_UPDATED
                }, FORM_NO + "=?",
                new String[]{String.valueOf(formNo)}, null, null, null, null);

        Form form = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Indices follow the projection above, and getString returns an INTEGER column as
            // text, so a stored 7 arrives as "7".
            form = new Form(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
            );
        }

        return form;
    }

    @Override
    public List<Form> getAll() {
        List<Form> list = new ArrayList<Form>();

        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Form form = new Form(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                );

                list.add(form);
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public void delete(String formNo) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, FORM_NO + " = ?", new String[]{formNo});
        db.close();
    }
}
