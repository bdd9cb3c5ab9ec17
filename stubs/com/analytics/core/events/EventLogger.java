// Stand-in for an analytics event logger (the shape of the old crash reporter's Answers), not
// served here. It is the one event logger of the app (com.b.a.a.a_2 hands on to it) and writes each
// event to the Android log.
package com.analytics.core.events;

import android.util.Log;

public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(EventData event) {
        Log.i("Answers", "event " + event);
    }
}
