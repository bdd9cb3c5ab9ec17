package br.com.aldevo.taxista.util;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Brings the app to the driver's eyes when a ride needs him.
 */
public class Foreground {

    private static final long TELA_LIGADA_MS = 10 * 1000;

    /**
     * Starts the launcher activity in a new task: when the app's task exists, it comes to the
     * front (the splash then finishes, as it is not the task's root).
     */
    public static void moveAppForeground(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /** Turns the screen on for a few seconds. */
    @SuppressWarnings("deprecation")
    public static void ligaTelaCelular(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "taxista:tela");
        wakeLock.acquire(TELA_LIGADA_MS);
    }
}
