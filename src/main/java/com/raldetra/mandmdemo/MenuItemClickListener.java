/*
 * Reads the tapped row from the adapter itself, so the position matches whatever the adapter holds
 * at that moment, filtered or not. A non-audio row's children are loaded from the database into
 * ActiveModels and swapped into the same adapter, and the title changes to the row's name.
 */
package com.raldetra.mandmdemo;

import android.view.View;
import android.widget.AdapterView;

import com.raldetra.mandmdemo.AudioPlayer.AudioPlayer;

/**
 * A tap on a menu item: an AUDIO item plays its link, any other opens the level under it.
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    private final Menus activity;
    private final MenuAdapter adapter;

    public MenuItemClickListener(Menus activity, MenuAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuModel item = adapter.getItem(position);
        if ("AUDIO".equals(item.target)) {
            new AudioPlayer(activity).MediaPlayerDialog(item.link);
            return;
        }
        // Menus.currentIdHoler is set to the tapped row's id, which is the parent of the level
        // about to be shown.
        Menus.currentIdHoler = item.id;
        MySQLiteHelper helper = new MySQLiteHelper(activity, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        ActiveModels.menu_items = helper.getButtons(item.id);
        helper.close();
        // Clearing before adding replaces the level. A row with no children leaves the list empty.
        adapter.clear();
        adapter.setAdapater(ActiveModels.menu_items);
        activity.getSupportActionBar().setTitle(item.getText());
    }
}
