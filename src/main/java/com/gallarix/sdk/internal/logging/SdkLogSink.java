/*
 * Log sink that formats each message and forwards it to an optional callback and to a log4j file
 * logger. It starts inactive, because enabled is false and callback is null when the constructor
 * runs initialize. configure stores the flag and callback and reruns initialize, which rebuilds
 * the log4j setup and recomputes active. Messages flow only after configure supplies logging or a
 * callback.
 */
package com.gallarix.sdk.internal.logging;

import android.util.Log;

import com.gallarix.core.common.logging.ILoggerCallback;
import com.gallarix.core.logging.LogSink;
import com.gallarix.core.logging.LogTagFormatter;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SdkLogSink implements LogSink {

    private String tag;
    private Logger fileLogger;
    private ILoggerCallback callback;
    private boolean active;
    private boolean enabled;

    public SdkLogSink(String tag) {
        this.tag = tag;
        initialize();
    }

    /**
     * Initialize the logging system
     */
    private void initialize() {
        Log.i(tag, "Started");

        // The root level is DEBUG, with org.apache loggers limited to ERROR. The file appender is
        // used only while enabled, and no logcat appender is attached.
        fileLogger = Logger.getLogger(tag);
        LogConfigurator config = new LogConfigurator();
        config.setUseFileAppender(this.isEnabled());
        config.setUseLogCatAppender(false);
        config.setRootLevel(Level.DEBUG);
        config.setLevel("org.apache", Level.ERROR);
        config.configure();

        // activate only if enabled or has callback
        active = this.isEnabled() || this.callback != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void verbose(String text) {
        // verbose messages are not logged
    }

    @Override
    public void error(String text) {
        // Nothing is formatted or written while inactive. When active, the callback, if set, gets
        // the formatted message before the file logger does.
        if (this.active) {
            String msg = LogTagFormatter.format(text);
            if (this.callback != null) {
                this.callback.error(msg);
            }
            this.fileLogger.error(msg);
        }
    }

    @Override
    public void info(String text) {
        if (this.active) {
            String msg = LogTagFormatter.format(text);
            if (this.callback != null) {
                this.callback.info(msg);
            }
            this.fileLogger.info(msg);
        }
    }

    @Override
    public void warning(String text) {
        if (this.active) {
            String msg = LogTagFormatter.format(text);
            if (this.callback != null) {
                this.callback.warning(msg);
            }
            this.fileLogger.warn(msg);
        }
    }

    /**
     * With a null throwable the message is returned unchanged; otherwise it becomes the message, "
     * : ", and the full stack trace.
     */
    private String formatMessage(String message, Throwable e) {
        String msg = message;
        if (e != null) {
            msg = String.format("%s : %s", message, ExceptionUtils.getStackTrace(e));
        }
        return msg;
    }

    @Override
    public void error(String text, Throwable e) {

        // The stack trace is appended here before delegating to error(String), which then runs the
        // combined text through LogTagFormatter.
        if (this.active && (this.callback != null || this.isEnabled())) {
            String msg = formatMessage(text, e);
            error(msg);
        }
    }

    @Override
    public void configure(boolean withLogging, ILoggerCallback callback) {
        // Both fields must be set before initialize runs, since it reads them to choose the file
        // appender and compute active.
        this.enabled = withLogging;
        this.callback = callback;
        initialize();
    }

    @Override
    public void warningWithCause(String text, Throwable e) {
        // Works like error with a cause, but routes the combined text through warning.
        if (this.active && (this.callback != null || this.isEnabled())) {
            String msg = formatMessage(text, e);
            warning(msg);
        }
    }
}
