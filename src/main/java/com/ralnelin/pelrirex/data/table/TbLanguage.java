/*
 * Stores languages in their own SQLite table, one row per language number with a title and two
 * more values, using the table name and Db helper of the Table base class. getAll lists them in
 * ascending date_added order. get, languageExists and delete work on one number, while add and
 * update write whole rows.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Language;

import java.util.ArrayList;
import java.util.List;

public class TbLanguage extends Table implements Record<Language> {

    /**
     * Public codes for callers; nothing in this class reads them.
     */
    public static final String ENGLISH = "1";
    public static final String AMHARIC = "2";
    private static final String LANGUAGE_NO = "language_no";
    private static final String TITLE = "title";
    private static final String DATE_ADDED = "date_added";
    /**
     * The Java name and the column name differ: Language's date-updated value is stored in the
     * update_count column, which create declares as INTEGER.
     */
    private static final String DATE_UPDATED = "update_count";

    public TbLanguage(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // getAll reads this column order by position into Language, so changing it means changing
        // the constructor call too.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                LANGUAGE_NO + " INTEGER PRIMARY KEY," +
                TITLE + " TEXT NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " INTEGER NOT NULL" +
                " )");
    }

    @Override
    public void add(Language language) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        // If the language_no is already present, insert returns -1 rather than throwing, so add
        // does not overwrite. Check languageExists or call update for existing numbers.
        ContentValues values = new ContentValues();
        values.put(LANGUAGE_NO, language.getLanguageNo());
        values.put(TITLE, language.getTitle());
        values.put(DATE_ADDED, language.getDateAdded());
        values.put(DATE_UPDATED, language.getDateUpdated());

        db.insert(TBL_NAME, null, values);
        db.close();
    }

    @Override
    public void update(Language language) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LANGUAGE_NO, language.getLanguageNo());
        values.put(TITLE, language.getTitle());
        values.put(DATE_ADDED, language.getDateAdded());
        values.put(DATE_UPDATED, language.getDateUpdated());

        // Matches by language_no and rewrites all four columns; an unknown number changes no row.
        db.update(TBL_NAME, values, LANGUAGE_NO + " = ?",
                new String[]{language.getLanguageNo()});
    }

    @Override
    public Language get(String languageNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();

        // String.valueOf turns a null languageNo into the text "null", which matches no row, so
        // the method returns null.
        Cursor cursor = db.query(TBL_NAME, new String[]{
                        LANGUAGE_NO,
                        TITLE,
                        DATE_ADDED,
                        DATE_UPDATED
                }, LANGUAGE_NO + "=?",
                new String[]{String.valueOf(languageNo)}, null, null, null, null);

        Language language = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            language = new Language(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3)
            );
        }

        return language;
    }

    @Override
    public List<Language> getAll() {
        List<Language> list = new ArrayList<Language>();

        // date_added is TEXT, so ascending order is text order, and "10" sorts before "9".
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY date_added ASC";

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Language language = new Language(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3)
                );

                list.add(language);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * True when at least one row has that number; the cursor only needs a first row.
     */
    public boolean languageExists(String languageNo) {
        boolean exist = false;
        SQLiteDatabase db = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE language_no = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{languageNo});

        if (cursor.moveToFirst()) {
            exist = true;
        }
        return exist;
    }

    @Override
    public void delete(String languageNo) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, LANGUAGE_NO + " = ?", new String[]{languageNo});
        db.close();
    }
}
