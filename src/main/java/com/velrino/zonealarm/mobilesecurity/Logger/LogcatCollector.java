/*
 * Starts a filtered logcat child process on the thread that calls run and copies each output line
 * into the app log file through AppLogger. Copying continues until the stream ends, a read fails,
 * or stopProcess destroys the process. run and stopProcess share the process field, and run always
 * ends by calling stopProcess.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * class for collecting Logcat output.
 * Usage:
 * 1. Start the collector by running it.
 * 2. Stop by calling stopProcess(), which destroys the running logcat process.
 */
public class LogcatCollector implements Runnable {

    private int lineCount = 0;
    /**
     * Holds the child process: null before run starts it, and null again after stopProcess
     * destroys it.
     */
    protected Process process = null;

    public void logError(String msg, Throwable throwable) {
        AppLogger.writeToFile(msg);
    }

    public void logLine(String line) {
        AppLogger.writeToFile(line);
    }

    /**
     * The null check makes repeated calls do nothing; destroying the process ends its output, so
     * the read loop in run stops.
     */
    public synchronized void stopProcess() {
        if (process == null) {
            return;
        }
        process.destroy();
        process = null;
    }

    @Override
    public void run() {

        try {
            // If exec throws, the failure is logged and run returns without ever setting process.
            process = Runtime.getRuntime().exec("logcat -v time ZA:V AndroidRuntime:E dalvikvm:E DhcpStateMachine:E WifiStateMachine:E VpnJni:D Vpn:I *:W *:S");
        } catch (Exception e) {
            logError("Can't start logcat", e);
            return;
        }

        AppLogger.debug("Log collector started");

        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line;
            while ((line = r.readLine()) != null) {
                this.logLine(line);
                lineCount++;
            }

        } catch (Exception e) {
            AppLogger.error("Error reading from process logcat", e);
        } finally {
            // Close the BufferedReader quietly
            if (r != null) {
                try {
                    r.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            // Runs whether the stream ended normally or reading threw, so the child process is
            // always destroyed when run leaves its loop.
            this.stopProcess();
        }
        AppLogger.debug("Log collector stopped");
    }

}
