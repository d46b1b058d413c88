/* Stand-in for Firebase Cloud Messaging's RemoteMessage: id, data map and optional notification. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    /** A notification is attached when title or body is not null. The message has no sender. */
    public RemoteMessage(String messageId, Map<String, String> data, String title, String body) {
        this(null, messageId, data, title, body);
    }

    /** As above, from the sender from (a sender id or a topic such as "/topics/news"). */
    public RemoteMessage(String from, String messageId, Map<String, String> data, String title, String body) {
        this.from = from;
        this.messageId = messageId;
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
