// Stand-in for the shrunk name com.b.a.a_2 of the old crash reporter's entry class
// (com.crashlytics.android.Crashlytics), not served here: d() is the instance, its field c the core.
package com.b.a;

import a.a.a.a.c_2;

import com.b.a.c.i;

public class a_2 {

    private static final a_2 UNSTARTED = new a_2();

    public final i c = new i();

    /** The kit that a.a.a.a.c_2.a started, or a default one before that. */
    public static a_2 d() {
        a_2 kit = c_2.startedKit();
        return kit != null ? kit : UNSTARTED;
    }
}
