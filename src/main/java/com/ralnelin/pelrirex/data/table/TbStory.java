package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per story, keyed by story_no. Reads use SELECT *, so indexes 0 to 8 follow the column
 * order in create.
 */
public class TbStory extends Table implements Record<Story> {

    // the name of the columns
    private static final String STORY_NO = "story_no";
    private static final String GROUP_NO = "group_no";
    private static final String TITLE = "title";
    private static final String DESC = "desc";
    private static final String TYPE = "type";
    private static final String LINK = "link";
    private static final String READ = "read";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    /**
     * TbStory class constructor
     * - constructor calls the parent constructor
     *
     * @param tblName the table name
     * @param db      the database object
     */
    public TbStory(String tblName, Db db) {

        super(tblName, db);
    }

    /**
     * Create the table in SQLite
     *
     * @param database the SQLiteDatabase object
     */
    @Override
    public void create(SQLiteDatabase database) {

        // create the table
        // the syntax depends on the DBMS
        database.execSQL(
                "CREATE TABLE " + TBL_NAME + "("
                        + STORY_NO + " INTEGER PRIMARY KEY,"
                        + GROUP_NO + " INTEGER NOT NULL,"
                        + TITLE + "  TEXT NOT NULL,"
                        + DESC + " TEXT,"
                        + TYPE + " INTEGER NOT NULL,"
                        + LINK + " TEXT,"
                        + READ + " INTEGER NOT NULL,"
                        + DATE_ADDED + " TEXT NOT NULL,"
                        + DATE_UPDATED + " TEXT NOT NULL"
                        + " )"
        );

    }

    /**
     * insert a record into the table
     *
     * @param story the story
     */
    @Override
    public void add(Story story) {

        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(STORY_NO, story.getStoryNo());
        // A story_no that already exists makes insert return -1 without throwing, and the stored
        // row stays as it was.
        values.put(GROUP_NO, story.getGroupNo());
        values.put(TITLE, story.getTitle());
        values.put(DESC, story.getDesc());
        values.put(TYPE, story.getType());
        values.put(LINK, story.getLink());
        values.put(READ, story.getRead());
        values.put(DATE_ADDED, story.getDateAdded());
        values.put(DATE_UPDATED, story.getDateUpdated());

        // insert the record
        database.insert(TBL_NAME, null, values);
        database.close();
    }

    /**
     * update a record in the table
     *
     * @param story the story
     */
    @Override
    public void update(Story story) {

        // get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        // create an object of the ContentValues class
        // the constructor creates a map object for the column names and value
        ContentValues values = new ContentValues();

        // column name, value
        values.put(STORY_NO, story.getStoryNo());
        values.put(GROUP_NO, story.getGroupNo());
        values.put(TITLE, story.getTitle());
        values.put(DESC, story.getDesc());
        values.put(TYPE, story.getType());
        values.put(LINK, story.getLink());
        values.put(READ, story.getRead());
        values.put(DATE_ADDED, story.getDateAdded());
        // story_no is written back with the value the where clause matches, so the key stays the
        // same. An unknown key updates nothing.
        values.put(DATE_UPDATED, story.getDateUpdated());

        // update the record for the given primary key
        database.update(TBL_NAME, values, "story_no = ?", new String[]{story.getStoryNo()});

    }

    /**
     * get a story using the primary key
     *
     * @param key the primary key
     * @return object of the Story class or null
     */
    @Override
    public Story get(String key) {
        // get a read only reference to the database
        SQLiteDatabase database = this.db.getReadableDatabase();

        String query = "SELECT * FROM " + TBL_NAME + " WHERE story_no = ?";

        Cursor cursor = database.rawQuery(query, new String[]{key});

        /**
         * get the first and only record
         */
        if (cursor.moveToFirst()) {
            // story_no is the primary key, so at most one row can match.
            Story story = new Story(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8)
            );
            cursor.close();
            return story;
        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * get all the stories
     *
     * @return the list of stories
     */
    @Override
    public List<Story> getAll() {
        List<Story> storyList = new ArrayList<>();
        String query = "SELECT  * FROM " + TBL_NAME;

        SQLiteDatabase database = this.db.getWritableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, null);

        // add every record to the list
        if (cursor.moveToFirst()) {
            do {
                // There is no ORDER BY here, unlike the group queries below.
                storyList.add(new Story(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8)
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return story list
        return storyList;
    }

    /**
     * get all the stories that should NOT be part of this group
     *
     * @param groupNo the primary key of the group
     * @return the list of stories
     */
    public List<Story> getAll(String groupNo) {
        List<Story> storyList = new ArrayList<>();
        // <> keeps every story outside groupNo, newest first. For groupNo "3", stories in groups
        // 1, 2 and 5 are returned and those in group 3 are not. group_no is NOT NULL, so no row is
        // lost to a null comparison.
        String query = "SELECT  * FROM " + TBL_NAME + " WHERE group_no <> ? ORDER BY date_added DESC";

        SQLiteDatabase database = this.db.getWritableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, new String[]{groupNo});

        // add every record to the list
        if (cursor.moveToFirst()) {
            do {
                storyList.add(new Story(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8)
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return story list
        return storyList;
    }

    /**
     * get all the stories that SHOULD be part of this group
     *
     * @param groupNo the primary key of the group
     * @return the list of stories
     */
    public List<Story> getAllGroup(String groupNo) {
        List<Story> storyList = new ArrayList<>();
        // Only this group's stories, newest first. An unknown group gives an empty list.
        String query = "SELECT * FROM " + TBL_NAME + " WHERE group_no = ? ORDER BY date_added DESC";

        SQLiteDatabase database = this.db.getWritableDatabase();

        //store data
        Cursor cursor = database.rawQuery(query, new String[]{groupNo});

        // add every record to the list
        if (cursor.moveToFirst()) {
            do {
                storyList.add(new Story(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8)
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return story list
        return storyList;
    }

    /**
     * If the story already exists,
     * return true
     *
     * @param storyNo primary key of the story
     * @return boolean false = no story
     */
    public boolean storyExists(String storyNo) {
        SQLiteDatabase database = this.db.getWritableDatabase();

        String query = "SELECT * FROM " + TBL_NAME + " WHERE story_no = ?";

        // see the SQLite reference page
        Cursor cursor = database.rawQuery(query, new String[]{storyNo});

        // True on the first match. Since story_no is the primary key, there is never more than one
        // row.
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * get the number of stories the group has
     *
     * @param group_no the primary key of the group
     * @return count of stories
     */

    public int getCount(String group_no) {
        String query = "SELECT  * FROM " + TBL_NAME + " WHERE group_no = ?";

        Cursor cursor = this.db.getReadableDatabase().rawQuery(query, new String[]{group_no});

        // The number of matching rows, which is 0 for a group with no stories. The cursor is
        // closed only after the count is taken.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * delete the record associated with the key
     *
     * @param key the primary key
     */
    @Override
    public void delete(String key) {
        //get a reference to the writableDB object
        SQLiteDatabase database = this.db.getWritableDatabase();

        //delete story
        database.delete(TBL_NAME, "story_no = ?", new String[]{key});
        database.close();
    }
}
