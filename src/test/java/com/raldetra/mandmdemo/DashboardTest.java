/*
 * Robolectric tests of the dashboard screens, each launched through Steps so the app first
 * downloads its content database and then opens a dashboard activity that the test drives through
 * its list, toolbar items and snackbar. setDashboard writes a screen name into that database's
 * settings table, and restart relaunches from Flash so the new value is read. setDashboard
 * therefore needs a database that an earlier Steps.start has created. The static helpers list,
 * item and snackbar are also used by FamilyTest, MenusTest and PushTest.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Reads and writes the app's mute and update flags through the test application's context.
     */
    AppUtils utils = new AppUtils(RuntimeEnvironment.getApplication());

    static AbsListView list(Activity dashboard) {
        // Each dashboard variant inflates a different grid or list, so the ids are tried in turn
        // and the first one present is returned; the test fails if none is found.
        for (int id : new int[]{R.id.grid_two, R.id.grid_three, R.id.grid_two_nomargin, R.id.list}) {
            if (dashboard.findViewById(id) != null) {
                return (AbsListView) dashboard.findViewById(id);
            }
        }
        throw new AssertionError("no list");
    }

    static MenuItem item(Activity dashboard, int id) {
        // The item is looked up on the toolbar's menu, so the activity must already have inflated
        // its options menu.
        return ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Opens the app again, now that the content database is there. */
    static Activity restart() throws Exception {
        // Unlike Steps.start this does not wait, so Flash must have started the next activity
        // during setup; otherwise next returns null and launch fails.
        return Steps.launch(Steps.next(Robolectric.buildActivity(Flash.class).setup().get()));
    }

    static void setDashboard(String screen) {
        // The file is opened directly at PrefetchData.DB_PATH, and the screen name is bound as a
        // parameter. The 'dashboard' row must already exist, because UPDATE inserts nothing.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PrefetchData.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE settings SET value = ? WHERE name = 'dashboard'", new Object[]{screen});
        db.close();
    }

    @Test
    public void eachScreenShowsTheEntriesAndOpensTheirMenus() throws Exception {
        Steps.start();
        // The settings' background is downloaded, blurred and saved for Menus.
        SharedPreferences indigo = RuntimeEnvironment.getApplication().getSharedPreferences("indigo", 0);
        Steps.until(() -> indigo.contains("blurred_bg"));
        // The saved file must decode to a bitmap 320 pixels wide.
        assertEquals(320, BitmapFactory.decodeFile(indigo.getString("blurred_bg", null)).getWidth());
        // Each name is compared exactly, case included, with the launched activity's simple name.
        String[] screens = {"Dashboard_Grid_Two", "Dashboard_Grid_Three", "DashBoard_Grid_TwoNoMargin",
                "Dashboard_Grid_Two_Magazine", "Dashboard_List_Magazine", "Dashboard_List_Right"};
        for (String screen : screens) {
            setDashboard(screen);
            Activity dashboard = restart();
            assertEquals(screen, dashboard.getClass().getSimpleName());
            AbsListView list = list(dashboard);
            // The adapter holds all three entries before any row is laid out, so the row views are
            // awaited separately below.
            assertEquals(3, list.getAdapter().getCount());
            Steps.until(() -> list.getChildCount() == 3);
            // Position 2 is the third entry, Families.
            View row = list.getChildAt(2);
            assertEquals("Families", ((TextView) row.findViewById(R.id.dash_text)).getText().toString());
            ImageView icon = row.findViewById(R.id.dash_icon);
            // Glide puts the loaded icon (or its fade) where the placeholder was.
            Steps.until(() -> icon.getDrawable() != null && !(icon.getDrawable() instanceof BitmapDrawable));

            // Tapping position 1, Media, starts Menus from the application context, which is why
            // nextFromApp is used. The static chosenmenu_dashboard keeps the tapped title.
            list.performItemClick(null, 1, 1);
            Intent menus = Steps.nextFromApp();
            assertEquals(Menus.class.getName(), menus.getComponent().getClassName());
            assertEquals("2", menus.getStringExtra("id"));
            assertEquals("Media", menus.getStringExtra("title"));
            assertEquals("Media", Dashboard_CommonThings.chosenmenu_dashboard);
        }
    }

    @Test
    public void muteTogglesAndBackGoesHome() throws Exception {
        Activity dashboard = Steps.start();
        MenuItem mute = item(dashboard, R.id.mute);
        // The same item is selected twice, and the stored flag goes "mute" then "unmute", so
        // selecting it toggles the flag rather than setting it.
        assertTrue(dashboard.onOptionsItemSelected(mute));
        assertEquals("mute", utils.getMute());
        assertTrue(dashboard.onOptionsItemSelected(mute));
        assertEquals("unmute", utils.getMute());

        // Back starts the home screen rather than only finishing the dashboard.
        dashboard.onBackPressed();
        Intent home = Steps.nextFromApp();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void searchFiltersTheEntriesThatTapsOpen() throws Exception {
        Activity dashboard = Steps.start();
        AbsListView list = list(dashboard);
        MenuItem search = item(dashboard, R.id.search_view);
        // The SearchView is only reachable as the item's action view once the item is expanded.
        dashboard.onOptionsItemSelected(search);
        search.expandActionView();
        SearchView view = (SearchView) search.getActionView();

        view.setQuery("xyz", false);
        // "xyz" matches no entry, and while a query filters, AppController.normal_search is 1.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, AppController.normal_search);

        view.setQuery("MED", false);
        // "MED" still matches Media, so the filter ignores case.
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 now refers to the filtered adapter, so this tap opens Media rather than
        // Parish Info.
        list.performItemClick(null, 0, 0);
        assertEquals("Media", Steps.nextFromApp().getStringExtra("title"));

        search.collapseActionView();
        // Collapsing the search restores all three entries and puts normal_search back to 0.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(0, AppController.normal_search);
    }

    static Snackbar.SnackbarLayout snackbar(Activity dashboard) {
        // Only direct children of main_content are scanned; null means no snackbar is shown, which
        // the tests use to assert its absence.
        ViewGroup content = dashboard.findViewById(R.id.main_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return (Snackbar.SnackbarLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anAvailableUpdateIsSyncedFromTheSnackbar() throws Exception {
        assertNull(snackbar(Steps.start()));
        assertEquals("0", utils.getUpdateNow());

        // With the update flag set to "1", the restarted dashboard offers the sync. Using a screen
        // other than the default checks that this screen offers it too.
        utils.setUpdate("1");
        setDashboard("Dashboard_List_Right");
        Activity dashboard = restart();
        Snackbar.SnackbarLayout bar = snackbar(dashboard);
        assertEquals("Update available", ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The snackbar's action sets the update-now flag to "1" and starts Flash.
        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals("1", utils.getUpdateNow());

        Intent flash = Steps.next(dashboard);
        assertEquals(Flash.class.getName(), flash.getComponent().getClassName());
        // Flash built with that intent downloads again, and the wait lasts until it has started
        // the next screen.
        Activity again = Robolectric.buildActivity(Flash.class, flash).setup().get();
        Steps.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The new download names the seed's screen again.
        assertEquals(Dashboard_Grid_Two.class.getName(), Steps.next(again).getComponent().getClassName());
        // Once the sync has run, both flags are back to "0".
        assertEquals("0", utils.getUpdate());
        assertEquals("0", utils.getUpdateNow());
    }
}
