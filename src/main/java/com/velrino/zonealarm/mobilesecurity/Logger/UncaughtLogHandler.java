/*
 * Writes the stack trace of each uncaught exception to AppLogger's file, then passes the exception
 * to the handler that was the default when this object was built. Finally it tries to destroy the
 * thread's group.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class UncaughtLogHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtLogHandler() {

        // The handler is captured at construction, so the object must be created before it is
        // installed as the default.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // write exception to the log file
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();

        // writeToFile returns without writing unless AppLogger is enabled and initialized. The
        // write happens before delegating to the saved handler.
        AppLogger.writeToFile("uncaughtException::thrown: " + stacktrace);

        defaultHandler.uncaughtException(thread, ex);
        try {
            thread.getThreadGroup().destroy();
        } catch (IllegalThreadStateException ignored) {
            // the group still holds live threads, including this one
        }
    }

}
