/*
 * Shares one static list of menu rows, which MenuItemClickListener replaces on every tap that
 * opens a level.
 */
package com.raldetra.mandmdemo;

import java.util.ArrayList;

/**
 * The menu level that Menus shows.
 */
public class ActiveModels {

    public static ArrayList<MenuModel> menu_items = new ArrayList<>();
}
