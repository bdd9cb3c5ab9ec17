// Stand-in for a Firebase Cloud Messaging message (com.google.firebase:firebase-messaging), not
// served here. Field a is the message's bundle as delivered; getData() is its data payload: the
// string entries less the keys that the messaging service itself sets (google.*, gcm.*, from,
// message_type, collapse_key).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public final Bundle a;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        a = bundle == null ? new Bundle() : bundle;
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> payload = new HashMap<>();
            for (String key : a.keySet()) {
                Object value = a.get(key);
                if (value instanceof String && !isReserved(key)) {
                    payload.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(payload);
        }
        return data;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }
}
