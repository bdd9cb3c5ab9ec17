// Stand-in for the Helpshift support screen entry (shrunk name com.helpshift.support.v), whose
// support-chat service can't be had here: a(activity, config) takes the request for a conversation
// and writes it, with its metadata, to the Android log; no chat screen opens.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

import com.helpshift.o.m;

import java.util.Map;

public class v {

    public static void a(Activity activity, Map<String, Object> config) {
        m.a(activity);
        Log.i("Helpshift", "conversation asked for (stand-in: no support chat server), config " + config);
    }
}
