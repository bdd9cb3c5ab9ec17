// Stand-in for the Helpshift SDK's task runner (shrunk name com.helpshift.o.a.b_2), whose service
// can't be had here. b_2.a_2.a() is the runner: a(task) runs a task on the support thread and waits
// for it, c(task) queues it there.
package com.helpshift.o.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {

    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "helpshift");
        t.setDaemon(true);
        return t;
    });

    public void a(Runnable task) {
        try {
            thread.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    public void c(Runnable task) {
        thread.execute(task);
    }

    public static class a_2 {
        private static final b_2 RUNNER = new b_2();

        public static b_2 a() {
            return RUNNER;
        }
    }
}
