package br.com.aldevo.taxista.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's activities as they are created and destroyed, so that a notification can tell
 * whether the app is open. When the main screen ends, onDestroy() clears the count: the app counts
 * as closed until another activity is created.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int created;
    private static int destroyed;

    public static void onDestroy() {
        created = 0;
        destroyed = 0;
    }

    public static boolean appIsClosed() {
        return created <= destroyed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
