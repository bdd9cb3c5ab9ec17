// Stand-in for the old crash reporter's event logger (Answers, com.crashlytics.sdk.android:answers),
// not served here: it writes each custom event to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "event " + event);
    }
}
