// Stand-in for the crash reporter the app names com.errors.reporting.ErrorReporter: no library serves it.
// It hands everything on to com.reporting.errors.ErrorReporter, the one implementation.
package com.errors.reporting;

public class ErrorReporter extends com.reporting.errors.ErrorReporter {
    private ErrorReporter() {
    }
}
