// Stand-in for the ErrorReporter-style crash reporters the app names (com.reporting.*, com.crash.*,
// com.crashreport.core, com.errorreport.*, com.errors.reporting, com.analytics.core, com.b.a):
// no library serves them. This is their one implementation; the other names extend it. Each channel
// (logger, core, reporter, handler) hands what it gets on to the old crash reporter's core, which
// writes it to the Android log.
package com.reporting.errors;

import com.crashlytics.android.Crashlytics;

public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public final Channel logger = new Channel();
    public final Channel core = new Channel();
    public final Channel reporter = new Channel();
    public final Channel handler = new Channel();

    protected ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static class Channel {
        public void logException(Throwable throwable) {
            Crashlytics.getInstance().core.logException(throwable);
        }

        public void reportError(Throwable throwable) {
            logException(throwable);
        }

        public void reportException(Throwable throwable) {
            logException(throwable);
        }

        public void report(Throwable throwable) {
            logException(throwable);
        }

        public void handleSilentException(Throwable throwable) {
            logException(throwable);
        }
    }
}
