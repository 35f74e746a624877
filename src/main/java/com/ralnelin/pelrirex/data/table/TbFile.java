/*
 * Data access for the table linking a training and a language to a file number, a file name and a
 * template name, keyed by file_no. The File type here is the app's model class, not java.io.File.
 * Besides the Record methods, getFileNo and getTemplate look up a row by training and language;
 * ResourceHelper uses getFileNo at click time to build the path of a training's PDF. Columns are
 * read by position, so create's order must stay in step with every index used below.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.File;

import java.util.ArrayList;
import java.util.List;

public class TbFile extends Table implements Record<File> {

    private static final String FILE_NO = "file_no";
    private static final String TRAINING_NO = "training_no";
    private static final String LANGUAGE_NO = "language_no";
    private static final String FILE = "file";
    private static final String TEMPLATE = "template";

    public TbFile(String TBL_NAME, Db db) {
        super(TBL_NAME, db);
    }
 
    /**
     * file_no is an INTEGER PRIMARY KEY, so adding a second row with the same number fails and
     * insert returns -1.
     */
    public void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TBL_NAME + "("
                + FILE_NO + " INTEGER PRIMARY KEY,"
                + TRAINING_NO + " INTEGER NOT NULL,"
                + LANGUAGE_NO + " INTEGER NOT NULL,"
                + FILE + " VARCHAR(255) NOT NULL,"
                + TEMPLATE + " VARCHAR(255) NOT NULL)");
    }

    @Override
    public void add(File rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( FILE_NO, rawObject.getFileNo());
        values.put( TRAINING_NO, rawObject.getTrainingNo());
        values.put( LANGUAGE_NO, rawObject.getLanguageNo());
        values.put( FILE, rawObject.getFile());
        values.put( TEMPLATE, rawObject.getTemplateFile());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    @Override
    public void update(File rawObject) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( FILE_NO, rawObject.getFileNo());
        values.put( TRAINING_NO, rawObject.getTrainingNo());
        values.put( LANGUAGE_NO, rawObject.getLanguageNo());
        values.put( FILE, rawObject.getFile());
        values.put( TEMPLATE, rawObject.getTemplateFile());

        String selection = FILE_NO + " = ?";
        // Matches by file_no and overwrites every column, including the training and language
        // numbers.
        database.update( TBL_NAME, values, selection, new String[]{ rawObject.getFileNo() } );
    }

    @Override
    public File get(String id) {
        SQLiteDatabase database  = this.db.getReadableDatabase();
        // The id is bound as given; no match returns null.
        Cursor cursor = database.query(TBL_NAME, new String[] {
                FILE_NO,
                TRAINING_NO,
                LANGUAGE_NO,
                FILE,
                TEMPLATE }, FILE_NO + "=?", new String[] {
                id }, null, null, null, null);

        File file = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            file = new File(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4));
        }

        return file;
    }

    @Override
    public List<File> getAll() {
        List<File> fileList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        // An empty table returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                File file = new File(
                        cursor.getString( 0 ),
                        cursor.getString( 1 ),
                        cursor.getString( 2 ),
                        cursor.getString( 3 ),
                        cursor.getString( 4 ));

                fileList.add(file);
            } while (cursor.moveToNext());
        }

        return fileList;
    }

    /**
     * Returns file_no (column 0) of the first row for this training and language, or null when
     * none exists; ResourceHelper shows "File Not Found" on null. Without ORDER BY, which row
     * comes first is up to SQLite when several rows match.
     */
    public String getFileNo(String training_no, String language_no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + TRAINING_NO + " = ? AND "
                + LANGUAGE_NO + " = ?";

        String file_no = null;

        Cursor cursor = database.rawQuery(selectQuery, new String[] {training_no, language_no});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            file_no =  cursor.getString(0);
        }

        return file_no;
    }

    /**
     * Same lookup as getFileNo but returns column 4, the template, or null when no row matches.
     */
    public String getTemplate(String training_no, String language_no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + TRAINING_NO + " = ? AND "
                + LANGUAGE_NO + " = ?";

        String template = null;

        Cursor cursor = database.rawQuery(selectQuery, new String[] {training_no, language_no});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            template =  cursor.getString(4);
        }

        return template;
    }

    @Override
    public void delete(String primaryKey) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        String selection = FILE_NO + " = ?";
        database.delete(TBL_NAME, selection, new String[] { primaryKey });
        database.close();
    }

}
