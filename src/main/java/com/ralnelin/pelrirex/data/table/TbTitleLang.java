/*
 * Stores per-language titles in an SQLite table keyed by title_lang_no, where each row pairs a
 * title_no and a language_no with the title text. Each method opens its own SQLiteDatabase from
 * the inherited db helper. create must build the table before any other method can find it. Rows
 * are read back by position into TitleLang, so the column order in create fixes the indexes every
 * reader uses. getTitle and the three-argument update find rows by the title_no and language_no
 * pair instead of the primary key.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.TitleLang;

import java.util.ArrayList;
import java.util.List;

public class TbTitleLang extends Table implements Record<TitleLang> {

    private static final String TITLE_LANG_NO = "title_lang_no";
    private static final String TITLE_NO = "title_no";
    private static final String LANGUAGE_NO = "language_no";
    private static final String TITLE = "title";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbTitleLang(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {

        // Column order here gives the indexes 0 to 5 read by get and getAll; date_added is
        // declared TEXT while date_updated is declared INTEGER.
        String CREATE_YOURS_TABLE = "CREATE TABLE " + TBL_NAME + "("
                + TITLE_LANG_NO + " INTEGER PRIMARY KEY,"
                + TITLE_NO + " INTEGER NOT NULL,"
                + LANGUAGE_NO + " INTEGER NOT NULL,"
                + TITLE + " TEXT NOT NULL,"
                + DATE_ADDED + " TEXT NOT NULL,"
                + DATE_UPDATED + " INTEGER NOT NULL"
                + " )";
        db.execSQL(CREATE_YOURS_TABLE);

    }

    @Override
    public void add(TitleLang titleLang) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The primary key comes from the model, so a title_lang_no already present makes
        // SQLiteDatabase.insert return -1 instead of throwing, and no row is added.
        values.put(TITLE_LANG_NO, titleLang.getTitleLangNo());
        values.put(TITLE_NO, titleLang.getTitleNo());
        values.put(LANGUAGE_NO, titleLang.getLanguageNo());
        values.put(TITLE, titleLang.getTitle());
        values.put(DATE_ADDED, titleLang.getDateAdded());
        values.put(DATE_UPDATED, titleLang.getDateUpdated());

        db.insert(TBL_NAME, null, values);
        db.close();
    }

    @Override
    public void update(TitleLang titleLang) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE_LANG_NO, titleLang.getTitleLangNo());
        values.put(TITLE_NO, titleLang.getTitleNo());
        values.put(LANGUAGE_NO, titleLang.getLanguageNo());
        values.put(TITLE, titleLang.getTitle());
        values.put(DATE_ADDED, titleLang.getDateAdded());
        values.put(DATE_UPDATED, titleLang.getDateUpdated());

        // All six columns are rewritten on the row matched by title_lang_no; if no row has that
        // key, nothing changes and no row is inserted.
        db.update(TBL_NAME, values, TITLE_LANG_NO + " = ?",
                new String[]{titleLang.getTitleLangNo()});
    }

    /**
     * Changes only the title text of rows that match both title_no and languageNo, and returns how
     * many rows changed, which is 0 when the pair does not exist; unlike update(TitleLang), it
     * leaves date_updated as it was.
     */
    public int update(String title, String no, String languageNo) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE, title);

        // Update row
        return database.update(TBL_NAME, values, TITLE_NO + " = ? AND " + LANGUAGE_NO + " = ?",
                new String[]{no, languageNo});
    }

    @Override
    public TitleLang get(String no) {
        SQLiteDatabase db = this.db.getReadableDatabase();

        Cursor cursor = db.query(TBL_NAME, new String[]{TITLE_LANG_NO, TITLE_NO, LANGUAGE_NO,
                TITLE, DATE_ADDED, DATE_UPDATED}, TITLE_LANG_NO + "=?",
                new String[]{no}, null, null, null, null);
        TitleLang titleLang = null;
        // Stays null when no row has this key; title_lang_no is the primary key, so at most one
        // row can match.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            titleLang = new TitleLang(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));
        }
        return titleLang;
    }

    @Override
    public List<TitleLang> getAll() {

        List<TitleLang> titleLangList = new ArrayList<>();
        // SELECT * returns columns in create order, which is what the position-based reads below
        // rely on.
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TitleLang titleLang = new TitleLang(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
                titleLangList.add(titleLang);
            } while (cursor.moveToNext());
        }

        return titleLangList;
    }

    /**
     * Gets a display title: it tries the requested language first, then the English row, and
     * returns a single space when neither exists, so callers never receive null.
     */
    public String getTitle(String titleNo, String languageNo) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + TITLE_NO + " = ? AND "
                + LANGUAGE_NO + " = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{titleNo, languageNo});

        // fall back to language 1 when no title exists in the requested language
        if (cursor.getCount() == 0) {
            cursor = database.rawQuery(selectQuery, new String[]{titleNo, TbLanguage.ENGLISH});
        }

        String title = " ";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Index 3 is the title column; if several rows share the pair, the first row the query
            // returns is used.
            title = cursor.getString(3);
        }
        return (title == null) ? " " : title;
    }

    @Override
    public void delete(String no) {

        SQLiteDatabase db = this.db.getWritableDatabase();
        // The delete matches the primary key, so at most one row is removed and an unknown number
        // removes nothing.
        db.delete(TBL_NAME, TITLE_LANG_NO + " = ?",
                new String[]{no});
        db.close();
    }
}
