/* Stand-in for Firebase Cloud Messaging's RemoteMessage (outside service), read from the message
   Bundle the way FCM lays it out: data entries as plain keys, the notification under gcm.n.* /
   gcm.notification.* keys. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The sender's data entries: string values, without the google./gcm. keys and from, message_type, collapse_key. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification payload, or null when the message carries none. */
    public Notification getNotification() {
        if (notification == null && isNotification(bundle)) {
            notification = new Notification(bundle);
        }
        return notification;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    static String param(Bundle bundle, String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    static boolean isNotification(Bundle bundle) {
        return "1".equals(param(bundle, "e")) || param(bundle, "title") != null || param(bundle, "body") != null;
    }

    /**
     * Only title and body are read here; the FCM Notification also offers icon, image URL and
     * click action.
     */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(Bundle bundle) {
            this.title = param(bundle, "title");
            this.body = param(bundle, "body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
