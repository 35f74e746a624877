/*
 * Stores groups in a twelve-column SQLite table keyed by group number and offers lookups by
 * number, by facilitator and by a "cached" marker, plus single-field updates. add behaves as an
 * upsert, probing for the number first, while update only rewrites an existing row. The date_added
 * column does double duty: rows whose value is the text "cached" are what getCached returns, and
 * updateDateAdded or updateGroup replace that value. Every reader builds Group from all twelve
 * columns as strings by position, so the Group constructor order must track create.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Group;

import java.util.ArrayList;
import java.util.List;

public class TbGroup extends Table implements Record<Group> {
    private static final String GROUP_NO = "group_no";
    private static final String FACILITATOR_NO = "facilitator_no";
    private static final String KIND = "kind";
    private static final String LOCATION = "location";
    private static final String NO_MALES = "no_males";
    private static final String NO_FEMALES = "no_females";
    private static final String TITLE = "title";
    private static final String DESC = "desc";
    private static final String PHOTO = "photo";
    private static final String READ = "read";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbGroup(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error against a database that already holds the
        // table. The column list fixes positions 0 to 11, which every reader below passes to
        // Group.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + "(" +
                GROUP_NO + " INTEGER PRIMARY KEY," +
                FACILITATOR_NO + " TEXT," +
                KIND + " TEXT," +
                LOCATION + " TEXT," +
                NO_MALES + " INTEGER NOT NULL," +
                NO_FEMALES + " INTEGER NOT NULL," +
                TITLE + " TEXT," +
                DESC + " TEXT," +
                PHOTO + " TEXT NOT NULL," +
                READ + " INTEGER NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " TEXT NOT NULL" +
                " )");
    }

    @Override
    public void add(Group group) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Values are keyed by column name, so their order here need not match create. NO_MALES,
        // NO_FEMALES, PHOTO, READ and both dates are NOT NULL, so a null among them makes the
        // write fail.
        values.put(GROUP_NO, group.getGroupNo());
        values.put(FACILITATOR_NO, group.getFacilitatorNo());
        values.put(KIND, group.getKind());
        values.put(LOCATION, group.getLocation());
        values.put(NO_MALES, group.getNoMales());
        values.put(NO_FEMALES, group.getNoFemales());
        values.put(TITLE, group.getTitle());
        values.put(DESC, group.getDesc());
        values.put(PHOTO, group.getPhoto());
        values.put(READ, group.getRead());
        values.put(DATE_ADDED, group.getDateAdded());
        values.put(DATE_UPDATED, group.getDateUpdated());

        // Column names are case-insensitive in SQLite, so GROUP_NO here matches group_no. A hit
        // turns add into an update of that row and a miss inserts it. For example, adding group
        // "12" to an empty table inserts it, and a second add of "12" rewrites the same row
        // instead of failing on the key.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " WHERE GROUP_NO  =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{group.getGroupNo()});
        if (cursor.moveToFirst()) {
            db.update(TBL_NAME, values, GROUP_NO + " = ?", new String[]{group.getGroupNo()});
        } else {
            db.insert(TBL_NAME, null, values);
        }

        // Closed only after both the probe and the write, since both use this handle.
        db.close(); // Closing database connection
    }

    @Override
    public void update(Group group) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(GROUP_NO, group.getGroupNo());
        values.put(FACILITATOR_NO, group.getFacilitatorNo());
        values.put(KIND, group.getKind());
        values.put(LOCATION, group.getLocation());
        values.put(NO_MALES, group.getNoMales());
        values.put(NO_FEMALES, group.getNoFemales());
        values.put(TITLE, group.getTitle());
        values.put(DESC, group.getDesc());
        values.put(PHOTO, group.getPhoto());
        values.put(READ, group.getRead());
        values.put(DATE_ADDED, group.getDateAdded());
        values.put(DATE_UPDATED, group.getDateUpdated());

        // Unlike add, a missing group_no leaves the table unchanged; nothing is inserted.
        db.update(TBL_NAME, values, GROUP_NO + " = ?",
                new String[]{group.getGroupNo()});
    }

    /**
     * Writes only date_added for one group. Any exception is printed and swallowed, so callers get
     * no signal that the write failed.
     */
    public void updateDateAdded(String groupNo, String date) {
        try {
            SQLiteDatabase db = this.db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DATE_ADDED, date);

            db.update(TBL_NAME, values, GROUP_NO + " = ?",
                    new String[]{groupNo});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Group get(String groupNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE group_no = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{groupNo});

        // moveToFirst is false when no row has that number, which gives null; otherwise all twelve
        // columns are read as strings in create order.
        return cursor.moveToFirst() ? new Group(
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11)
        ) : null;
    }

    /**
     * Returns a raw ArrayList of the groups whose date_added is exactly the text "cached". A row
     * leaves this set once updateDateAdded or updateGroup stores a different value.
     */
    public ArrayList getCached() {
        ArrayList list = new ArrayList<Group>();

        SQLiteDatabase db = this.db.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " WHERE  date_added =?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{"cached"});

        // An empty result gives an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                Group group = new Group(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );
                list.add(group);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Renumbers a group and replaces its date_added in one statement, so the row with groupNo gets
     * toGroupNo as its key. If toGroupNo already belongs to another row, update raises a
     * constraint exception, which is caught and printed, leaving both rows as they were.
     */
    public void updateGroup(String groupNo, String dateAdded, String toGroupNo) {
        try {
            SQLiteDatabase db = this.db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DATE_ADDED, dateAdded);
            values.put(GROUP_NO, toGroupNo);

            db.update(TBL_NAME, values, GROUP_NO + " = ?",
                    new String[]{groupNo});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateDateUpdated(String groupNo, String dateUpdated) {
        try {
            SQLiteDatabase db = this.db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DATE_UPDATED, dateUpdated);
            // group_no is set to the same value matched in the WHERE clause, so the key stays as
            // it is and only date_updated really changes.
            values.put(GROUP_NO, groupNo);

            db.update(TBL_NAME, values, GROUP_NO + " = ?",
                    new String[]{groupNo});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Group> getAll() {
        List<Group> list = new ArrayList<Group>();
        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // No ORDER BY, so rows come in SQLite's scan order; an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Group group = new Group(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );

                list.add(group);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public List<Group> getAll(String groupNo) {
        List<Group> list = new ArrayList<Group>();
        // Returns every group except groupNo. date_added is compared as text, so DESC puts a row
        // marked "cached" ahead of any value beginning with a digit, since lowercase letters sort
        // after digits.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " WHERE group_no <> ? ORDER BY date_added DESC";

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{groupNo});

        if (cursor.moveToFirst()) {
            do {
                Group group = new Group(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );

                list.add(group);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public List<Group> getAllFacilitator(String facilitatorNo) {
        List<Group> list = new ArrayList<Group>();
        // Same ordering as getAll(groupNo), filtered to one facilitator; an unknown facilitator
        // gives an empty list.
        String selectQuery = "SELECT  * FROM " + TBL_NAME + " WHERE facilitator_no = ? ORDER BY date_added DESC";

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{facilitatorNo});

        if (cursor.moveToFirst()) {
            do {
                Group group = new Group(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );

                list.add(group);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public void deleteGroup(String groupNo) {
        // Removes the row with execSQL and bound arguments. The effect matches delete(groupNo)
        // below, which goes through SQLiteDatabase.delete.
        String query = "DELETE FROM " + TBL_NAME + " WHERE  group_no = ? ";
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.execSQL(query, new String[]{groupNo});
        db.close(); // Closing database connection
    }

    @Override
    public void delete(String groupNo) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, GROUP_NO + " = ?", new String[]{groupNo});
        db.close();
    }

    /**
     * True as soon as one row matches. The probe has the same shape that add uses to choose
     * between update and insert.
     */
    public boolean groupExists(String groupNo) {
        boolean exist = false;
        SQLiteDatabase db = this.db.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE group_no = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{groupNo});

        if (cursor.moveToFirst()) {
            exist = true;
        }
        return exist;
    }

}
