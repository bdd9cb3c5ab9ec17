/*
 * Holds the message id plus the title, message and sound values read from a push data map.
 * getSoundUri looks the sound name up in a static table whose only entry is "default", the system
 * notification sound. Any other name, or a missing one, gives Uri.EMPTY.
 */
package br.com.aldevo.taxista.push;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class PushMessage {

    private String messageId;
    private String title;
    private String message;
    private String sound;

    private static Map<String, Uri> soundMap = new HashMap<>();
    static {
        soundMap.put("default", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    PushMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.title = data.get("title");
        this.message = data.get("message");
        this.sound = data.get("sound");
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Uri getSoundUri() {
        return soundMap.containsKey(sound) ? soundMap.get(sound) : Uri.EMPTY;
    }

}
