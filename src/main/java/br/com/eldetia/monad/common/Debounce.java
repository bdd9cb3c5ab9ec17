/*
 * Runs only the latest task passed to attempt, once mInterval milliseconds pass without a newer
 * attempt, on the creating thread's looper.
 */
package br.com.eldetia.monad.common;

import android.os.Handler;

public class Debounce {
    private final Handler mHandler;
    private final long mInterval;

    public Debounce(long interval) {
        mHandler = new Handler();
        mInterval = interval;
    }

    public void attempt(Runnable task) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(task, mInterval);
    }
}
