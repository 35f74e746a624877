/*
 * Keeps training rows in an SQLite table keyed by training_no, each holding a title_no and a type.
 * Each method opens its own SQLiteDatabase from the inherited db helper, writes through
 * ContentValues and reads through cursors. Cursor columns are taken by position into Training, so
 * the column order in create fixes the indexes 0 to 4 that every reader uses. create must have
 * built the table before the other methods are called. getAll can list every row or only the rows
 * of one type.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Training;

import java.util.ArrayList;
import java.util.List;

public class TbTraining extends Table implements Record<Training> {

    /**
     * Type value for callers to pass to getAll(String); it is a String because that method binds
     * the type as a query argument.
     */
    public static final String TYPE_DEFAULT = "0";
    private static final String TRAINING_NO = "training_no";
    private static final String TITLE_NO = "title_no";
    private static final String TYPE = "type";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbTraining(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {

        String CREATE_YOURS_TABLE = "CREATE TABLE " + TBL_NAME + "("
                + TRAINING_NO + " INTEGER PRIMARY KEY,"
                + TITLE_NO + " INTEGER NOT NULL,"
                + TYPE + " INTEGER NOT NULL,"
                + DATE_ADDED + " TEXT NOT NULL,"
                + DATE_UPDATED + " TEXT NOT NULL"
                + " )";
        db.execSQL(CREATE_YOURS_TABLE);

    }

    @Override
    public void add(Training training) {
        SQLiteDatabase database = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The insert uses the model's own training_no, so a key already present makes insert
        // return -1 and no row is added.
        values.put(TRAINING_NO, training.getTrainingNo());
        values.put(TITLE_NO, training.getTitleNo());
        values.put(TYPE, training.getType());
        values.put(DATE_ADDED, training.getDateAdded());
        values.put(DATE_UPDATED, training.getDateUpdated());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    @Override
    public void update(Training training) {
        SQLiteDatabase database = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TRAINING_NO, training.getTrainingNo());
        values.put(TITLE_NO, training.getTitleNo());
        values.put(TYPE, training.getType());
        values.put(DATE_ADDED, training.getDateAdded());
        values.put(DATE_UPDATED, training.getDateUpdated());

        // Matches on training_no and rewrites all five columns; when the key is absent, nothing is
        // created.
        database.update(TBL_NAME, values, TRAINING_NO + " = ?",
                new String[]{training.getTrainingNo()});
    }

    @Override
    public Training get(String no) {
        SQLiteDatabase database = db.getReadableDatabase();

        Cursor cursor = database.query(TBL_NAME,
                new String[]{TRAINING_NO, TITLE_NO, TYPE, DATE_ADDED, DATE_UPDATED},
                TRAINING_NO + "=?", new String[]{no}, null, null, null, null);
        Training training = null;
        // Stays null when no training has this number.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            training = new Training(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4));
        }
        return training;
    }

    /**
     * Returns only the rows whose type equals the argument, for example TYPE_DEFAULT; a type no
     * row has gives an empty list, never null.
     */
    public List<Training> getAll(String type) {

        List<Training> trainingList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " WHERE " + TYPE + " = ?";

        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{type});

        // moveToFirst returns false on an empty result, which skips the do-while and leaves the
        // list empty.
        if (cursor.moveToFirst()) {
            do {
                Training training = new Training(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4));
                trainingList.add(training);
            } while (cursor.moveToNext());
        }

        return trainingList;
    }

    @Override
    public List<Training> getAll() {

        List<Training> trainingList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 4 follow the create column order because the query uses SELECT *.
                Training training = new Training(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4));
                trainingList.add(training);
            } while (cursor.moveToNext());
        }

        return trainingList;
    }

    @Override
    public void delete(String no) {
        SQLiteDatabase database = db.getWritableDatabase();
        // Deletes by primary key, so a number that is not present deletes nothing.
        database.delete(TBL_NAME, TRAINING_NO + " = ?",
                new String[]{no});
        database.close();
    }
}
