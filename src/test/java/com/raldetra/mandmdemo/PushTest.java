/*
 * Tests the handling of incoming push messages: push creates the messaging service and hands it a
 * RemoteMessage, and the tests inspect the notifications it posts and the intent each one opens. A
 * message with update_type "message" opens its own page, while "menu" opens Flash, which leads to
 * a dashboard that offers the sync. An empty message, or any message while muted, posts nothing.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Robolectric's shadow of this manager records each posted notification.
     */
    NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    static void push(RemoteMessage message) {
        // Each message gets a newly created service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    static RemoteMessage message(String updateType) {
        // The builder needs a recipient, given here as "x"; the data keys are the ones the service
        // reads.
        return new RemoteMessage.Builder("x").addData("message", "Choir practice moved")
                .addData("message_txt", "Practice is on Friday at seven.").addData("message_id", "7")
                .addData("message_hash", "h7").addData("update_type", updateType)
                .addData("page_title", "Choir").build();
    }

    /** The activity that the posted notification opens. */
    Intent opened() {
        // Reads the first notification posted; the PendingIntent's shadow returns the Intent it
        // wraps.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageIsPostedAndOpensItsPage() throws Exception {
        push(message("message"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The title is fixed, while the text comes from the message's "message" field.
        assertEquals("MandM Demo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Choir practice moved", notification.extras.getString(Notification.EXTRA_TEXT));

        AppCompatActivity page = (AppCompatActivity) Steps.launch(opened());
        assertEquals(Message_SinglePage.class, page.getClass());
        assertEquals("Choir", page.getSupportActionBar().getTitle());
        assertEquals("Practice is on Friday at seven.", ((TextView) page.findViewById(R.id.message_txt)).getText().toString());

        // A newer message, before the first is opened, opens its own page.
        push(new RemoteMessage.Builder("x").addData("update_type", "message").addData("page_title", "Mass").build());
        assertEquals("Mass", opened().getStringExtra("page_title"));
    }

    @Test
    public void anUpdateOpensTheAppWhichOffersTheSync() throws Exception {
        // Starting first creates the database, so Flash opened from the notification starts the
        // dashboard at once.
        Steps.start();
        push(message("menu"));
        Intent intent = opened();
        assertEquals(Flash.class.getName(), intent.getComponent().getClassName());
        Activity flash = Robolectric.buildActivity(Flash.class, intent).setup().get();
        // A snackbar on that dashboard shows that the update was flagged.
        assertNotNull(DashboardTest.snackbar(Steps.launch(Steps.next(flash))));
    }

    @Test
    public void mutedOrEmptyMessagesPostNothing() throws Exception {
        Activity dashboard = Steps.start();
        push(new RemoteMessage.Builder("x").build());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Selecting the mute item once turns muting on, after which even a full message posts
        // nothing.
        dashboard.onOptionsItemSelected(DashboardTest.item(dashboard, R.id.mute));
        push(message("message"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
