// Stand-in for the shrunk name com.b.a.a.a_2 of the old crash reporter's event logger (Answers),
// not served here: c() is the instance, a(event) hands the event on to EventLogger.
package com.b.a.a;

import com.analytics.core.events.EventLogger;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(k event) {
        EventLogger.getInstance().logEvent(event);
    }
}
