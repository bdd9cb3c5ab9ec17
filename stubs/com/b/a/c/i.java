// Stand-in for the shrunk name com.b.a.c.i of the old crash reporter's core
// (com.crashlytics.android.core.CrashlyticsCore), not served here: the user data that callers set is
// kept and written to the log.
package com.b.a.c;

import android.util.Log;

import a.a.a.a.c_2;

public class i {

    private static final String TAG = "Crashlytics";
    private static final int MAX_ATTRIBUTE_LENGTH = 1024;

    /** Disabled: user data is not kept. */
    public boolean h;
    /** User id, user name and e-mail as last set. */
    public String e_3;
    public String g_3;
    public String f;
    /** Takes the user data that goes with later reports. */
    public final UserData d = new UserData();

    /** Whether the kits were started; logs that they must be, before the given action, if not. */
    public static boolean a(String action) {
        if (c_2.startedKit() != null) {
            return true;
        }
        Log.w(TAG, "the crash kit must be started (a.a.a.a.c_2.a) " + action);
        return false;
    }

    /** The value trimmed and cut to 1024 characters; null stays null. */
    public static String b(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > MAX_ATTRIBUTE_LENGTH ? trimmed.substring(0, MAX_ATTRIBUTE_LENGTH) : trimmed;
    }

    public static class UserData {
        public void a(String id, String name, String email) {
            Log.i(TAG, "user data: id=" + id + ", name=" + name + ", email=" + email);
        }
    }
}
