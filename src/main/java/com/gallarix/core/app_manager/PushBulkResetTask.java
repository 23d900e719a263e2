/*
 * Runnable that, when run, calls a synchronized method which logs a push bulk reset message; its
 * constructor takes settings and a handler.
 */
package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

public class PushBulkResetTask implements Runnable {

    public PushBulkResetTask(final PersistenceManager settings, Handler handler) {

    }

    private synchronized void resetPushBulk() {
        SdkLogger.info2("resetting push bulk");
    }

    @Override
    public void run() {
        resetPushBulk();
    }
}
