/*
 * Wraps one read-only SQLiteDatabase at a given path. Callers construct it, call
 * openDownloadedDatabase, run one or more queries, and then close it. Each query walks a cursor
 * into new model objects and closes the cursor before returning. Menu rows form a tree through
 * parent_id.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the downloaded content database: the dashboard entries, the menu tree and the settings.
 */
public class MySQLiteHelper {

    private final String path;
    private SQLiteDatabase db;

    public MySQLiteHelper(Context context, String path) {
        this.path = path;
    }

    /**
     * The helper passed in is the one that gets opened, not necessarily this one; callers pass the
     * same object. Opening fails with an exception when the file can't be opened.
     */
    public void openDownloadedDatabase(MySQLiteHelper helper) {
        helper.db = SQLiteDatabase.openDatabase(helper.path, null, SQLiteDatabase.OPEN_READONLY);
    }

    public ArrayList<Dash_Model> getDashboard() {
        ArrayList<Dash_Model> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, name, icon, target FROM dashboard ORDER BY id", null);
        while (c.moveToNext()) {
            list.add(new Dash_Model(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    public HashMap<String, String> getSettings() {
        HashMap<String, String> settings = new HashMap<>();
        Cursor c = db.rawQuery("SELECT name, value FROM settings", null);
        while (c.moveToNext()) {
            // When a name repeats, the last row's value is kept.
            settings.put(c.getString(0), c.getString(1));
        }
        c.close();
        return settings;
    }

    // The menu rows under a dashboard entry or a menu row.
    public ArrayList<MenuModel> getButtons(int parentId) {
        return menus("SELECT id, parent_id, name, target, link FROM menu WHERE parent_id = ? ORDER BY id", parentId);
    }

    // The level that holds the row parentId, empty when parentId is no menu row.
    public ArrayList<MenuModel> goBack(int parentId) {
        // The subquery finds the row's parent, and the outer query returns all of that parent's
        // children, the row itself included. If row 7 has parent 3, the result is every row whose
        // parent_id is 3.
        return menus("SELECT id, parent_id, name, target, link FROM menu WHERE parent_id = "
                + "(SELECT parent_id FROM menu WHERE id = ?) ORDER BY id", parentId);
    }

    public String getParentName(int id) {
        Cursor c = db.rawQuery("SELECT name FROM menu WHERE id = ?", new String[]{String.valueOf(id)});
        // Returns null when no row has that id.
        String name = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return name;
    }

    private ArrayList<MenuModel> menus(String sql, int id) {
        ArrayList<MenuModel> list = new ArrayList<>();
        // The int id is bound as a string argument, the form rawQuery takes; SQLite's column
        // affinity still compares it as an integer.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            list.add(new MenuModel(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    public void close() {
        db.close();
    }
}
