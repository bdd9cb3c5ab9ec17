/*
 * Tracks whether the app is in the foreground by counting activity starts and stops, with the
 * bookkeeping run on a background executor. When the app comes to the foreground, a start begins a
 * session and may open the review screen. It then applies the cached config and requests a fresh
 * one, and starts the retry service if a network is connected. Finally it processes pending work,
 * sends an "a" event and, at most once a day, reports stored errors. A stop caused by a
 * configuration change sets a flag so that the start which follows is not counted. All of this
 * state is held in static fields shared by both callbacks.
 */
package com.helpshift.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.helpshift.support.conditions.ReportConditions;
import com.helpshift.support.data.config.ConfigApplier;
import com.helpshift.support.errors.ErrorReportConfig;
import com.helpshift.support.errors.ErrorStore;
import com.helpshift.util.Formats;
import com.helpshift.util.TimeUtils;
import com.helpshift.util.concurrent.executors.BackgroundExecutor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(value=14)
final class SessionTracker implements Application.ActivityLifecycleCallbacks {
    // the app is in the background once every started activity has been stopped
    private static int startedCount;
    /**
     * Counts only stops not caused by a configuration change. For example, with two activities
     * started, one stop gives 2 against 1 and the app stays in the foreground; the second stop
     * makes them equal.
     */
    private static int stoppedCount;
    private static SessionTracker instance = null;
    /**
     * Created lazily by the first counted start from the activity's Application; preferences is
     * its storage.
     */
    private static ApiData sessionManager = null;
    private static Storage preferences = null;
    /**
     * Set by a configuration-change stop and cleared by the next start, so that start is skipped.
     */
    private static boolean changingConfigurations = false;
    private static boolean inForeground;

    private SessionTracker() {
    }

    /**
     * Creates the single instance on first call; later calls return that same object.
     */
    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        // Start handling runs on the background executor, not on the calling thread.
        BackgroundExecutor.getInstance().submit(new Runnable(){

            @Override
            public final void run() {
                // Skipping this start balances the configuration-change stop, which was not
                // counted either, so the counts stay paired.
                if (!changingConfigurations) {
                    if (sessionManager == null) {
                        sessionManager = new ApiData(activity.getApplication());
                        preferences = sessionManager.storage;
                    }
                    ++startedCount;
                    // Session work runs only on the move from background to foreground, not for
                    // each activity start.
                    if (!inForeground) {
                        sessionManager.startSession();
                        Context context = activity.getApplicationContext();
                        if (sessionManager.shouldShowReview()) {
                            Intent intent = new Intent(context, HSReview.class);
                            // FLAG_ACTIVITY_NEW_TASK
                            intent.setFlags(268435456);
                            context.startActivity(intent);
                        }
                        try {
                            final ApiData apiData = sessionManager;
                            // Runs on the main thread: it applies the config carried in the
                            // message, then saves the pending value if that value is non-empty.
                            Handler handler = new Handler(Looper.getMainLooper()){

                                @Override
                                public final void handleMessage(Message message) {
                                    ConfigApplier.apply((JSONObject)message.obj);
                                    String string = sessionManager.getPendingValue();
                                    if (!TextUtils.isEmpty(string)) {
                                        preferences.savePendingValue(string);
                                    }
                                }
                            };
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            // deliver the cached config first, then fetch a fresh one
                            JSONObject jSONObject = apiData.storage.readJson("config");
                            // An empty stored object means no cached config, so nothing is posted.
                            if (jSONObject.length() != 0) {
                                Message message = handler.obtainMessage();
                                message.obj = jSONObject;
                                handler.sendMessage(message);
                            }
                            // The response handler is given the same main-thread handler, the one
                            // that applies configs.
                            ApiData.ConfigResponseHandler responseHandler = apiData.new ConfigResponseHandler(handler);
                            apiData.client.request("GET", "/config/", new HashMap<String, String>(), responseHandler, handler2);
                        }
                        catch (JSONException e) {
                            SupportLogger.log("HelpShiftDebug", e.toString(), e);
                        }
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        // The active network info is null when there is no network, and then the
                        // retry service is not started.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            context.startService(new Intent(context, HSRetryService.class));
                        }
                        sessionManager.processPending();
                        // Sends a one-element batch: an "a" event with a seconds timestamp in the
                        // same format DebugEventLog uses.
                        JSONArray events = new JSONArray();
                        JSONObject event = new JSONObject();
                        try {
                            event.put("ts", Formats.timestampFormat.format(System.currentTimeMillis() / 1000.0));
                            event.put("t", "a");
                            events.put(event);
                        } catch (JSONException e) {
                            Log.d("HelpShiftDebug", "JSONException", e);
                        }
                        sessionManager.sendEvents(events);
                        synchronized (this) {
                            if (ErrorReportConfig.enabled && ReportConditions.isMet()) {
                                // Defaults to 0 when errors were never reported, so the first
                                // eligible foreground start reports them.
                                long lastReported = Long.valueOf(preferences.sharedPreferences.getLong("lastErrorReportedTime", 0L));
                                // Current time adjusted by the stored time offset, which keeps the
                                // comparison on the same clock as the saved report time.
                                long now = TimeUtils.getAdjustedTime(preferences.getTimeOffset());
                                // report errors at most once a day
                                if (now - lastReported > 86400000L) {
                                    preferences.setLastErrorReportedTime(now);
                                    sessionManager.reportErrors(ErrorStore.pendingErrors);
                                }
                            }
                        }
                    }
                    // Set after the session work, so a failure in that work leaves the app marked
                    // as in the background.
                    inForeground = true;
                }
                // Cleared on every run, including a skipped start, so only one start is ignored
                // per configuration change.
                changingConfigurations = false;
            }
        });
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        BackgroundExecutor.getInstance().submit(new Runnable(){

            @Override
            public final void run() {
                // A null activity is counted as a real stop.
                if (activity != null && activity.isChangingConfigurations()) {
                    changingConfigurations = true;
                } else {
                    changingConfigurations = false;
                    ++stoppedCount;
                    if (startedCount == stoppedCount) {
                        inForeground = false;
                    }
                }
            }

        });
    }

}
