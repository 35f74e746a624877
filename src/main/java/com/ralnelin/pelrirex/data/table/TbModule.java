/*
 * Stores module rows in a SQLite table and reads them back as Module objects, both one by key and
 * as the ordered list for a unit. The table name and the Db helper come from the Table base class,
 * and create builds the schema that every other method relies on. All the column indexes from 0 to
 * 6 used when reading follow the column order in create, so the two must change together. Modules
 * within a unit are ordered by date_added ascending, and getAll(unitNo), getNext, getFirst,
 * getIndex and getLast all use that same order, so they agree on which module comes first, next
 * and last.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Record;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Module;

import java.util.ArrayList;
import java.util.List;

public class TbModule extends Table implements Record<Module>
{
    private static final String MODULE_NO = "module_no";
    private static final String UNIT_NO = "unit_no";
    private static final String TITLE_NO = "title_no";
    private static final String FACILITATION_NO = "facilitation_no";
    private static final String FORM = "form";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbModule(String tbl_name, Db db)
    {
        super(tbl_name, db);
    }

    public void create(SQLiteDatabase db)
    {
        // module_no is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so add expects the
        // caller to supply the key. date_added is TEXT, so sorting on it compares strings, not
        // numbers.
        db.execSQL("CREATE TABLE " + TBL_NAME + "(" +
                MODULE_NO + " INTEGER PRIMARY KEY," +
                UNIT_NO + " INTEGER NOT NULL," +
                TITLE_NO + " INTEGER NOT NULL," +
                FACILITATION_NO + " INTEGER NOT NULL," +
                FORM + " TEXT," +
                DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " INTEGER NOT NULL )");
    }

    /**
     * Inserts one row from every field of the module, including its key. SQLiteDatabase.insert
     * returns -1 rather than throwing when a row with the same module_no already exists, so a
     * duplicate add leaves the table unchanged and gives no sign of it.
     */
    public void add(Module module)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MODULE_NO, module.getModuleNo());
        values.put(UNIT_NO, module.getUnitNo());
        values.put(TITLE_NO, module.getTitleNo());
        values.put(FACILITATION_NO, module.getFacilitationNo());
        values.put(FORM, module.getForm());
        values.put(DATE_ADDED, module.getDateAdded());
        values.put(DATE_UPDATED, module.getDateUpdated());
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    /**
     * Rewrites every column of the row whose module_no matches the module. The key is written back
     * with the same value it is matched on, so the row keeps its key. If no row matches, nothing
     * changes.
     */
    public void update(Module module)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MODULE_NO, module.getModuleNo());
        values.put(UNIT_NO, module.getUnitNo());
        values.put(TITLE_NO, module.getTitleNo());
        values.put(FACILITATION_NO, module.getFacilitationNo());
        values.put(FORM, module.getForm());
        values.put(DATE_ADDED, module.getDateAdded());
        values.put(DATE_UPDATED, module.getDateUpdated());
        db.update(TBL_NAME, values, MODULE_NO + " = ?", new String[] {module.getModuleNo()});
    }

    /**
     * Looks up one module by its key and returns null when no row matches. The projection lists
     * the columns in table order, so indexes 0 to 6 map to the Module constructor arguments in the
     * same order.
     */
    public Module get(String moduleNo)
    {
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME, new String[] {
                MODULE_NO,
                UNIT_NO,
                TITLE_NO,
                FACILITATION_NO,
                FORM,
                DATE_ADDED,
                DATE_UPDATED }, MODULE_NO + "=?",
                new String[] { moduleNo },
                null,
                null,
                null,
                null);
        Module module = null;
        if (cursor.moveToFirst())
        {
            module = new Module(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6));
        }
        return module;
    }

    /**
     * Returns every module in the table in no particular order, or an empty list for an empty
     * table. SELECT * yields columns in create order, which is what the index-based reads depend
     * on.
     */
    public List<Module> getAll()
    {
        List<Module> modules = new ArrayList<>();
        String sql = "SELECT * FROM " + TBL_NAME;
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst())
        {
            do
            {
                Module module = new Module(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6));
                modules.add(module);
            } while (cursor.moveToNext());
        }
        return modules;
    }

    /**
     * Returns the modules of one unit sorted by date_added ascending. This is the sequence the
     * navigation methods below walk.
     */
    public List<Module> getAll(String unitNo)
    {
        List<Module> modules = new ArrayList<>();
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + UNIT_NO + " = ? ORDER BY date_added ASC";
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{unitNo});
        if (cursor.moveToFirst())
        {
            do
            {
                Module module = new Module(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6));
                modules.add(module);
            } while (cursor.moveToNext());
        }
        return modules;
    }

    /**
     * Finds the module that follows currentModuleNo in the unit's date_added order and returns its
     * key. For example, with modules 5, 7 and 9 in that order, current "7" gives "9", while
     * current "9" or an unknown key gives "0".
     */
    public String getNext(String unitNo, String currentModuleNo)
    {
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + UNIT_NO + " = ? ORDER BY date_added ASC";
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{unitNo});
        if (cursor.moveToFirst())
        {
            do
            {
                // module_no is read back as text, for example 12 becomes "12", so currentModuleNo
                // must be in that same plain decimal form to match.
                if (cursor.getString(0).equals(currentModuleNo))
                {
                    // Advancing the cursor from the matched row lands on its successor. If there
                    // is no further row, the current module is last in the unit.
                    if (cursor.moveToNext())
                    {
                        return cursor.getString(0);
                    }
                    else
                    {
                        return "0";
                    }
                }
            }
            while (cursor.moveToNext());
        }
        return "0";
    }

    /**
     * Returns the module with the greatest date_added in the unit by sorting descending and
     * keeping one row. Returns null when the unit has no modules.
     */
    public Module getLast(String unitNo)
    {
        String sql = "SELECT  * FROM " + TBL_NAME + " WHERE unit_no = ? ORDER BY date_added DESC LIMIT 1";
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{unitNo});
        if (cursor.moveToFirst())
        {
            return new Module(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6));
        }
        return null;
    }

    public void delete(String moduleNo)
    {
        SQLiteDatabase db = this.db.getWritableDatabase();
        db.delete(TBL_NAME, MODULE_NO + " = ?", new String[] {moduleNo});
        db.close();
    }

    /**
     * Returns only the key of the earliest module in the unit. It returns null when the unit is
     * empty, whereas getNext reports "no module" as "0".
     */
    public String getFirst(String unitNo)
    {
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE unit_no = ? ORDER BY date_added ASC LIMIT 1";
        SQLiteDatabase db = this.db.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{unitNo});
        if (cursor.moveToFirst())
        {
            return cursor.getString(0);
        }
        return null;
    }

    /**
     * Gives the 1-based position of currentModuleNo in the unit's date_added order, or -1 if it is
     * not found. For example, with modules 5, 7 and 9, key "7" gives 2.
     */
    public int getIndex(String unitNo, String currentModuleNo)
    {
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE unit_no = ? ORDER BY date_added ASC";
        SQLiteDatabase db = this.db.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{unitNo});
        int index = 0;
        if (cursor.moveToFirst())
        {
            do
            {
                index++;
                // A Module object is built only to carry the key read from column 0 for the
                // comparison.
                Module module = new Module();
                module.setModuleNo(cursor.getString(0));
                if (module.getModuleNo().equals(currentModuleNo))
                {
                    return index;
                }
            } while (cursor.moveToNext());
        }
        return -1;
    }
}
