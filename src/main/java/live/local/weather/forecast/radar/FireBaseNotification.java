package live.local.weather.forecast.radar;

import F.p_2;

import compat.OreoApiHelper;

import notifications.NotificationChannelBuilder;

import R4.B_2;
import R4.E_2;

import channels.ChannelRegistrar;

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

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Objects;

import l0.a_2;

import u.b_2;
import u.i_2;

public class FireBaseNotification extends FirebaseMessagingService {

    public FireBaseNotification() {
    }

    @Override
    public final void onMessageReceived(E_2 remoteMessage) {
        // Build the data map once, keeping only the sender's own string entries
        if (remoteMessage.k == null) {
            // The filtered map is cached on the message, so later reads skip rebuilding it.
            b_2 data = new b_2<>();
            Bundle extras = remoteMessage.j;
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    // Keys with the google. or gcm. prefixes, plus from, message_type and
                    // collapse_key, are left out so only the sender's own data reaches the app.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            remoteMessage.k = data;
        }
        i_2 map = remoteMessage.k;
        // Any sender data entry makes this a data message; otherwise the notification payload is
        // used.
        boolean data_message_contains = map.l > 0;
        if (data_message_contains) {
            String title = (String) map.getOrDefault("title", null);
            String message = (String) map.getOrDefault("message", null);
            showNotification(title, message);
            // After showing it, a local broadcast tells in-app listeners a notification arrived.
            Intent intent = new Intent("new_notification");
            a_2.a(this).c(intent);
        } else {
            if (remoteMessage.l == null) {
                Bundle extras = remoteMessage.j;
                if (B_2.m(extras)) {
                    remoteMessage.l = new E_2.a_2(new B_2(extras));
                }
            }
            E_2.a_2 notification = remoteMessage.l;
            // A message with neither data entries nor a notification payload throws here.
            Objects.requireNonNull(notification);
            if (remoteMessage.l == null) {
                Bundle extras = remoteMessage.j;
                if (B_2.m(extras)) {
                    remoteMessage.l = new E_2.a_2(new B_2(extras));
                }
            }
            // The notification payload was already built above, so this only reads its body.
            String body = remoteMessage.l.b;
            showNotification(notification.a, body);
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
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; the channel must be created before posting on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OreoApiHelper.init();
                // The channel id matches the builder id and channel id below, so posts land on
                // this channel.
                NotificationChannel notificationChannel = NotificationChannelBuilder.create(getResources().getString(R.string.app_name_my), getResources().getString(R.string.app_name_my));
                NotificationChannelHelper.configure(notificationChannel);
                ChannelRegistrar.register(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            p_2 notificationBuilder = new p_2(this, getResources().getString(R.string.app_name_my));
            Notification notification = notificationBuilder.w;
            // Flag 16 makes the notification dismiss itself when tapped.
            notificationBuilder.c(16, true);
            notification.icon = R.drawable.icon;
            notificationBuilder.q = Color.BLACK;
            notificationBuilder.d(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            // All defaults (sound, vibration, lights) are turned on.
            notification.defaults = -1;
            notification.flags |= 1;
            notificationBuilder.k = 1;
            
            CharSequence title_ = p_2.b(title);
            notificationBuilder.e = title_;

            CharSequence text = p_2.b(messageBody);
            notificationBuilder.f = text;

            notificationBuilder.t = getResources().getString(R.string.app_name_my);
            notificationBuilder.h = pendingIntent;
            // Flag 128 marks this the group summary.
            notificationBuilder.c(128, true);

            // The fixed id 1 makes each new push overwrite the previous one.
            notificationManager.notify(1, notificationBuilder.a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
