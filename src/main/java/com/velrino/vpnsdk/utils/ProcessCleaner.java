/*
 * Kills other processes of the running app: those under the caller's Linux UID whose name equals
 * the caller's process name, excluding the caller itself. cleanOldProcesses first walks
 * ActivityManager's list of running app processes, then scans /proc in same-UID mode. That scan
 * reads each numeric entry's status file for Uid and Pid and its cmdline for the name. A second,
 * name-based mode parses the status file by fixed line positions. Errors on a single /proc entry
 * are swallowed so the scan moves on to the next.
 */
package com.velrino.vpnsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessCleaner {

  /**
   * Modes for killProcessesByMode; any other value matches no case and does nothing.
   */
  static final int CLEAN_MODE_SAME_UID = 0;
  static final int CLEAN_MODE_SAME_NAME = 1;

  static final String TAG = "CleanupManager";

  public static void cleanOldProcesses(final Context context) {
    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    final int processId = Process.myPid();
    // The caller's own name picks which same-UID processes count as stale copies; it is "" when
    // ActivityManager does not list this pid.
    final String processName = getProcessNameByPid(context, processId);

    if (runningAppProcesses != null) {
      final int currentLinuxUid = Process.myUid();
      int foundProcesses = 0;
      for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
        if (runningAppProcessInfo.uid == currentLinuxUid) {
          if (runningAppProcessInfo.pid != processId) {
            // Same-UID processes with another name are left running and only logged.
            if (!runningAppProcessInfo.processName.equals(processName)) {
              UrlReputationSdk.LogD(TAG, "cleanOldProcessByExPid: found " + runningAppProcessInfo.processName + ", us " + processName);
              continue;
            }
            Process.killProcess(runningAppProcessInfo.pid);
            foundProcesses++;
          }
        }
      }
      UrlReputationSdk.LogV(TAG, "cleanOldProcessByExPid: " + String.format("found %d process with same UID", foundProcesses));
    }

    // in the end scan /proc for processes with the same UID and name
    killProcessesByMode(CLEAN_MODE_SAME_UID, processName);
  }

  /**
   * Does a linear search of the running app list and returns "" when the list is null or the pid
   * is absent.
   */
  public static String getProcessNameByPid(Context context, int pid) {
    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    if (null == runningAppProcesses) {
      return "";
    }
    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
      if (runningAppProcessInfo.pid == pid) {
        return runningAppProcessInfo.processName;
      }
    }
    return "";
  }

  private static void killSameUidProcesses(int currentLinuxUid, int processId, File[] procDirs, String processName) {
    // Status lines are matched by field name. An entry whose fields cannot be read or parsed is
    // skipped.
    int foundProcesses = 0;
    for (File procDir : procDirs) {
      FileInputStream fin = null;
      String procPath = procDir.toString() + "/status";
      final File statusFile = new File(procPath);
      try {
        fin = new FileInputStream(statusFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
        String uid = null;
        String pid = null;
        String line;
        // The loop ends once both fields are read. The Uid: line lists the real, effective, saved
        // and filesystem UIDs, and [0] takes the real one, so "Uid:\t10123\t10123\t10123\t10123"
        // gives "10123". PPid: and TracerPid: lines do not start with "Pid:", so they are not
        // mistaken for it.
        while ((uid == null || pid == null) && (line = reader.readLine()) != null) {
          if (line.startsWith("Uid:")) {
            uid = line.substring(4).trim().split("\\s+")[0];
          } else if (line.startsWith("Pid:")) {
            pid = line.substring(4).trim();
          }
        }
        if (uid != null && pid != null) {
          int uids = Integer.decode(uid);
          if (uids == currentLinuxUid) {
            int pids = Integer.decode(pid);
            // cmdline is read only for entries with the caller's UID.
            String name = readCmdlineName(procDir);
            if ((pids != processId) && (name.equals(processName))) {
              Process.killProcess(pids);
              foundProcesses++;
            }
          }
        }

      } catch (FileNotFoundException ex) { // process could have been killed in the meantime

      } catch (IOException ex) {

      } catch (NumberFormatException ex) { // process could have provided invalid input (security issue)

      } catch (IndexOutOfBoundsException ex) { // process could have provided invalid input (security issue)

      } finally {
        try {
          if (fin != null) {
            fin.close();
          }
        } catch (IOException e) {
        }
      }
    }
    UrlReputationSdk.LogV(TAG, "killProcessesByExPid: " + String.format("found %d process with same UID", foundProcesses));
  }

  private static String readCmdlineName(File procDir) throws IOException {
    FileInputStream in = new FileInputStream(new File(procDir, "cmdline"));
    try {
      // cmdline holds the arguments separated by NUL bytes, so the text before the first NUL is
      // the process name; an empty file gives "".
      String line = new BufferedReader(new InputStreamReader(in)).readLine();
      if (line == null) {
        return "";
      }
      int end = line.indexOf('\0');
      return end >= 0 ? line.substring(0, end) : line;
    } finally {
      in.close();
    }
  }

  private static void killProcessesByName(String imageName, int currentLinuxUid, File[] procDirs) {
    byte[] tmp = new byte[100];
    int foundProcesses = 0;
    for (File procDir : procDirs) {
      FileInputStream fin = null;
      String procPath = procDir.toString() + "/status";
      final File statusFile = new File(procPath);
      try {
        fin = new FileInputStream(statusFile);
        final int amountRead = fin.read(tmp);
        if (amountRead > 0) {
          String[] sa = new String(tmp).split("\n");
          // substring(6) drops the "Name:\t" prefix, and substring(5) below drops "Pid:\t" and
          // "Uid:\t".
          String name = sa[0].substring(6);
          if (name.equals(imageName)) {
            String uid = sa[6].substring(5);
            uid = uid.substring(0, uid.indexOf('\t'));
            int uids = Integer.decode(uid);
            if (uids == currentLinuxUid) {
              String pid = sa[3].substring(5);
              int pids = Integer.decode(pid);
              Process.killProcess(pids);
              foundProcesses++;
            }
          }
        }

      } catch (FileNotFoundException ex) { // process could have been killed in the meantime

      } catch (IOException ex) {

      } catch (NumberFormatException ex) { // process could have provided invalid input (security issue)

      } catch (IndexOutOfBoundsException ex) { // process could have provided invalid input (security issue)

      } finally {
        try {
          if (fin != null) {
            fin.close();
          }
        } catch (IOException e) {
        }
      }
    }
    UrlReputationSdk.LogV(TAG, "killProcessesByName: " + String.format("found %d process with name = %s", foundProcesses, imageName));
  }

  static void killProcessesByMode(int cleanMode, String processName) {
    File procDir = new File("/proc");
    // Keeps only numeric names, which are the per-process directories, and drops entries such as
    // self.
    FilenameFilter filter = new FilenameFilter() {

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
    int currentLinuxUid = Process.myUid();
    File[] files = procDir.listFiles(filter);
    switch (cleanMode) {
      case CLEAN_MODE_SAME_UID:
        killSameUidProcesses(currentLinuxUid, Process.myPid(), files, processName);
        break;

      case CLEAN_MODE_SAME_NAME:
        killProcessesByName(processName, currentLinuxUid, files);
        break;
    }
  }
}
