// Stand-in for a Helpshift SDK task (shrunk name com.helpshift.c_2$5), whose service can't be had
// here: it takes a support push (data with origin "helpshift") and writes it to the Android log.
package com.helpshift;

import android.content.Context;
import android.util.Log;

import com.helpshift.o.m;

import java.util.Map;

public class c_2$5 implements Runnable {

    private final Map<String, String> data;

    public c_2$5(Map<String, String> data, Context context) {
        m.a(context);
        this.data = data;
    }

    @Override
    public void run() {
        Log.i(c_2.TAG, "support push for user " + c_2.userId + ": " + data);
    }
}
