/*
 * Stores picture rows in a SQLite table keyed by picture_no and maps them to Picture objects
 * through the Record interface. create defines the six columns. add, update, get and getAll all
 * read or write them in that order, so the constructor arguments from index 0 to 5 depend on it.
 * The table name and the Db helper come from the Table base class.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class TbPicture extends Table implements Record<Picture>
{
    private static final String PICTURE_NO = "picture_no";
    private static final String GROUP_NO = "group_no";
    private static final String TITLE_NO = "title_no";
    private static final String PHOTO = "photo";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbPicture(String tbl_name, Db db) {
        super(tbl_name, db);
    }

    @Override
    public void create(SQLiteDatabase db)
    {
        // picture_no is supplied by the caller rather than generated, and photo is required, so a
        // picture with a null photo is rejected by the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                PICTURE_NO + " INTEGER PRIMARY KEY," +
                GROUP_NO + " INTEGER NOT NULL," +
                TITLE_NO + " INTEGER NOT NULL," +
                PHOTO + " TEXT NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " INTEGER NOT NULL )");
    }

    /**
     * Inserts a picture with its own key. On a key clash or a NOT NULL violation,
     * SQLiteDatabase.insert returns -1 instead of throwing, so the row is simply not added.
     */
    @Override
    public void add(Picture picture)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PICTURE_NO, picture.getPictureNo());
        values.put(GROUP_NO, picture.getGroupNo());
        values.put(TITLE_NO, picture.getTitleNo());
        values.put(PHOTO, picture.getPhoto());
        values.put(DATE_ADDED, picture.getDateAdded());
        values.put(DATE_UPDATED, picture.getDateUpdated());
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    /**
     * Overwrites all the columns of the row that has this picture's key, writing the key back to
     * the same value. It has no effect if the key is absent.
     */
    @Override
    public void update(Picture picture)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PICTURE_NO, picture.getPictureNo());
        values.put(GROUP_NO, picture.getGroupNo());
        values.put(TITLE_NO, picture.getTitleNo());
        values.put(PHOTO, picture.getPhoto());
        values.put(DATE_ADDED, picture.getDateAdded());
        values.put(DATE_UPDATED, picture.getDateUpdated());
        db.update(TBL_NAME, values, PICTURE_NO + " = ?", new String[] {picture.getPictureNo()});
    }

    /**
     * Fetches one picture by key and returns null when the cursor is empty. getCount is checked
     * before moving to the first row so the getString calls never run on an empty result.
     */
    @Override
    public Picture get(String id)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME, new String[] {
                PICTURE_NO,
                GROUP_NO,
                TITLE_NO,
                PHOTO,
                DATE_ADDED,
                DATE_UPDATED}, PICTURE_NO + "=?",
                new String[] {String.valueOf(id)}, null, null, null, null);
        Picture picture = null;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            picture = new Picture(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5));
        }
        return picture;
    }

    /**
     * Returns every picture as a list, in no particular order, and an empty list when the table
     * has no rows. The indexes follow the column order from create.
     */
    @Override
    public List<Picture> getAll() {
        List<Picture> pictures = new ArrayList<>();
        String sql = "SELECT  * FROM " + TBL_NAME;
        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst())
        {
            do
            {
                Picture picture = new Picture(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5));
                pictures.add(picture);
            } while (cursor.moveToNext());
        }
        return pictures;
    }

    /**
     * Removes the row with the given key. Deleting a key that is not present has no effect.
     */
    @Override
    public void delete(String id)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, PICTURE_NO + " = ?", new String[] {id});
        db.close();
    }
}
