// Stand-in for a Helpshift SDK task (shrunk name com.helpshift.support.v$5), whose service can't be
// had here: it signs the given user id in to the support service.
package com.helpshift.support;

import com.helpshift.c_2;

public class v$5 implements Runnable {

    private final String userId;

    public v$5(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        c_2.login(userId);
    }
}
