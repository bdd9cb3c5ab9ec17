// Stand-in for the old crash reporter's entry class (com.crashlytics.sdk.android:crashlytics), not
// served here: getInstance().core is the reporter that writes to the Android log.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }
}
