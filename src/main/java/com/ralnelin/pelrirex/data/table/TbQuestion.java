/*
 * Stores question rows keyed by question_no and maps them to Question objects through the Record
 * interface. Each row carries only a desc_no and two date strings. get and questionExists run the
 * same keyed query, one returning the row and the other only whether it exists. The four column
 * indexes used when reading follow the order in create.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Question;

import java.util.ArrayList;
import java.util.List;

public class TbQuestion extends Table implements Record<Question>
{
    private static final String QUESTION_NO = "question_no";
    private static final String DESC_NO = "desc_no";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbQuestion(String tbl_name, Db db) {
        super(tbl_name, db);
    }

    @Override
    public void create(SQLiteDatabase db)
    {
        // question_no is supplied by the caller, not generated. Unlike the other tables here,
        // date_updated is TEXT.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                QUESTION_NO + " INTEGER PRIMARY KEY," +
                DESC_NO + "  INTEGER NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " TEXT NOT NULL )");
    }

    /**
     * Inserts a question with its own key. On a duplicate key, SQLiteDatabase.insert returns -1
     * and the existing row stays as it was.
     */
    @Override
    public void add(Question question)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUESTION_NO, question.getQuestionNo());
        values.put(DESC_NO, question.getDescNo());
        values.put(DATE_ADDED, question.getDateAdded());
        values.put(DATE_UPDATED, question.getDateUpdated());
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    /**
     * Replaces all four columns of the matching row, keeping its key. It changes nothing if the
     * key is absent.
     */
    @Override
    public void update(Question question)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUESTION_NO, question.getQuestionNo());
        values.put(DESC_NO, question.getDescNo());
        values.put(DATE_ADDED, question.getDateAdded());
        values.put(DATE_UPDATED, question.getDateUpdated());
        db.update(TBL_NAME, values, QUESTION_NO + " = ?", new String[] {question.getQuestionNo()});
    }

    /**
     * Returns the question with this key, or null when there is none.
     */
    @Override
    public Question get(String id)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + QUESTION_NO + " = ?", new String[]{id});
        if (cursor.moveToFirst()) {
            return new Question(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3));
        }
        return null;
    }

    /**
     * Returns all the questions in no particular order, and an empty list when the table is empty.
     */
    @Override
    public List<Question> getAll() {
        List<Question> questions = new ArrayList<>();
        String sql = "SELECT  * FROM " + TBL_NAME;
        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst())
        {
            do
            {
                Question question = new Question(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3));
                questions.add(question);
            } while (cursor.moveToNext());
        }
        return questions;
    }

    /**
     * True when a row with this key is present. It lets callers check before add, since add
     * reports no error on a duplicate.
     */
    public boolean questionExists(String questionNo)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        boolean existence = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + QUESTION_NO + " = ?", new String[]{questionNo});
        if (cursor.moveToFirst())
        {
            existence = true;
        }
        return existence;
    }

    /**
     * Removes the question with this key. A missing key has no effect.
     */
    @Override
    public void delete(String id)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, QUESTION_NO + " = ?", new String[] {id});
        db.close();
    }
}
