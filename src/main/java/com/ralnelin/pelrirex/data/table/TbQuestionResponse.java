/*
 * Logs each answer a group gives to a question within a step, with a count raised, a total and the
 * answer date. add appends rows under a generated key and never updates them, so repeated answers
 * give repeated rows. questionAnswered checks whether any answer exists for a step and question.
 * getQuestionResponseString passes one group's answers to Connect.cursorToString.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.QuestionResponse;

public class TbQuestionResponse extends Table
{
    private static final String QUESTION_RESPONSE_NO = "question_response_no";
    private static final String GROUP_NO = "group_no";
    private static final String STEP_NO = "step_no";
    private static final String QUESTION_NO = "question_no";
    private static final String NO_RAISED = "no_raised";
    private static final String NO_TOTAL = "no_total";
    private static final String DATE_ANSWERED = "date_answered";

    public TbQuestionResponse(String tbl_name, Db db) {
        super(tbl_name, db);
    }

    @Override
    public void create(SQLiteDatabase db)
    {
        // AUTOINCREMENT gives every answer its own key, so the table can hold several rows for the
        // same group, step and question.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                QUESTION_RESPONSE_NO + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                GROUP_NO + " INTEGER NOT NULL," +
                STEP_NO + " INTEGER NOT NULL," +
                QUESTION_NO + " INTEGER NOT NULL," +
                NO_RAISED + " INTEGER NOT NULL," +
                NO_TOTAL + " INTEGER NOT NULL," +
                DATE_ANSWERED + " TEXT NOT NULL)");
    }

    /**
     * The key is left out so that SQLite generates it.
     */
    public void add(QuestionResponse questionResponse)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_NO, questionResponse.getGroupNo());
        values.put(STEP_NO, questionResponse.getStepNo());
        values.put(QUESTION_NO, questionResponse.getQuestionNo());
        values.put(NO_RAISED, questionResponse.getNoRaised());
        values.put(NO_TOTAL, questionResponse.getNoTotal());
        values.put(DATE_ANSWERED, questionResponse.getDateAnswered());
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    /**
     * True when any row matches this step and question. The group is not part of the filter, so an
     * answer from any group counts.
     */
    public boolean questionAnswered(String stepNo, String questionNo)
    {
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + STEP_NO + " = ? AND " + QUESTION_NO + " = ?";
        SQLiteDatabase db = this.db.getWritableDatabase();
        boolean answered = false;
        Cursor cursor = db.rawQuery(sql, new String[] {stepNo, questionNo});
        if (cursor.moveToFirst()) {
            answered = true;
        }
        return answered;
    }

    /**
     * Selects five columns of every answer row for the group, leaving out the key and group_no,
     * and returns Connect.cursorToString's text for that cursor.
     */
    public String getQuestionResponseString(String groupNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();
        String query = "SELECT step_no, question_no, no_raised, no_total, date_answered" +
                " FROM " + TBL_NAME +
                " WHERE " + GROUP_NO + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{groupNo});
        return Connect.cursorToString(cursor);
    }
}
