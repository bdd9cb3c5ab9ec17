// Stand-in for the shrunk name a.a.a.a.c_2 of the old crash reporter's kit starter (Fabric), not
// served here. c_2.a(context, kit) starts the kit: from then on com.b.a.a_2.d() answers it and
// com.b.a.c.i.a(String) lets user data be set.
package a.a.a.a;

import android.content.Context;

import com.b.a.a_2;

public class c_2 {

    private static volatile c_2 started;

    private final a_2[] kits;

    private c_2(a_2[] kits) {
        this.kits = kits;
    }

    public static c_2 a(Context context, a_2... kits) {
        synchronized (c_2.class) {
            if (started == null) {
                started = new c_2(kits);
            }
            return started;
        }
    }

    /** The crash kit handed to a(Context, a_2...), or null before the kits are started. */
    public static a_2 startedKit() {
        c_2 fabric = started;
        return fabric == null || fabric.kits.length == 0 ? null : fabric.kits[0];
    }
}
