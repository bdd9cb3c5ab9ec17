// Stand-in for the old crash reporter's core (com.crashlytics.sdk.android:crashlytics), not served
// here. It is the one implementation behind every crash-reporter name of the app: the shrunk names
// (com.b.a.*) and the ErrorReporter-style reporters hand on to it, and it writes to the Android log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    public void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
