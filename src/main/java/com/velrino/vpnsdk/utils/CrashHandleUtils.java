/*
 * Captures uncaught Java exceptions to a stack-trace file and uploads that file and native .dmp
 * dumps through ServerLogger, deleting each one after a successful upload. installHandler puts
 * JavaCrashHandler in front of the previous default handler, which is kept in the static
 * defaultHandler under the class lock. On a crash the handler writes java_stack.txt, then on a
 * background thread uploads it and forwards the crash to the previous handler from the upload
 * callback. OldCrashCleanupTask, run later, logs and removes dump folders of other versions, then
 * sends pending native dumps one at a time and any stored Java stack.
 */
package com.velrino.vpnsdk.utils;

import android.content.Context;
import android.util.Log;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.urlrsdk.utils.ServerLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.PrintStream;

public class CrashHandleUtils {

  private static final String TAG = "CrashHandleUtils";

  /**
   * Accepts only names of the form <hex digits and dashes>.dmp: "3f2a-01.dmp" passes, while
   * "crash.dmp" fails on its non-hex letters and "a.b.dmp" fails because it splits into three
   * parts.
   */
  private static final FilenameFilter dumpFilter = new FilenameFilter() {
    @Override
    public boolean accept(File dir, String filename) {
      final String[] parts = filename.split("\\.");
      if (parts.length == 2 && parts[1].equals("dmp") && parts[0].matches("[0-9a-f-]*")) {
        return true;
      }
      return false;
    }
  };

  /**
   * The handler that was the default before installHandler ran; once it is non-null, later
   * installHandler calls return at once.
   */
  private static Thread.UncaughtExceptionHandler defaultHandler = null;

  private static void logOldCrashes(Context context) {
    try {
      final File crashDumpDir = getCrashDumpDir(context);
      // The parent holds every getDir folder of the app, so the dump folders of all versions sit
      // side by side here.
      final File parentDirectory = new File(crashDumpDir.getParent());
      final File[] children = parentDirectory.listFiles();
      if (children != null) {
        for (File child : children) {
          if (!child.isDirectory()) {
            continue;
          }

          final String name = child.getName();
          // This check must come before the broader ones below, since the current folder names
          // also contain "crash_dump_" or "java_dump_".
          if (name.endsWith("crash_dump_4.12.28.0-SNAPSHOT")
              || name.endsWith("java_dump_4.12.28.0-SNAPSHOT")) {
            // skip the dump folders of the current version
            continue;
          }

          if (name.endsWith("crash_dump")
              || name.endsWith("java_dump")
              || name.contains("crash_dump_")
              || name.contains("java_dump_")) {
            final File[] childOfChild = child.listFiles();
            final int crashFiles = childOfChild == null ? 0 : childOfChild.length;
            if (crashFiles > 0) {
              UrlReputationSdk.LogW(TAG, "old crashes: <" + child.getAbsolutePath() + "> " + crashFiles);
              final File javaStack = new File(child, "java_stack.txt");
              if (javaStack.exists()) {
                UrlReputationSdk.LogW(TAG, "-------------------");
                try (final BufferedReader br = new BufferedReader(new FileReader(javaStack))) {
                  String line;
                  while ((line = br.readLine()) != null) {
                    UrlReputationSdk.LogW(TAG, line);
                  }

                } catch (Throwable t) {
                  // ignore file reading errors
                }
                UrlReputationSdk.LogW(TAG, "-------------------");
              }
            }
            // The folder is deleted whether or not it held files, so dumps from other versions are
            // logged here but not uploaded.
            FileUtils.deleteFolderRecursively(TAG, child);
          }
        }
      }

    } catch (Throwable t) {
      UrlReputationSdk.LogW(TAG, t.toString());
    }
  }

  public static File getJavaDumpDir(Context context) {
    // The version in the folder name keeps dumps apart per build, which logOldCrashes relies on.
    return context.getDir("java_dump_4.12.28.0-SNAPSHOT", Context.MODE_PRIVATE);
  }

  public static File getCrashDumpDir(Context context) {
    return context.getDir("crash_dump_4.12.28.0-SNAPSHOT", Context.MODE_PRIVATE);
  }

  public static void installHandler() {
    synchronized (CrashHandleUtils.class) {
      if (defaultHandler != null) {
        return;
      }

      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler());
    }
  }

  /**
   * Uploads java_stack.txt if it is present and deletes it after a successful upload.
   * previousHandler is called only from the upload callback, whatever the result; when no file
   * exists or anything throws, it is not called at all.
   */
  private static void sendJavaCrashIfExist(final Context context,
                                            final Thread.UncaughtExceptionHandler previousHandler,
                                            final Thread t,
                                            final Throwable e) {
    try {
      final File javaStackFile = new File(getJavaDumpDir(ContextHolder.getContext()), "java_stack.txt");
      if (!javaStackFile.exists()) {
        // no stored java crash
        return;
      }

      UrlReputationSdk.LogD(TAG, "sendJavaCrashIfExist(): found crash at " + javaStackFile);
      ServerLogger.send(context, "JavaCrash", "Crash", -1,
          null, javaStackFile.getAbsolutePath(), true, new ServerLogger.UploadCallback() {
            @Override
            public void onResult(ServerLogger.ResultCode resultCode) {
              if ((resultCode == ServerLogger.ResultCode.SUCCESS) && (!javaStackFile.delete())) {
                UrlReputationSdk.LogE(TAG, "sendJavaCrashIfExist(): failed to delete crash dump");
              }

              if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
              }
            }
          });

    } catch (Throwable T) {
      // ignore errors while handling errors
    }
  }

  /**
   * Starts at most one upload per call: files of 1024 bytes or less are deleted along the way, the
   * first larger dump is uploaded, and the method returns. The upload callback deletes that dump
   * on success and calls back in through checkNativeCrashes, so dumps are sent one after another;
   * a failed upload or failed delete ends the chain until the next run.
   */
  private static void sendNativeCrashIfExist(final Context context) {
    final File crashDumpDir = getCrashDumpDir(context);
    final String[] files = crashDumpDir.list(dumpFilter);
    if (files == null || files.length == 0) {
      return;
    }

    for (String crashDumpFile : files) {
      final String crashDumpFullFile = String.format("%s%s%s", crashDumpDir.getAbsoluteFile(), File.separator, crashDumpFile);
      final File dumpFile = new File(crashDumpFullFile);

      // For example, a 512-byte file is dropped unsent, while a 2048-byte file is uploaded.
      if (dumpFile.length() > 1024) {
        UrlReputationSdk.LogD(TAG, "sendNativeCrashIfExist(): found crash at " + crashDumpFullFile);
        ServerLogger.send(context, "NativeCrash", "Crash", -1,
            null, crashDumpFullFile, true, new ServerLogger.UploadCallback() {
              @Override
              public void onResult(ServerLogger.ResultCode resultCode) {
                if (resultCode == ServerLogger.ResultCode.SUCCESS) {
                  if (!dumpFile.delete()) {
                    UrlReputationSdk.LogE(TAG, "sendCrashIfExist(): failed to delete crash dump");
                    return;
                  }
                  // send the remaining dumps
                  checkNativeCrashes(context);
                }
              }
            });
        return;

      } else {
        // too small to be a valid crash dump, so just delete it

        UrlReputationSdk.LogW(TAG, "sendNativeCrashIfExist(): empty crash at " + crashDumpFullFile);
        if (!dumpFile.delete()) {
          UrlReputationSdk.LogE(TAG, "sendNativeCrashIfExist(): failed to delete crash dump");
        }
      }
    }
  }

  private CrashHandleUtils() {
  }

  static void checkNativeCrashes(final Context context) {
    sendNativeCrashIfExist(context);
  }

  public static class JavaCrashHandler implements Thread.UncaughtExceptionHandler
  {
    private static void sendJavaCrash(final Thread t, final Throwable e) {
      // The class lock orders this read of defaultHandler against installHandler's write.
      synchronized (CrashHandleUtils.class) {
        sendJavaCrashIfExist(ContextHolder.getContext(), defaultHandler, t, e);
      }
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
      Log.e("CRASH", "=============");
      e.printStackTrace();
      Log.e("CRASH", "=============");

      try {
        final File javaDumpDir = getJavaDumpDir(ContextHolder.getContext());
        final File dumpFile = new File(javaDumpDir, "java_stack.txt");
        dumpFile.mkdirs();
        if (dumpFile.exists()) {
          dumpFile.delete();
        }

        // The stack is on disk before any upload starts, so if the process ends first,
        // OldCrashCleanupTask can send it at a later start.
        final PrintStream ps = new PrintStream(dumpFile);
        e.printStackTrace(ps);
        ps.close();

        // The upload runs off the crashing thread, and the crash reaches the previous handler only
        // after the upload reports a result.
        ThreadUtils.runInBackground(() -> sendJavaCrash(t, e));
      } catch (Throwable T) {
        // ignore errors while handling errors
      }
    }
  }

  /**
   * attempt to delete old crashes and send them to the server
   */
  public static class OldCrashCleanupTask implements Runnable {
    private final Context context;

    public OldCrashCleanupTask(Context context) {
      this.context = context;
    }

    @Override
    public void run() {
      // Old-version folders are cleared first; the Java stack is then sent with no previous
      // handler, so nothing is forwarded.
      logOldCrashes(context);
      checkNativeCrashes(context);
      sendJavaCrashIfExist(context, null, null, null);
    }
  }
}
