package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        System.out.println("Screen: " + dashboard.getClass().getSimpleName() + " | title: "
                + ((AppCompatActivity) dashboard).getSupportActionBar().getTitle() + " | entries: " + names);
        assertEquals(Dashboard_Grid_Two.class, dashboard.getClass());
        assertEquals("Parish Info, Media, Families", names.toString());
    }
}
