/*
 * Watches for the mediaserver process coming up with a new pid, then polls /proc/net/tcp for a
 * socket owned by uid 1013. When it finds one, it sets a persisted vulnerability flag and posts a
 * notification. checkForPayload finds a mediaserver pid by scanning /proc/<pid>/cmdline entries
 * and compares it with the pid stored in preferences. When the pid differs, it starts a background
 * polling thread, and in every case it then stores the pid found. isVulnerabilityFlagged reads the
 * flag back. resetMediaProcessId clears the stored pid, so the next check treats any mediaserver
 * found as new.
 */
package com.velrino.zonealarm.mobilesecurity.services.stagefright;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceThreatNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import q.a.a.a.b_2;
import q.a.a.a.c_2;
import q.a.a.a.e_2;

public class StagefrightDetector {

    /**
     * 2000 ms, used for the first wait and between polls.
     */
    private static final long DELAY_MS = TimeUnit.SECONDS.toMillis(2);

    SharedPreferences preferences;

    NotificationHelper notificationCenter;

    StagefrightDetector(SharedPreferences preferences, NotificationHelper notificationCenter,
                                 SubscriptionController settings) {
        this.preferences = preferences;
        this.notificationCenter = notificationCenter;
    }

    /**
     * A mediaserver whose pid differs from lastId is returned at once; one equal to lastId is only
     * remembered as a fallback. Example: lastId 500 with mediaserver pids 500 and 812 → 812; only
     * 500 → 500; none, or any exception outside a single entry, such as a null listFiles() → -1.
     */
    private static int findMediaServerPid(int lastId) {
        int mediaServerProcessId = -1;
        int counter = 0;

        try {
            File procRoot = new File("/proc");
            File[] listOfFiles = procRoot.listFiles();
            for (File file : listOfFiles) {
                if (file.isDirectory() && c_2.b(file.getName()).matches("\\d+")) {
                    int processId = Integer.valueOf(c_2.b(file.getName()));
                    File cmdlineFile = new File(file.getAbsolutePath() + "/cmdline");
                    if (cmdlineFile.exists() && !cmdlineFile.isDirectory()) {
                        try {
                            String cmdLine = b_2.d(cmdlineFile);

                            if (cmdLine.toLowerCase().contains("mediaserver")) {
                                if (processId == lastId) {
                                    mediaServerProcessId = processId;
                                    continue;
                                }
                                AppLogger.info(counter++ + " Media - In ProcessObserver returning media server process id: " + processId + ", lastId" + lastId);
                                return processId;
                            }
                        } catch (Exception e) {
                            // A failing cmdline entry is logged and skipped, and the scan moves on
                            // to the next process.
                            AppLogger.error("Can't read file", e);
                        }
                    }
                }
            }
            if (mediaServerProcessId != -1) {
                return mediaServerProcessId;
            }
        } catch (Exception ex) {
            AppLogger.error("Error occurred in getProcessId: " + ex.toString(), ex);
        }

        return -1;
    }

    /**
     * Returns true on the first entry whose split field matches "1013", and false when none match
     * or the file cannot be opened. The finally block runs iterator.a() on every exit, including
     * that early return.
     */
    private static boolean hasMediaServerConnection() {
        final File mediaServerFile = new File("/proc/net/tcp");
        e_2 iterator = null;

        AppLogger.info("running stagefrightDetected()");

        try {
            try {
                AppLogger.debug("Lines of /proc/net/tcp:");

                iterator = b_2.a(mediaServerFile, "UTF-8");

                while (iterator.hasNext()) {
                    String line = iterator.d();
                    AppLogger.debug(line);
                    try {
                        // column 8 of a /proc/net/tcp line holds the socket owner's uid
                        if (line.split("\\s+")[8].equals("1013")) {
                            AppLogger.info("Uid is: 1013");
                            return true;
                        }
                    } catch (Exception e) {
                        // Lines too short to have the field throw here and are skipped without
                        // ending the scan.
                        AppLogger.error("got exception in parsing", e);
                    }
                }

            } catch (IOException ex) {
                AppLogger.error("Failed while reading from media-server-file", ex);
            }
        } finally {
            if (iterator != null) iterator.a();
        }

        return false;
    }

    /**
     * Declaring the counter outside the loop lets the code after the loop tell a full run of 60
     * polls (about 2 minutes) from an early break on detection. An interrupt ends polling with
     * only a log entry.
     */
    private void startDetection() {
        new Thread(() -> {

            try {
                int countForDetectionVisibility = 0;
                AppLogger.info("Sleeping for 2 second before testing...");
                Thread.sleep(DELAY_MS);
                for (countForDetectionVisibility = 0; countForDetectionVisibility < 60; countForDetectionVisibility++) {
                    if (hasMediaServerConnection()) {
                        AppLogger.warn("Stagefright attack has been detected");
                        // The flag is written before the notification, so isVulnerabilityFlagged
                        // already reports true if the notification fails.
                        preferences.edit().putBoolean("stage_fright_vulnerability", true).commit();
                        notificationCenter.handle(new DeviceThreatNotification(2));
                        break;
                    }
                    Thread.sleep(DELAY_MS);
                }
                if (countForDetectionVisibility == 60){
                    AppLogger.info("Stagefright check didn't detect an attack");
                }
            } catch (InterruptedException ex) {
                AppLogger.error("Failed while trying to detect payload", ex);
            }
        }).start();
    }

    /**
     * Runs detection only when a mediaserver was found and its pid differs from the stored one.
     * Example: stored 500, found 812 → polling starts and 812 is stored.
     */
    public void checkForPayload() {
        int lastId = preferences.getInt("last_media_process_id", -1);
        int currentId = findMediaServerPid(lastId);
        AppLogger.debug("lastId : " + lastId + ", currentId: " + currentId);

        if (currentId != -1 && lastId != currentId) {
            AppLogger.info("Process Id changed: last_id=" + lastId + ", current_id=" + currentId);
            try {
                // Only a failure to start the thread is caught here; errors inside the thread are
                // handled there.
                startDetection();
            } catch (Exception ex) {
                AppLogger.error("Got exception while checking for payload", ex);
            }
        }
        // Stored even when -1, so a mediaserver found on a later check counts as a change.
        preferences.edit().putInt("last_media_process_id", currentId).commit();
    }

    public boolean isVulnerabilityFlagged() {
        return preferences.getBoolean("stage_fright_vulnerability", false);
    }

    public void resetMediaProcessId() {
        preferences.edit().putInt("last_media_process_id", -1).commit();
    }
}
