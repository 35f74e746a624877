/*
 * Keeps Game records in their own SQLite table keyed by game number, with title and description
 * numbers plus two date strings, going through the table name and Db helper of the Table base
 * class. Writes build a ContentValues map by column name, and reads rebuild Game objects from five
 * string columns by position. Every method opens a fresh handle from Db, and add and delete close
 * theirs.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Game;

import java.util.ArrayList;
import java.util.List;

public class TbGame extends Table implements Record<Game> {
    private static final String GAME_NO = "game_no";
    private static final String TITLE_NO = "title_no";
    private static final String DESC_NO = "desc_no";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbGame(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Both date columns are TEXT NOT NULL here. getAll relies on this exact column order
        // because it selects * and passes columns 0 to 4 to Game in turn.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                GAME_NO + " INTEGER PRIMARY KEY," +
                TITLE_NO + " INTEGER NOT NULL," +
                DESC_NO + " INTEGER NOT NULL," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " TEXT NOT NULL" +
                " )");
    }

    @Override
    public void add(Game game) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        // All five columns are NOT NULL, so a null getter value, or a game_no already present,
        // makes insert fail by returning -1; nothing is thrown and the row is not written.
        ContentValues values = new ContentValues();
        values.put(GAME_NO, game.getGameNo());
        values.put(TITLE_NO, game.getTitleNo());
        values.put(DESC_NO, game.getDescNo());
        values.put(DATE_ADDED, game.getDateAdded());
        values.put(DATE_UPDATED, game.getDateUpdated());

        // Inserting Row
        db.insert(TBL_NAME, null, values);
        db.close(); // Closing database connection
    }

    @Override
    public void update(Game game) {
        SQLiteDatabase db = this.db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(GAME_NO, game.getGameNo());
        values.put(TITLE_NO, game.getTitleNo());
        values.put(DESC_NO, game.getDescNo());
        values.put(DATE_ADDED, game.getDateAdded());
        values.put(DATE_UPDATED, game.getDateUpdated());

        // Only the row whose game_no equals the Game's number changes; game_no is written back
        // unchanged, and an unknown number updates zero rows.
        db.update(TBL_NAME, values, GAME_NO + " = ?",
                new String[]{game.getGameNo()});
    }

    @Override
    public Game get(String gameNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();

        Cursor cursor = db.query(TBL_NAME, new String[]{
                        GAME_NO,
                        TITLE_NO,
                        DESC_NO,
                        DATE_ADDED,
                        DATE_UPDATED
                }, GAME_NO + "=?",
                new String[]{gameNo}, null, null, null, null);

        // Stays null when the cursor has no row, which is what callers get for an unknown game
        // number.
        Game game = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            game = new Game(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
            );
        }

        return game;
    }

    @Override
    public List<Game> getAll() {
        List<Game> list = new ArrayList<Game>();

        String selectQuery = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst is false and the empty list is returned. Otherwise rows
        // come in whatever order SQLite scans them, since no ORDER BY is given.
        if (cursor.moveToFirst()) {
            do {
                Game game = new Game(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                );

                list.add(game);
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public void delete(String gameNo) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, GAME_NO + " = ?", new String[]{gameNo});
        db.close();
    }
}
