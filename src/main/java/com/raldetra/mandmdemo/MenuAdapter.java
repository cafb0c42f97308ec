/*
 * An ArrayAdapter over MenuModel rows. setAdapater appends, so callers clear the adapter first
 * when they replace a level.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Menus' list: one row a menu item, showing its name.
 */
public class MenuAdapter extends ArrayAdapter<MenuModel> {

    public MenuAdapter(Context context, int resource, ArrayList<MenuModel> items) {
        super(context, resource, items);
    }

    public void setAdapater(ArrayList<MenuModel> items) {
        addAll(items);
    }
}
