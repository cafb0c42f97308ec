/*
 * Tests the Menus screen, which shows one level of a menu tree under the current item's name.
 * Tapping an item with children drills down, Back walks up and then leaves, search filters the
 * current level, and an audio item opens a player dialog. open, shown and tap share the fields
 * menus and list, so open must run first in each test. The audio tests register media with
 * Robolectric's ShadowMediaPlayer, which plays on the main looper's clock, and move that clock
 * forward with play.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    Menus menus;
    ListView list;

    @Before
    public void reset() {
        // Menus keeps its current id in a static field that would otherwise carry from one test
        // into the next.
        Menus.currentIdHoler = 0;
    }

    /** Starts the app and taps the dashboard entry at that position. */
    void open(int entry) throws Exception {
        AbsListView dashboard = DashboardTest.list(Steps.start());
        dashboard.performItemClick(null, entry, entry);
        menus = (Menus) Steps.launch(Steps.nextFromApp());
        list = menus.findViewById(R.id.menulist);
    }

    /**
     * Produces "Title: item, item" from the action bar title and the adapter's items, so a level
     * without children reads "Title: ".
     */
    String shown() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
        }
        return menus.getSupportActionBar().getTitle() + ": " + names;
    }

    void tap(int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void tapsDrillDownTheTree() throws Exception {
        open(0);
        assertEquals("Parish Info: About, Schedule", shown());
        tap(0);
        assertEquals("About: History, Clergy", shown());
        tap(0);
        assertEquals("History: Founding", shown());
        tap(0);
        assertEquals("Founding: First Church", shown());
    }

    @Test
    public void backWalksUpLevelByLevelThenLeaves() throws Exception {
        open(0);
        tap(0);
        tap(0);
        tap(0);
        tap(0);
        // The fourth tap opens First Church, which has no children, so the list is empty.
        assertEquals("First Church: ", shown());
        // An item without children: Back returns to the level that holds it.
        menus.onBackPressed();
        assertEquals("Founding: First Church", shown());
        menus.onBackPressed();
        assertEquals("History: Founding", shown());
        menus.onBackPressed();
        assertEquals("About: History, Clergy", shown());
        // The top level takes the dashboard entry's name.
        menus.onBackPressed();
        assertEquals("Parish Info: About, Schedule", shown());
        // At the top level Back finishes the screen instead of walking up further.
        assertFalse(menus.isFinishing());
        menus.onBackPressed();
        assertTrue(menus.isFinishing());
    }

    @Test
    public void searchFiltersTheItemsAndBackThenLeaves() throws Exception {
        open(0);
        tap(0);
        MenuItem search = ((Toolbar) menus.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_view);
        menus.onOptionsItemSelected(search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("cler", false);
        // "cler" matches only Clergy, ignoring case.
        assertEquals("About: Clergy", shown());
        // While a query is applied, Back finishes the screen instead of walking up.
        menus.onBackPressed();
        assertTrue(menus.isFinishing());

        // The next Menus screen has no query applied, so Back walks up again.
        open(0);
        tap(0);
        menus.onBackPressed();
        assertEquals("Parish Info: About, Schedule", shown());
    }

    static void play(int seconds) {
        // idleFor advances the main looper's clock and runs whatever falls due, so the player and
        // the dialog's clock move on without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * ShadowMediaPlayer looks up media info and exceptions by data source, so this must equal the
     * address the app gives the player for the sermon.
     */
    static final DataSource SERMON = DataSource.toDataSource("https://content.example/media/sermon.wav");

    /** Opens the Media entry, taps its audio item and then the player's card, which loads it. */
    Dialog playSermon() throws Exception {
        open(1);
        assertEquals("Media: Sunday Sermon, Photos", shown());
        tap(0);
        Dialog player = ShadowDialog.getLatestDialog();
        // The first click on the card loads the audio and starts it.
        player.findViewById(R.id.cardViewRecord).performClick();
        return player;
    }

    @Test
    public void theAudioItemPlaysAndPauses() throws Exception {
        // The sermon lasts 60000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(SERMON, new ShadowMediaPlayer.MediaInfo(60000, 0));
        Dialog player = playSermon();
        TextView time = player.findViewById(R.id.time_txt);
        // The time reads "HH:MM:SS", so this waits for three seconds of play.
        Steps.until(() -> time.getText().toString().equals("00:00:03"));

        // A second click pauses. After 5 more seconds the time is still under ten seconds, and it
        // then stays fixed.
        player.findViewById(R.id.cardViewRecord).performClick();
        play(5);
        assertTrue(time.getText().toString().startsWith("00:00:0"));
        String paused = time.getText().toString();
        play(5);
        assertEquals(paused, time.getText().toString());

        // A third click resumes, so the time moves again.
        player.findViewById(R.id.cardViewRecord).performClick();
        play(5);
        assertFalse(paused.equals(time.getText().toString()));

        // Closing the dialog stops its clock.
        player.dismiss();
        // Clearing the text and then idling shows whether anything still writes to it.
        time.setText("");
        play(2);
        assertEquals("", time.getText().toString());
    }

    @Test
    public void theAudioSeeksOnceBuffered() throws Exception {
        ShadowMediaPlayer.MediaInfo sermon = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // One second in, the stream reports half of itself buffered.
        sermon.scheduleEventAtOffset(1000, (mp, shadow) -> ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(
                mp, "mOnBufferingUpdateListener").onBufferingUpdate(mp, 50));
        ShadowMediaPlayer.addMediaInfo(SERMON, sermon);
        Dialog player = playSermon();
        SeekBar seekbar = player.findViewById(R.id.seekbar);
        // The seekbar becomes enabled only after buffering is reported.
        Steps.until(seekbar::isEnabled);
        // The seekbar's key steps a twentieth of the 60 s: 3 s ahead.
        seekbar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        play(1);
        TextView time = player.findViewById(R.id.time_txt);
        // substring(6) takes the seconds from "HH:MM:SS"; a failure message shows the whole text.
        assertTrue(time.getText().toString(), Integer.parseInt(time.getText().toString().substring(6)) >= 3);
    }

    @Test
    public void anAudioThatCannotLoadSaysSo() throws Exception {
        // Setting this data source throws the IOException.
        ShadowMediaPlayer.addException(SERMON, new IOException("unreachable"));
        Dialog player = playSermon();
        Steps.until(() -> "Unable to play the audio".equals(ShadowToast.getTextOfLatestToast()));
        // The buffering indicator is hidden again after the failure.
        assertEquals(View.GONE, player.findViewById(R.id.buffering).getVisibility());
    }
}
