// Stand-in for the crash reporter the app names com.crashreport.core.ErrorReporter: no library serves it.
// It hands everything on to com.reporting.errors.ErrorReporter, the one implementation.
package com.crashreport.core;

public class ErrorReporter extends com.reporting.errors.ErrorReporter {
    private ErrorReporter() {
    }
}
