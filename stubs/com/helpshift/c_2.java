// Stand-in for the Helpshift support-chat SDK's core (com.helpshift:android-helpshift-aar, shrunk
// name com.helpshift.c_2), whose service can't be had here. a() starts the support service; it
// keeps the driver's support user id, which the SDK's tasks (c_2$4, c_2$5, support.v$5)
// set and read, and writes what it gets to the Android log.
package com.helpshift;

import android.util.Log;

public class c_2 {

    static final String TAG = "Helpshift";

    private static volatile boolean started;
    static volatile String userId;

    public static void a() {
        if (!started) {
            started = true;
            Log.i(TAG, "support service started (stand-in: no support chat server)");
        }
    }

    /** Signs the support user in, as support.v$5 asks. */
    public static void login(String id) {
        userId = id;
        Log.i(TAG, "support user " + id);
    }
}
