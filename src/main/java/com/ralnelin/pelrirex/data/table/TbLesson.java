/*
 * Stores Lesson objects in one SQLite table keyed by lesson_no and carries out the Record
 * operations on it. create builds the table, add and update write all five columns, get and getAll
 * turn rows back into Lesson objects, and delete removes a row by key. Each call opens the
 * database through the Db handed to the constructor. Values go in through the Lesson getters and
 * come back as strings in the column order of create, so the Lesson constructor's arguments must
 * follow that same order: lesson_no, unit_no, title_no, date_added, date_updated.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the lesson table
 */

public class TbLesson extends Table implements Record<Lesson> {
  /**
   * Column names used by create, add, update, get and delete; getAll reads by position instead, so
   * it depends on the order of the columns in create, not on these names.
   */
  private static final String LESSON_NO = "lesson_no";
  private static final String UNIT_NO = "unit_no";
  private static final String TITLE_NO = "title_no";
  private static final String DATE_ADDED = "date_added";
  private static final String DATE_UPDATED = "date_updated";

  public TbLesson(String tblName, Db db) {
    super(tblName, db);
  }

  @Override
  public void create(SQLiteDatabase db) {
    // With no IF NOT EXISTS, running this on a database that already holds the table makes execSQL
    // throw. lesson_no as INTEGER PRIMARY KEY is SQLite's rowid alias, so no two lessons can share
    // a number. date_updated is INTEGER while date_added is TEXT.
    db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
        LESSON_NO + " INTEGER PRIMARY KEY," +
        UNIT_NO + " INTEGER NOT NULL," +
        TITLE_NO + " INTEGER NOT NULL," +
        DATE_ADDED + " TEXT NOT NULL," +
        DATE_UPDATED + " INTEGER NOT NULL " +
        ")");
  }

  @Override
  public void add(Lesson lesson) {
    SQLiteDatabase db = this.db.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put(LESSON_NO, lesson.getLessonNo());
    values.put(UNIT_NO, lesson.getUnitNo());
    values.put(TITLE_NO, lesson.getTitleNo());
    values.put(DATE_ADDED, lesson.getDateAdded());
    values.put(DATE_UPDATED, lesson.getDateUpdated());

    // Inserting Row
    db.insert(TBL_NAME, null, values);
    // Closes the handle after the insert; by then insert has returned -1 rather than thrown if the
    // lesson_no was already taken, and that result is not passed on.
    db.close();
  }

  @Override
  public void update(Lesson lesson) {
    SQLiteDatabase db = this.db.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(LESSON_NO, lesson.getLessonNo());
    values.put(UNIT_NO, lesson.getUnitNo());
    values.put(TITLE_NO, lesson.getTitleNo());
    values.put(DATE_ADDED,  lesson.getDateAdded());
    values.put(DATE_UPDATED,  lesson.getDateUpdated());
    // Rewrites every column of the row whose lesson_no equals the lesson's own number, so the key
    // stays the same; a number with no row updates nothing.
    db.update(
        TBL_NAME,  //table
        values, // column/value
        LESSON_NO +" = ?",  // selection
        new String[] { // selection args
        lesson.getLessonNo()
    });
  }

  @Override
  public Lesson get(String id) {
    SQLiteDatabase db = this.db.getReadableDatabase();

    // The projection names the columns, so positions 0 to 4 below follow this list rather than the
    // table layout.
    Cursor cursor = db.query(TBL_NAME,
        new String[] { LESSON_NO, UNIT_NO, TITLE_NO, DATE_ADDED, DATE_UPDATED },
        LESSON_NO + "=?",
        new String[] { String.valueOf(id) },
        null,
        null,
        null,
        null);

    Lesson lesson = null;
    // Move to first row
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      lesson = new Lesson(
          cursor.getString(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4)
          );
    }
    return lesson;
  }

  @Override
  public List<Lesson> getAll() {
    List<Lesson> lessonList = new ArrayList<>();
    // Select All Query
    String selectQuery = "SELECT  * FROM " + TBL_NAME;

    SQLiteDatabase db = this.db.getWritableDatabase();
    // SELECT * returns columns in create's order, so index 0 is lesson_no and index 4 is
    // date_updated.
    Cursor cursor = db.rawQuery(selectQuery, null);

    // Loop through all rows and add to list
    if (cursor.moveToFirst()) {
      do {
        Lesson lesson = new Lesson(
            cursor.getString(0),
            cursor.getString(1),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4)
        );
        // Add lesson to list
        lessonList.add(lesson);
      } while (cursor.moveToNext());
    }
    return lessonList;
  }

  @Override
  public void delete(String id) {
    SQLiteDatabase db = this.db.getWritableDatabase();
    // Removes the row whose lesson_no equals id; an id with no row deletes nothing.
    db.delete(TBL_NAME,  //table name
        LESSON_NO + " = ?",  // selections
        new String[] { id }); //selections args

    db.close();
  }
}
