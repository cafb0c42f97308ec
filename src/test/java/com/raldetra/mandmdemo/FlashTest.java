/*
 * Tests the launcher activity Flash. A successful start downloads the content database and opens
 * the dashboard named in it; a refused download shows a connectivity toast, and a database that
 * already exists is still used. The second test swaps the static AppController.app_id and restores
 * it in finally, so later tests see the real id.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    @Test
    public void startDownloadsTheDatabaseAndOpensItsDashboard() throws Exception {
        Activity dashboard = Steps.start();
        Adapter entries = ((AbsListView) dashboard.findViewById(R.id.grid_two)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < entries.getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(entries.getItem(i));
        }
        // Prints the screen, title and entries to the test output; the assertions follow.
        System.out.println("Screen: " + dashboard.getClass().getSimpleName() + " | title: "
                + ((AppCompatActivity) dashboard).getSupportActionBar().getTitle() + " | entries: " + names);
        assertEquals(Dashboard_Grid_Two.class, dashboard.getClass());
        // Each adapter item's string form is the entry's name, joined here with ", ".
        assertEquals("Parish Info, Media, Families", names.toString());
    }

    @Test
    public void aFailedDownloadSaysSoAndKeepsTheOldDatabase() throws Exception {
        String appId = AppController.app_id;
        // The server refuses the download for an unknown app id.
        AppController.app_id = "unknown";
        try {
            // The server refuses the download and there is no database yet.
            Activity flash = Robolectric.buildActivity(Flash.class).setup().get();
            Steps.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Connection not available...Please check your connectivity", ShadowToast.getTextOfLatestToast());
            // With no database, Flash starts no screen.
            assertNull(Steps.next(flash));

            // The real id creates the database. The unknown id and the update-now flag then make
            // the next Flash attempt a download that fails.
            AppController.app_id = appId;
            Steps.start();
            AppController.app_id = "unknown";
            new AppUtils(flash).setUpdateNow("1");
            Activity again = Robolectric.buildActivity(Flash.class).setup().get();
            Steps.until(() -> shadowOf(again).peekNextStartedActivity() != null);
            // The old database still opens Dashboard_Grid_Two, and the update-now flag stays "1"
            // because the sync never finished.
            assertEquals(Dashboard_Grid_Two.class.getName(), Steps.next(again).getComponent().getClassName());
            assertEquals("1", new AppUtils(flash).getUpdateNow());
        } finally {
            AppController.app_id = appId;
        }
    }
}
