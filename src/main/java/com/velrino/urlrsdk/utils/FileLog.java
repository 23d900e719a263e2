package com.velrino.urlrsdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File log of the client process (the service process logs through LogController). Lines go to
 * urlr_client.log in the directory given to init, and only while the log is enabled. When the file
 * passes MAX_SIZE it is moved to urlr_client.log.1, replacing the older copy.
 */
public class FileLog {
    private static final String TAG = "FileLog";
    private static final String FILE_NAME = "urlr_client.log";
    private static final long MAX_SIZE = 1024 * 1024;

    private static volatile File logFile;
    private static volatile boolean enabled = false;
    private static final Object lock = new Object();

    public static void init(String dir) {
        if (dir == null) {
            return;
        }
        File d = new File(dir);
        FileUtils.ensureDirectory(d);
        logFile = new File(d, FILE_NAME);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void verbose(String tag, String msg) { write("V", tag, msg); }
    public static void debug(String tag, String msg) { write("D", tag, msg); }
    public static void info(String tag, String msg) { write("I", tag, msg); }
    public static void warn(String tag, String msg) { write("W", tag, msg); }
    public static void error(String tag, String msg) { write("E", tag, msg); }

    private static void write(String level, String tag, String msg) {
        File f = logFile;
        if (!enabled || f == null) {
            return;
        }
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        synchronized (lock) {
            if (f.length() > MAX_SIZE) {
                File old = new File(f.getParentFile(), FILE_NAME + ".1");
                old.delete();
                f.renameTo(old);
            }
            try (FileWriter w = new FileWriter(f, true)) {
                w.write(line);
            } catch (IOException e) {
                Log.e(TAG, "write: " + e);
            }
        }
    }
}
