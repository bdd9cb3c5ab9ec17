// Stand-in for the old crash reporter's core (com.crashlytics.sdk.android:crashlytics), not served
// here: it writes the exceptions it gets to the Android log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    public void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
