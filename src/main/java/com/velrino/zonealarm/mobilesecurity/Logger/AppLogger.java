package com.velrino.zonealarm.mobilesecurity.Logger;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A logging system for the whole application.
 */
public class AppLogger {

    /**
     * ONLY errors should be written to the log
     */
    static public int LEVEL_ERROR = 0;
    /**
     * warnings and errors should be written to the log
     */
    static public int LEVEL_WARN = 1;
    /**
     * informational messages should be written to the log
     */
    static public int LEVEL_INFO = 2;
    /**
     * debug messages should be written to the log
     */
    static public int LEVEL_DEBUG = 3;
    /**
     * all messages should be written to the log
     */
    static public int LEVEL_VERBOSE = 4;
    /**
     * Created by init. isEnabled, setEnabled and writeToFile dereference it, so init must run
     * before any of them.
     */
    private static AppLogger instance = null;
    /**
     * Defaults to 0 (LEVEL_ERROR), so until setLevel runs only errors pass. A negative level
     * silences every method.
     */
    private static int level;
    /**
     * maximum size of the log files
     */
    private int maxLogFileSize = 1024 * 1024;
    private boolean loggingEnabled = true;
    private static boolean initialized = false;
    private static File logDir;
    private static String logDirPath = "";
    private static Thread collectorThread;
    private static LogcatCollector collector;
    private static final String LOG_TAG = "ZA";

    private AppLogger() {
    }

    /**
     * This method initializes logger class
     *
     * @param context , where logger runs
     * @param level   , the minimum logging level; a negative level disables logging
     */
    public static void init(Context context, int level) {

        // Only a successful init sets initialized. If no files directory is found, the flag stays
        // false and a later call can retry.
        if (initialized) {
            return;
        }

        // init static instance
        getInstance();

        if (level >= 0) {
            instance.loggingEnabled = true;
        } else {
            instance.loggingEnabled = false;
        }

        File extDir = context.getFilesDir();
        if (extDir != null) {
            // The trailing slash matters because writeToFile appends file names directly to
            // logDirPath.
            logDirPath = extDir.toString() + "/CheckPointLog/";
            logDir = new File(logDirPath);
            logDir.mkdirs();

            //
            // start logcat collector
            //
            if (instance.loggingEnabled && collectorThread == null) {
                // kill old logcat
                killOldLogcat(context);

                startCollector();
            }

            deleteOldLogs(context);
            initialized = true;
        } else {
            // Returning here skips setLevel, so the level keeps its earlier value.
            error("Logger: failed to get external storage dir");
            return;
        }

        // Besides storing the level, setLevel starts or stops the collector to match it.
        setLevel(level);
    }

    // kills logcat processes that are running under this app's uid
    private static void killOldLogcat(Context context) {
        ActivityManager am =
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        int uid = android.os.Process.myUid();

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals("logcat")) {
                if (process.uid == uid) {
                    android.os.Process.killProcess(process.pid);
                }
            }
        }

        // Keeps only /proc entries whose names parse as numbers.
        FilenameFilter pidDirFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                try {
                    Integer.decode(name);
                } catch (NumberFormatException e) {
                    return false;
                }
                return true;
            }
        };

        File procDir = new File("/proc");

        File[] fileList = procDir.listFiles(pidDirFilter);
        if (fileList == null) {
            return;
        }

        byte buffer[] = new byte[100];
        for (File file : fileList) {
            File statusFile = new File(file.toString() + "/status");
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(statusFile);

                inputStream.read(buffer);

                String fields[] = new String(buffer).split("\n");
                if (fields[0].substring(6).equals("logcat")) {
                    int pid = Integer.decode(fields[3].substring(5));

                    String uidStr = fields[6].substring(5);
                    //Extract the first number found (after "\t") - euid
                    int processUid = Integer.decode(uidStr.substring(0, uidStr.indexOf('\t')));
                    if (processUid == uid) {
                        android.os.Process.killProcess(pid);
                    }
                }
            } catch (FileNotFoundException e) {
                // process closed, but logcat not killed, nothing we can do
                continue;
            } catch (IOException e) {
                // process closed, but logcat not killed, nothing we can do
                continue;
            } catch (NumberFormatException e) {
                // not a logcat process
                continue;
            } catch (IndexOutOfBoundsException e) {
                // file not formatted like we thought, not logcat process
                continue;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Deletes logfile_*.zip files in the files directory that are more than 24 hours old
     * (86,400,000 ms). Names that fail to parse are logged and kept.
     */
    private static void deleteOldLogs(Context ct) {
        String dirPath = ct.getFilesDir().toString();
        File dir = new File(dirPath);
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("logfile_") && name.endsWith(".zip");
            }
        };
        File[] dumpFiles = dir.listFiles(filter);
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH-mm");
        long currentTime = System.currentTimeMillis();

        for (File dumpFile : dumpFiles) {
            boolean delete = false;
            try {
                // The date sits after the 8-character "logfile_" prefix, with underscores turned
                // back into spaces for parsing.
                String dumpDate = dumpFile.getName().substring(8, 24).replace('_', ' ');
                Date date = dateFormat.parse(dumpDate);
                long diff = currentTime - date.getTime();
                if (diff > 86400000) {
                    delete = true;
                }
            } catch (ParseException e) {
                error("", e);
            }
            if (delete) {
                dumpFile.delete();
            }
        }
    }

    /**
     * Logs a message if the DEBUG logging level is enabled
     *
     * @param message the message to be logged
     */
    public static void debug(String message) {
        debug(message, null);
    }

    /**
     * Logs a message if the ERROR logging level is enabled
     *
     * @param message the message to be logged
     */
    public static void error(String message) {
        error(message, null);
    }

    /**
     * Gets the only instance of AppLogger. There is no need to save the return value but only
     * initializing the singleton. Thread-safe.
     *
     * @return instance
     */
    private static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Logs a message if the INFO logging level is enabled
     *
     * @param message the message to be logged
     */
    public static void info(String message) {
        info(message, (Throwable) null);
    }

    /**
     * Logs a message & exception if the INFO logging level is enabled
     *
     * @param message the message to be logged
     * @param th      the exception
     */
    public static void info(String message, Throwable th) {
        if (level >= LEVEL_INFO) {
            Log.i(LOG_TAG, message, th);
        }
    }

    /**
     * Logs a message under the given tag if the INFO logging level is enabled
     *
     * @param source the source of the log message
     * @param message the message to be logged
     */
    public static void info(String source, String message) {
        info(source, message, null);
    }

    /**
     * Logs a message & exception under the given tag if the INFO logging level is enabled
     *
     * @param source the source of the log message
     * @param message the message to be logged
     * @param th      the exception
     */
    public static void info(String source, String message, Throwable th) {
        if (level >= LEVEL_INFO) {
            Log.i(source, message, th);
        }
    }

    /**
     * @return the enabled
     */
    public static boolean isEnabled() {
        return instance.loggingEnabled;
    }

    /**
     * @param enable the enabled to set
     */
    public static void setEnabled(boolean enable) {
        // Enabling starts the collector if none is running, and disabling stops it. Every call
        // changes the flag, whatever the level is.
        instance.loggingEnabled = enable;

        if (enable) {
            if (null == collectorThread) {
                startCollector();
            }
        } else {
            if (null != collectorThread) {
                stopCollector();
                collectorThread = null;
            }
        }
    }

    /**
     * Sets the minimum level of log messages.
     *
     * @param loggingLevel
     */
    public static void setLevel(int loggingLevel) {
        // The level is stored before enabling, and any negative level turns logging off.
        level = loggingLevel;
        setEnabled((loggingLevel >= 0));
    }

    /**
     * Logs a message & exception if the DEBUG logging level is enabled
     *
     * @param message the message to be logged
     * @param th      the exception
     */
    public static void debug(String message, Throwable th) {
        if (level >= LEVEL_DEBUG) {
            Log.d(LOG_TAG, message, th);
        }
    }

    /**
     * Logs a message & exception if the ERROR logging level is enabled
     *
     * @param message the message to be logged
     * @param th      the exception
     */
    public static void error(String message, Throwable th) {
        if (level >= LEVEL_ERROR) {
            Log.e(LOG_TAG, message, th);
        }
    }

    // starts the logcat collector thread
    private static synchronized void startCollector() {
        if (null == collectorThread) {
            collector = new LogcatCollector();
            collectorThread = new Thread(collector, "LogcatCollector");
            collectorThread.start();
        }
    }

    private static synchronized void stopCollector() {
        if (null != collectorThread) {
            Thread t = collectorThread;
            // The field is cleared before the old thread is interrupted, so a later startCollector
            // builds a fresh collector.
            collectorThread = null;

            t.interrupt();
            collector.stopProcess();
        }
    }

    /**
     * Logs a message if the VERBOSE logging level is enabled
     *
     * @param message the message to be logged
     */
    public static void verbose(String message) {
        verbose(message, null);
    }

    /**
     * Logs a message & exception if the VERBOSE logging level is enabled
     *
     * @param message the message to be logged
     * @param th      the exception
     */
    public static void verbose(String message, Throwable th) {
        if (level >= LEVEL_VERBOSE) {
            Log.v(LOG_TAG, message, th);
        }
    }

    /**
     * Logs a message if the WARNING logging level is enabled
     *
     * @param message the message to be logged
     */
    public static void warn(String message) {
        warn(message, null);
    }

    /**
     * Logs a message & exception if the WARNING logging level is enabled
     *
     * @param message
     * @param th
     */
    public static void warn(String message, Throwable th) {
        if (level >= LEVEL_WARN) {
            Log.w(LOG_TAG, message, th);
        }
    }

    public static void writeToFile(String message) {
        // Messages are silently dropped when logging is off or init has not succeeded.
        if (!instance.loggingEnabled || !initialized) {
            return;
        }

        // rotate the current log file when it grows too large
        String logfilePath = new String(logDirPath + "logfile1.txt");
        File logFile = new File(logfilePath);
        // Rotation: once logfile1.txt passes the limit, it replaces logfile2.txt and a new
        // logfile1.txt starts. This keeps at most two files of about 1 MiB each. A missing file
        // has length 0 and never rotates.
        if (logFile.length() > instance.maxLogFileSize) {
            String oldLogfilePath = new String(logDirPath + "logfile2.txt");
            File oldLogFile = new File(oldLogfilePath);
            oldLogFile.delete();
            logFile.renameTo(oldLogFile);
            logFile = new File(logfilePath);
        }

        try {
            // Open a stream for the current log file.
            FileWriter fw = new FileWriter(logFile, true);
            try {
                fw.append(message);
                fw.append("\r\n");
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cloning is not supported.
     *
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

}
