/*
 * Wraps Firebase Performance custom traces: startTrace creates and starts a named trace, and the
 * caller must hand that same Trace to stopTrace to end it.
 */
package br.com.aldevo.taxista.util.Firebase;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformanceUtil {

    public static Trace startTrace(String traceName) {
        Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        trace.start();
        return trace;
    }

    public static void stopTrace(Trace trace) {
        trace.stop();
    }
}
