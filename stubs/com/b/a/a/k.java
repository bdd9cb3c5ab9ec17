// Stand-in for the shrunk name com.b.a.a.k of the old crash reporter's custom event (Answers
// CustomEvent), not served here: an EventData whose a(key, value) puts an attribute.
package com.b.a.a;

import com.analytics.core.events.EventData;

public class k extends EventData {

    public k(String name) {
        super(name);
    }

    public k a(String key, String value) {
        put(key, value);
        return this;
    }
}
