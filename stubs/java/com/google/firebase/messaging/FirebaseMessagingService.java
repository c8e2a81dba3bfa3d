/* Stand-in for Firebase Cloud Messaging (outside service): no messages arrive from a server here;
   a message is delivered by calling onMessageReceived with a RemoteMessage built from a Bundle. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
