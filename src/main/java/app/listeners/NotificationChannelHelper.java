package app.listeners;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationChannelHelper
{
	public static void configure(NotificationChannel channel){
		channel.enableLights(true);
	}

	public static NotificationChannel createChannel(String channelName){
		// The channel id is fixed, the one MyService's notifications are built for, so every call
		// describes the same channel, at low importance.
		return new NotificationChannel("NOTIFICATION_CHANNEL", channelName, NotificationManager.IMPORTANCE_LOW);
	}

	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// The exported flag lets broadcasts from other apps reach this receiver.
		context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	}
}
