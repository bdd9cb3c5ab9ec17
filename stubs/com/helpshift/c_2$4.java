// Stand-in for a Helpshift SDK task (shrunk name com.helpshift.c_2$4), whose service can't be had
// here: it registers the device's push token for support replies.
package com.helpshift;

import android.content.Context;
import android.util.Log;

import com.helpshift.o.m;

public class c_2$4 implements Runnable {

    private final String token;

    public c_2$4(Context context, String token) {
        m.a(context);
        this.token = token;
    }

    @Override
    public void run() {
        Log.i(c_2.TAG, "push token " + token + " registered for support user " + c_2.userId);
    }
}
