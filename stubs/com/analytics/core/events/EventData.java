// Stand-in for an analytics custom event (the shape of the old crash reporter's Answers
// CustomEvent), not served here: a name and the attributes put on it, in order.
package com.analytics.core.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventData {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public EventData(String name) {
        this.name = name;
    }

    public EventData put(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
