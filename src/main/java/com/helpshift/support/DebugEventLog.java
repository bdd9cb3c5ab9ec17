/*
 * Buffers debug events as small JSON objects in a static array until a caller takes them. logEvent
 * builds each event with a timestamp, a type and optional data, and appends it.
 * logPeriodicResponse wraps a response string as data under type "r". drainEvents hands over the
 * whole batch, starts a fresh array and records when it did so.
 */
package com.helpshift.support;

import android.test.suitebuilder.annotation.MediumTest;
import android.util.Log;

import com.helpshift.util.Formats;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MediumTest
public final class DebugEventLog {
    /**
     * Set only by drainEvents, to the drain time in epoch milliseconds as a decimal string; it
     * stays null until the first drain.
     */
    public static String lastFlushTime;
    private static JSONArray pendingEvents = new JSONArray();

    public static void logEvent(String type) {
        logEvent(type, null);
    }

    /**
     * With null data, org.json's put removes the key, so the event simply has no "d" field.
     */
    public static void logEvent(String type, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            // timestamp in seconds
            event.put("ts", Formats.timestampFormat.format(((double) System.currentTimeMillis()) / 1000.0d));
            event.put("t", type);
            event.put("d", data);
        } catch (JSONException e) {
            Log.d("HelpShiftDebug", "JSONException", e);
        }
        // The event is appended even when a put failed, so such an event may lack some fields.
        pendingEvents.put(event);
    }

    public static JSONArray drainEvents() {
        JSONArray events = pendingEvents;
        // Swapping in a new array, rather than clearing the old one, lets the caller keep the
        // returned batch while later events collect separately.
        pendingEvents = new JSONArray();
        lastFlushTime = Long.toString(new Date().getTime());
        return events;
    }

    public static JSONArray getPendingEvents() {
        // Returns the same array that logEvent appends to, not a snapshot.
        return pendingEvents;
    }

    public static void logPeriodicResponse(String response) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "periodic");
            data.put("response", response);
            logEvent("r", data);
        } catch (JSONException e) {
            Log.d("HelpShiftDebug", "JSONException", e);
        }
    }
}
