/*
 * Data access for per-language description text, one row per description number and language,
 * keyed by desc_lang_no. Besides the Record methods it offers two lookups by description number
 * and language: a text-only update and getDesc, which callers can use without knowing the row key.
 * Columns are read by position, so create's column order must stay in step with the indexes used
 * in get, getDesc and getAll.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.DescLang;

import java.util.ArrayList;
import java.util.List;

public class TbDescLang extends Table implements Record<DescLang> {

    private static final String DESC_LANG_NO = "desc_lang_no";
    private static final String DESC_NO = "desc_no";
    private static final String LANGUAGE_NO = "language_no";
    private static final String DESC = "desc";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbDescLang(String TBL_NAME, Db db) {
        super(TBL_NAME, db);
    }
 
    /**
     * date_updated is declared INTEGER here while the desc table stores it as TEXT;
     * cursor.getString still returns it as text.
     */
    public void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TBL_NAME + "("
                + DESC_LANG_NO + " INTEGER PRIMARY KEY,"
                + DESC_NO + " INTEGER NOT NULL,"
                + LANGUAGE_NO + " INTEGER NOT NULL,"
                + DESC + " TEXT NOT NULL,"
                + DATE_ADDED + " TEXT NOT NULL,"
                + DATE_UPDATED + " INTEGER NOT NULL )");
    }

    @Override
    public void add(DescLang rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DESC_LANG_NO, rawObject.getDescLangNo());
        values.put( DESC_NO, rawObject.getDescNo());
        values.put( LANGUAGE_NO, rawObject.getLanguageNo());
        values.put( DESC, rawObject.getDesc());
        values.put( DATE_ADDED, rawObject.getDateAdded());
        values.put( DATE_UPDATED, rawObject.getDateUpdated());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    @Override
    public void update(DescLang rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DESC_LANG_NO, rawObject.getDescLangNo());
        values.put( DESC_NO, rawObject.getDescNo());
        values.put( LANGUAGE_NO, rawObject.getLanguageNo());
        values.put( DESC, rawObject.getDesc());
        values.put( DATE_ADDED, rawObject.getDateAdded());
        values.put( DATE_UPDATED, rawObject.getDateUpdated());

        String selection = DESC_LANG_NO + " = ?";
        // Matches by desc_lang_no, so every column, the description number and language included,
        // is overwritten with the object's values.
        database.update( TBL_NAME, values, selection, new String[]{ rawObject.getDescLangNo() } );
    }

    /**
     * Changes only the desc column of rows matching both numbers and returns how many rows
     * changed; 0 means no row exists for that description and language, and no row is created.
     */
    public int update(String desc, String desc_no, String language_no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( DESC, desc);

        String selection = DESC_NO + " = ? AND " + LANGUAGE_NO + " = ?";
        return database.update( TBL_NAME, values, selection, new String[]{ desc_no, language_no });
    }

    @Override
    public DescLang get(String id) {
        SQLiteDatabase database  = this.db.getReadableDatabase();
        Cursor cursor = database.query(TBL_NAME, new String[] {
                DESC_LANG_NO,
                DESC_NO,
                LANGUAGE_NO,
                DESC,
                DATE_ADDED,
                DATE_UPDATED }, DESC_LANG_NO + "=?", new String[] {
                String.valueOf(id) }, null, null, null, null);

        DescLang descLang = null;
        // No match returns null; the cursor is closed in both cases.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            descLang = new DescLang(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5));
        }
        cursor.close();

        return descLang;
    }

    /**
     * Returns the text for a description in one language. With no matching row the result is ""
     * (for example desc_no "5" in language "2" with no row gives ""); a matching row whose text is
     * null gives " ".
     */
    public String getDesc(String desc_no, String language_no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + DESC_NO + " = ? AND "
                + LANGUAGE_NO + " = ?";

        String desc = "";

        Cursor cursor = database.rawQuery(selectQuery, new String[] {desc_no, language_no});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Index 3 is the desc column in create's order, which SELECT * follows.
            desc = cursor.getString(3);
        }
        cursor.close();

        if (desc == null) desc = " ";
        return desc;
    }

    @Override
    public List<DescLang> getAll() {
        // An empty table returns an empty list.
        List<DescLang> descLangList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DescLang descLang = new DescLang(
                        cursor.getString( 0 ),
                        cursor.getString( 1 ),
                        cursor.getString( 2 ),
                        cursor.getString( 3 ),
                        cursor.getString( 4 ),
                        cursor.getString( 5 ));

                descLangList.add(descLang);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return descLangList;
    }

    @Override
    public void delete(String primaryKey) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selection = DESC_LANG_NO + " = ?";
        database.delete(TBL_NAME, selection, new String[] { primaryKey });
        database.close();
    }

}
