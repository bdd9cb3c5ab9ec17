/*
 * Callback for Android Messages that DispatcherMessage hands to each registered listener.
 */
package br.com.aldevo.taxista.interfaces;

import android.os.Message;

public interface ListenerMessage {
    void receivedMessage(Message msg);
}
