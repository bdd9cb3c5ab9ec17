// Stand-in for the Helpshift SDK's context holder (shrunk name com.helpshift.o.m), whose service
// can't be had here: b() is the application context, kept from the first SDK call that brought a
// Context, else the running application's.
package com.helpshift.o;

import android.content.Context;

public class m {

    private static volatile Context context;

    public static void a(Context given) {
        if (context == null && given != null) {
            context = given.getApplicationContext() != null ? given.getApplicationContext() : given;
        }
    }

    public static Context b() {
        if (context == null) {
            try {
                a((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return context;
    }
}
