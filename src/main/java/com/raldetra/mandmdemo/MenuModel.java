/*
 * A mutable row of the menu table, built by MySQLiteHelper. parent_id links a row to the level
 * above it. target decides how a tap is handled, and link holds the address an AUDIO row plays.
 */
package com.raldetra.mandmdemo;

/**
 * One row of the menu table.
 */
public class MenuModel {

    public int id;
    public int parent_id;
    public String name;
    public String target;
    public String link;

    public MenuModel(int id, int parent_id, String name, String target, String link) {
        this.id = id;
        this.parent_id = parent_id;
        this.name = name;
        this.target = target;
        this.link = link;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getText() {
        return name;
    }

    // The adapter's row and the search filter show the name.
    @Override
    public String toString() {
        return name;
    }
}
