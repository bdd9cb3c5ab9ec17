// Stand-in for the crash reporter the app names com.crash.report.CrashReporter: no library serves
// it. It hands everything on to com.reporting.errors.ErrorReporter, the one implementation.
package com.crash.report;

public class CrashReporter extends com.reporting.errors.ErrorReporter {
    private CrashReporter() {
    }
}
