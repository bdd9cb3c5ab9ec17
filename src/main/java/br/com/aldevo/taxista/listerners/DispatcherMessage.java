/*
 * Process-wide publish/subscribe hub. getInstance creates one dispatcher on first use, and
 * listeners register with addListener. dispatchMessage then hands the same Message to each
 * listener in insertion order, on the caller's thread.
 */
package br.com.aldevo.taxista.listerners;

import android.os.Message;

import br.com.aldevo.taxista.interfaces.ListenerMessage;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DispatcherMessage {
    /**
     * ConcurrentLinkedQueue lets listeners be added or removed during a dispatch loop without
     * ConcurrentModificationException. A listener added twice is called twice per message.
     */
    private ConcurrentLinkedQueue<ListenerMessage> listeners;
    private static  DispatcherMessage instance;
    private DispatcherMessage() {
        listeners = new ConcurrentLinkedQueue<>();
    }
    public static DispatcherMessage getInstance(){
        if(instance == null){
            instance = new DispatcherMessage();
        }
        return instance;
    }
    public void clearAllListerners(){
        if(listeners != null){
            listeners.clear();
        }
    }
    public void addListener(ListenerMessage listener){
        listeners.add(listener);
    }
    public void removeListener(ListenerMessage listener){
        try {
            listeners.remove(listener);
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }
    }
    public void dispatchMessage(Message msg){
        for (ListenerMessage so:listeners) {
            so.receivedMessage(msg);
        }
    }
}
