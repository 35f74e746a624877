/*
 * Stores units in an SQLite table keyed by unit_no, each with a title_no and a rank that sets
 * their order. add, update, get and delete work by primary key. The listing and navigation methods
 * read rows sorted by rank ascending: getFirst, getNext and getLast walk that order, and getNext
 * and getLast see only the first four rows. Each method opens a database from the inherited db
 * helper and maps cursor columns by position into Unit, relying on the column order set in create.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Unit;

import java.util.ArrayList;
import java.util.List;

public class TbUnit extends Table implements Record<Unit> {

    private static final String UNIT_NO = "unit_no";
    private static final String TITLE_NO = "title_no";
    private static final String RANK = "rank";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbUnit(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // These columns give positions 0 to 4 for every Unit built below; rank is the column the
        // ordered queries sort by.
        String CREATE_YOURS_TABLE = "CREATE TABLE " + TBL_NAME + "("
                + UNIT_NO + " INTEGER PRIMARY KEY,"
                + TITLE_NO + " INTEGER NOT NULL,"
                + RANK + " INTEGER NOT NULL,"
                + DATE_ADDED + " TEXT NOT NULL,"
                + DATE_UPDATED + " INTEGER NOT NULL"
                + " )";
        db.execSQL(CREATE_YOURS_TABLE);
    }

    @Override
    public void add(Unit unit) {
        SQLiteDatabase database = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A unit_no already present makes insert return -1, and no row is added.
        values.put(UNIT_NO, unit.getUnitNo());
        values.put(TITLE_NO, unit.getTitleNo());
        values.put(RANK, unit.getRank());
        values.put(DATE_ADDED, unit.getDateAdded());
        values.put(DATE_UPDATED, unit.getDateUpdated());

        database.insert(TBL_NAME, null, values);
        database.close();
    }

    @Override
    public void update(Unit unit) {
        SQLiteDatabase database = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(UNIT_NO, unit.getUnitNo());
        values.put(TITLE_NO, unit.getTitleNo());
        values.put(RANK, unit.getRank());
        values.put(DATE_ADDED, unit.getDateAdded());
        values.put(DATE_UPDATED, unit.getDateUpdated());

        // Rewrites every column of the row with this unit_no, including rank, which can move the
        // unit to a new place in the ordered lists.
        database.update(TBL_NAME, values, UNIT_NO + " = ?",
                new String[]{unit.getUnitNo()});
    }

    @Override
    public Unit get(String no) {
        SQLiteDatabase database = this.db.getReadableDatabase();

        Cursor cursor = database.query(TBL_NAME, new String[]{UNIT_NO,
                        TITLE_NO, RANK, DATE_ADDED, DATE_UPDATED}, UNIT_NO + "=?",
                new String[]{no}, null, null, null, null);
        Unit unit = null;
        // Stays null when no unit has this number.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            unit = new Unit(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4));
        }
        return unit;
    }

    @Override
    public List<Unit> getAll() {

        List<Unit> unitList = new ArrayList<>();
        // Sorting by rank keeps this list in the same order that getFirst and getNext walk.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY " + RANK + " ASC";

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Unit unit = new Unit(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4));
                unitList.add(unit);
            } while (cursor.moveToNext());
        }

        return unitList;
    }

    /**
     * Returns at most passNo units, lowest ranks first. passNo is appended directly as the LIMIT
     * value, so it must be a numeric string; for example, "2" gives the two lowest-ranked units.
     */
    public List<Unit> getAll(String passNo) {

        List<Unit> unitList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY " + RANK + " ASC LIMIT " + passNo;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Unit unit = new Unit(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4));
                unitList.add(unit);
            } while (cursor.moveToNext());
        }

        return unitList;
    }

    public String getNext(String no) {
        // Only the four lowest-ranked rows are scanned, so a unit ranked fifth or later is never
        // found.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY " + RANK + " ASC LIMIT " + 4;
        SQLiteDatabase database = this.db.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String unitNo = cursor.getString(0);
                // On a match, the next row's unit_no is returned. For rows A, B, C and D in rank
                // order, B gives C, while D gives "0" because no row follows it among the four.
                if (unitNo.equals(no)) {
                    if (cursor.moveToNext()) {
                        return cursor.getString(0);
                    } else {
                        return "0";
                    }
                }
            } while (cursor.moveToNext());
        }
        // Also returns "0" when none of the four units has this number or the table is empty.
        return "0";
    }

    public Unit getLast() {
        Unit unit = null;
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY " + RANK + " ASC LIMIT " + 4;
        SQLiteDatabase database = this.db.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // moveToLast picks the highest rank among at most four rows, so with six units this
        // returns the fourth; it returns null for an empty table.
        if (cursor.moveToLast()) {
            unit = new Unit(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4));
        }

        return unit;
    }

    @Override
    public void delete(String no) {
        SQLiteDatabase database = this.db.getWritableDatabase();
        database.delete(TBL_NAME, UNIT_NO + " = ?",
                new String[]{no});
        database.close();
    }

    public String getFirst() {
        String unitNo = null;
        // LIMIT 1 after sorting by rank picks the lowest-ranked unit; unitNo stays null when the
        // table is empty.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " ORDER BY " + RANK + " ASC LIMIT " + 1;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            unitNo = cursor.getString(0);
        }
        return unitNo;
    }
}
