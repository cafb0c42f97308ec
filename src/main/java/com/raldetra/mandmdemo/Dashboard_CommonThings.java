/*
 * Gives every dashboard screen the same behaviour. Dashboard_contents reads all entries from the
 * content database, and search_implementation filters the list's adapter as the user types.
 * Handle_Clicks routes the search and mute menu items, Menu_Content_Handling opens Menus for a
 * tapped entry, and backpressed_Actions sends the user to the home screen. State crosses screens
 * through statics: chosenmenu_dashboard here and normal_search in AppController.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * What the dashboard screens share: their action bar, their entries, the options menu, the tap on
 * an entry and Back.
 */
public class Dashboard_CommonThings {

    // The name of the dashboard entry whose Menus is open
    public static String chosenmenu_dashboard = "";

    public static void setActionBar(Activity activity, ActionBar actionBar, String title) {
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(activity));
    }

    public static ArrayList<Dash_Model> Dashboard_contents(Context context, String key) {
        // A fresh read-only helper is opened and closed on each call, so the list is a snapshot of
        // the database at that moment.
        MySQLiteHelper helper = new MySQLiteHelper(context, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        ArrayList<Dash_Model> contents = helper.getDashboard();
        helper.close();
        return contents;
    }

    // Filters the list's adapter in place, so the list that the screen's clicks index is the shown one.
    public static void search_implementation(Activity activity, MenuItem item, RelativeLayout layout, AbsListView list, String type) {
        // The cast holds for adapters built on ArrayAdapter, which the dashboard and menu adapters
        // are.
        final ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) list.getAdapter();
        // The full set is copied once, when the search item is handled, so each later query
        // filters from all entries rather than from the previous result.
        final List<Object> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.add(adapter.getItem(i));
        }
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same filter as typing.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.clear();
                for (Object entry : all) {
                    // Matching is a case-insensitive substring test on toString, which Dash_Model
                    // and MenuModel both make the name. An empty query matches every entry and
                    // restores the full list.
                    if (entry.toString().toLowerCase().contains(query.toLowerCase())) {
                        adapter.add(entry);
                    }
                }
                // normal_search stays 1 while a non-empty query is applied.
                AppController.normal_search = query.isEmpty() ? 0 : 1;
                return true;
            }
        });
    }

    public void Menu_Content_Handling(String target, String id, Context appContext, String text) {
        chosenmenu_dashboard = text;
        // The new Menus screen starts with no search query applied.
        AppController.normal_search = 0;
        Intent intent = new Intent(appContext, Menus.class);
        intent.putExtra("id", id);
        intent.putExtra("title", text);
        intent.putExtra("target", target);
        // NEW_TASK lets appContext start the activity even when it is the application context and
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public boolean Handle_Clicks(MenuItem item, Activity activity, RelativeLayout layout, AbsListView list, String type) {
        switch (item.getItemId()) {
            case R.id.search_view:
                search_implementation(activity, item, layout, list, type);
                return true;
            case R.id.mute:
                AppUtils utils = new AppUtils(activity);
                // Anything other than the stored "mute", including null on first use, counts as
                // unmuted, so the first tap stores "mute".
                boolean mute = !"mute".equals(utils.getMute());
                utils.setMute(mute ? "mute" : "unmute");
                item.setChecked(mute);
                return true;
        }
        // Returning false lets the caller fall back to its own or the default handling for every
        // other item.
        return false;
    }

    public void backpressed_Actions(Context appContext) {
        // Back from a dashboard shows the launcher's home screen instead of returning to Flash,
        // which finished itself after opening the dashboard.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(home);
    }
}
