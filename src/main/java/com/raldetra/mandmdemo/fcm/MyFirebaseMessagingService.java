/*
 * Turns incoming Firebase Cloud Messaging data payloads into a tappable system notification unless
 * the stored mute setting is "mute". Each message reads fixed keys from its data map and picks a
 * target screen: the single message page when update_type is "message", the Flash screen
 * otherwise. The payload is copied into that intent's extras, wrapped in a PendingIntent, and
 * attached to a notification titled with the app name.
 */
package com.raldetra.mandmdemo.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Message.Message_SinglePage;
import com.raldetra.mandmdemo.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Rebuilt on every received message with this service as its context.
     */
    AppUtils utils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        utils = new AppUtils(MyFirebaseMessagingService.this);
        // A null mute value counts as unmuted; only the exact string "mute" suppresses
        // notifications. A message whose data map is empty produces nothing.
        if (utils.getMute() == null || !utils.getMute().equals("mute")) {
            if (remoteMessage.getData().size() > 0) {
                // A key absent from the payload yields null here, and that null is passed on
                // unchanged as an extra.
                String message = remoteMessage.getData().get("message");
                String message_txt = remoteMessage.getData().get("message_txt");
                String message_id = remoteMessage.getData().get("message_id");
                String message_hash = remoteMessage.getData().get("message_hash");
                String update_type = remoteMessage.getData().get("update_type");
                String menu_id = remoteMessage.getData().get("menu_id");
                String title = remoteMessage.getData().get("page_title");

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard);
                Intent intent = null;

                // Putting the constant first means a missing update_type does not throw and routes
                // to Flash.
                if("message".equals(update_type))
                    intent = new Intent(this, Message_SinglePage.class);
                else
                    intent = new Intent(this, Flash.class);
                intent.putExtra("update_type",update_type);
                intent.putExtra("menu_id",menu_id);
                intent.putExtra("title",title);
                intent.putExtra("message_txt",message_txt);
                intent.putExtra("page_title",title);
                intent.putExtra("message_id",message_id);
                intent.putExtra("message_hash",message_hash);
                // If the target activity is already in the task, the activities above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every notification shares request code 0, so FLAG_UPDATE_CURRENT gives the
                // PendingIntent this message's extras; FLAG_ONE_SHOT lets it be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
                notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                notificationBuilder.setContentText(message);
                notificationBuilder.setSmallIcon(R.drawable.dashboard);
                notificationBuilder.setLargeIcon(icon);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setAutoCancel(true);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is always 0, so each new notification replaces the one shown before.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }
}
