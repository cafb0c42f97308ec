/*
 * An immutable row of the dashboard table, filled by MySQLiteHelper.getDashboard. The adapters
 * show text and icon, and a tap reads id, text and target.
 */
package com.raldetra.mandmdemo;

/**
 * One entry of the dashboard table.
 */
public class Dash_Model {

    private final String id;
    private final String text;
    /**
     * Read directly by the adapter, which hands it to Glide.
     */
    public final String icon;
    private final String target;

    public Dash_Model(String id, String text, String icon, String target) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.target = target;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }

    // The search filter matches the name.
    @Override
    public String toString() {
        return text;
    }
}
