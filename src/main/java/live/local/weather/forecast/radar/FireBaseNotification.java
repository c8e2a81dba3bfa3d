package live.local.weather.forecast.radar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.listeners.NotificationChannelHelper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

public class FireBaseNotification extends FirebaseMessagingService {

    public FireBaseNotification() {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The data map keeps only the sender's own string entries: keys with the google. or gcm.
        // prefixes, plus from, message_type and collapse_key, are left out.
        Map<String, String> map = remoteMessage.getData();
        // Any sender data entry makes this a data message; otherwise the notification payload is
        // used.
        boolean isDataMessage = map.size() > 0;
        if (isDataMessage) {
            String title = map.getOrDefault("title", null);
            String message = map.getOrDefault("message", null);
            showNotification(title, message);
            // After showing it, a local broadcast tells in-app listeners a notification arrived.
            Intent intent = new Intent("new_notification");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // A message with neither data entries nor a notification payload throws here.
            Objects.requireNonNull(notification);
            String body = notification.getBody();
            showNotification(notification.getTitle(), body);
        }
    }

    @Override
    public final void onNewToken(String token) {
        Log.d("FireBaseNotification", "Refreshed token: " + token);
    }

    public final void showNotification(String title, String messageBody) {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Push Notification", title);
            // Request code 0 and one constant id mean each push replaces the previous pending
            // intent and notification.
            // From Android 12 a PendingIntent must say whether it is mutable, or it is refused and
            // no notification is shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; the channel must be created before posting on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id matches the builder id and channel id below, so posts land on
                // this channel.
                NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.app_name_my), getResources().getString(R.string.app_name_my), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationChannelHelper.configure(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name_my));
            // Auto-cancel makes the notification dismiss itself when tapped.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.drawable.icon);
            notificationBuilder.setColor(Color.BLACK);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            // All defaults (sound, vibration, lights) are turned on.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder.setContentTitle(title);

            notificationBuilder.setContentText(messageBody);

            notificationBuilder.setChannelId(getResources().getString(R.string.app_name_my));
            // The tap intent goes in as a full-screen intent with the high-priority flag (128).
            notificationBuilder.setFullScreenIntent(pendingIntent, true);

            // The fixed id 1 makes each new push overwrite the previous one.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
