package app.listeners;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationChannelHelper
{
	public static void enableLights(NotificationChannel channel){
		channel.enableLights(true);
	}

	public static NotificationChannel createChannel(String channelName){
		// The channel id is fixed, so every call describes the same channel, at low importance.
		return new NotificationChannel("playcore-oblanex-service-notification-channel", channelName, NotificationManager.IMPORTANCE_LOW);
	}

	public static void registerReceiver(Context context, a4.v_2 receiver, IntentFilter filter) {
		// The exported flag lets broadcasts from other apps reach this receiver.
		context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	}
}
