/*
 * Static logging facade: each level method prefixes the message with the calling thread's id and
 * writes it to Android's log under one fixed tag if the current level allows, while the WithTag
 * variants pass the caller's tag and skip the prefix. init must run first: it creates the single
 * instance and the log folder, kills leftover logcat processes of this app's uid, starts a
 * LogcatCollector thread that feeds appendToFile, and removes day-old zip archives. setLevel
 * couples the level with collection, so a negative level silences everything and stops the
 * collector.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A static logger that writes to logcat and can collect the app's logcat output into files.
 */
public class Logger
{
  /**
   * Levels rise from 0 to 4, and a message is logged when logLevel is at least its level. A
   * logLevel of 2 (LEVEL_INFO) emits error, warn and info but drops debug and verbose.
   */
  public static int LEVEL_ERROR = 0;
  public static int LEVEL_WARN = LEVEL_ERROR + 1;
  public static int LEVEL_INFO = LEVEL_WARN + 1;
  public static int LEVEL_DEBUG = LEVEL_INFO + 1;
  public static int LEVEL_VERBOSE = LEVEL_DEBUG + 1;
  
  private static int logLevel;
  
  /**
   * Holds only the collecting flag and is created by init, so isCollecting, setCollecting and
   * appendToFile need init to have run first.
   */
  private static Logger instance;
  private static String logDirectory = "";
  /**
   * Set only when the files folder exists; until then appendToFile writes nothing and a second
   * init call retries.
   */
  private static boolean initialized = false;
  private boolean collecting    = true;  // whether or not to collect messages to file
  private static LogcatCollector collector;
  private static Thread collectorThread;
 
  public  static void debug(String message, Throwable exception)
  {
    if (logLevel >= LEVEL_DEBUG)
    {
      message = withThreadId(message);
      android.util.Log.d("ZA", message, exception);
    }
  }

  public  static void error(String message, Throwable exception)
  {
    if (logLevel >= LEVEL_ERROR)
    {
      message = withThreadId(message);
      android.util.Log.e("ZA", message, exception);
    }
  }

  public static void errorWithTag(String tag, String message, Throwable exception)
  {
    if (logLevel >= LEVEL_ERROR)
    {
      android.util.Log.e(tag, message, exception);
    }
  }

  public static void info(String message, Throwable exception)
  {
    if (logLevel >= LEVEL_INFO)
    {
      message = withThreadId(message);
      android.util.Log.i("ZA", message, exception);
    }
  }

  public static void infoWithTag(String tag, String message, Throwable exception)
  {
    if (logLevel >= LEVEL_INFO)
    {
      android.util.Log.i(tag, message, exception);
    }
  }

  public static void init(Context context, int collect)
  {
    if (initialized)
    {
      return;
    }
    
    if (instance == null)
    {
      instance = new Logger();
    }
    
    // A negative collect value disables file collection; zero and above enable it and also serve
    // as the log level through setLevel below.
    instance.collecting = collect >= 0;
    File externalFilesDir = context.getFilesDir();
    if (externalFilesDir != null)
    {
      logDirectory = externalFilesDir.toString() + "/CheckPointLog/";
      new File(logDirectory).mkdirs();
            
      if (instance.collecting)
      {
        if (collectorThread == null)
        {
          // kill previous instances of logcat that may still be collecting
          killStaleLogcat(context);
              
          // Starting after the stale processes are killed keeps the new collector's logcat from
          // being one of those killed.
          startCollector();
        }
      }
          
      // remove archived log files that are too old
      deleteExpiredArchives(context);
    
      initialized = true;
      // Runs after initialized is set; setLevel also calls setCollecting, which starts the
      // collector when needed.
      setLevel(collect);
    }
    else
    {
      errorMessage("Logger: failed to get external storage dir");
    }
  }
  
  public static void setCollecting(boolean collect)
  {
    // Stopping clears collectorThread, so a later setCollecting(true) starts a fresh collector and
    // logcat process.
    instance.collecting = collect;
    
    if (collect)
    {
      if (collectorThread == null)
      {
        startCollector();
      }
    }
    else if (collectorThread != null)
    {
      stopCollector();
      collectorThread = null;
    }
  }
  
  public static void setLevel(int level)
  {
    logLevel = level;
    setCollecting(level >= 0);
  }

  public static void verbose(String message, Throwable exception)
  {
    if (logLevel >= LEVEL_VERBOSE)
    {
      message = withThreadId(message);
      android.util.Log.v("ZA", message, exception);
    }
  }

  public static void verboseWithTag(String tag, String message, Throwable exception)
  {
    if (logLevel >= LEVEL_VERBOSE)
    {
      android.util.Log.v(tag, message, exception);
    }
  }

  public static void warn(String message, Throwable exception)
  {
    if (logLevel >= LEVEL_WARN)
    {
      message = withThreadId(message);
      android.util.Log.w("ZA", message, exception);
    }
  }

  public static void warnWithTag(String tag, String message, Throwable exception)
  {
    if (logLevel >= LEVEL_WARN)
    {
      android.util.Log.w(tag, message, exception);
    }
  }
  
  /**
   * Appends one CRLF-terminated line to logfile1.txt in the log folder. Once that file exceeds 1
   * MiB (1048576 bytes), it replaces logfile2.txt before the write, so the folder keeps the
   * current file plus one older one. Write failures are swallowed.
   */
  public static void appendToFile(String message)
  {
    if (instance.collecting && initialized)
    {
      String logFile1 = logDirectory + "logfile1.txt";
      String logFile2 = logDirectory + "logfile2.txt";
      File file1 = new File(logFile1);
      if (file1.length() > 1024 * 1024)
      {
        File file2 = new File(logFile2);
        file2.delete();
        file1.renameTo(file2);
        file1 = new File(logFile1);
      }
      
      try 
      {
        Writer buf = new FileWriter(file1, true);
        try
        {
          buf.append(message);
          buf.append("\r\n");
          buf.flush();
        }
        finally
        {
          buf.close();
        }
      }
      catch (Exception e)
      {
        
      }
    }
  }
  
  /**
   * Two passes look for logcat processes of this uid by different means: ActivityManager's
   * running-process list, then each numeric /proc entry's status file.
   */
  private static void killStaleLogcat(Context context)
  {
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    List <ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    int uid = android.os.Process.myUid();
    
    if (processes != null)
    {
      for (ActivityManager.RunningAppProcessInfo process : processes)
      {
        if (process.processName.equals("logcat") && (process.uid == uid))
        {
          android.os.Process.killProcess(process.pid);
        }
      }
    }
    
    // also look for logcat processes of this uid through /proc/<pid>/status
    File[] procDirs = new File("/proc").listFiles(new FilenameFilter()
    {
      @Override
      public boolean accept(File dir, String name)
      {
        try
        {
          // Keeps only entries whose names parse as numbers, i.e. process ids; the result of
          // decode is discarded.
          Integer.decode(name);
          return true;
        }
        catch (NumberFormatException e)
        {
          return false;
        }
      }
    });
    
    if (procDirs != null)
    {
      byte[] buffer = new byte[100];
      
      for (File proc : procDirs)
      {
        File file = new File(proc.toString() + "/status");
        FileInputStream fis = null;
        
        try
        {
          fis = new FileInputStream(file);
          // Only up to 100 bytes are read. Any line index or number that does not fit makes
          // substring or decode throw, and the catches below then skip that entry.
          fis.read(buffer);
          String stats = new String(buffer);
          String[] tokens = stats.split("\n");
          String token = tokens[0].substring(6);
          if (token.equals("logcat"))
          {
            token = tokens[6].substring(5);
            token = token.substring(0, token.indexOf(9));  
            
            if (Integer.decode(token) == uid)
            {
              token = tokens[3].substring(5);
              android.os.Process.killProcess(Integer.decode(token));
            }
          }
        }
        catch (IOException e)
        {
          // do nothing
        }
        catch (IndexOutOfBoundsException e)
        {
          // do nothing
        }
        catch (NumberFormatException e)
        {
          // do nothing
        }
        finally
        {
          try
          {
            if (fis != null)
            {
              fis.close();
            }
          }
          catch (IOException e)
          {
            // do nothing
          }
        }
      }
    }
  }
  
  private static void deleteExpiredArchives(Context context)
  {
    // Scans the app files folder itself, not the log subfolder, for names that start with logfile_
    // and end with .zip.
    File[] archives = new File(context.getFilesDir().toString()).listFiles(new FilenameFilter()
    {
      @Override
      public boolean accept(File dir, String name)
      {
        return name.startsWith("logfile_") && name.endsWith(".zip");
      }
    });
    
    if (archives == null)
    {
      return;
    }
    
    DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH-mm");
    long now = System.currentTimeMillis();
    
    for (File f : archives)
    {
      boolean expired = false;
      
      try
      {
        // Characters 8 to 23 follow the 8-character "logfile_" prefix, and underscores become
        // spaces to match the "d MMM yyyy HH-mm" pattern.
        String name = f.getName().substring(8, 24).replace('_', ' ');
        Date date = dateFormat.parse(name);
        // archives older than one day are expired
        expired = now - date.getTime() > 86400000L;
      }
      catch (ParseException e)
      {
        // An unparsable name leaves expired false, so the archive is kept.
        Logger.error("", e);
      }
      
      if (expired)
      {
        f.delete();
      }
    }
  }
  
  /**
   * Synchronized on the Logger class together with stopCollector, so a check-then-start and a stop
   * cannot interleave.
   */
  private static synchronized void startCollector()
  {
    if (collectorThread == null)
    {
      collector = new LogcatCollector();
      collectorThread = new Thread(collector, "LogcatCollector");
      collectorThread.start();
    }
  }
  
  private static synchronized void stopCollector()
  {
    if (collectorThread != null)
    {
      // collector.stop() destroys the logcat process, which ends the blocking read loop in
      // LogcatCollector.run and lets the thread finish.
      Thread thread = collectorThread;
      collectorThread = null;
      thread.interrupt();
      collector.stop();
    }
  }
  
  private static String withThreadId(String message)
  {
    // Example: on thread id 12, "started" becomes "[12] started".
    return "[" + Thread.currentThread().getId() + "] " + message;
  }    
  
  public static void debugMessage(String message)
  {
    debug(message, null);
  }

  /**
   * One-argument forms, as the callers that import this logger under its other package names
   * (logging.Logger, app.logging.Logger) call it; each is the matching ...Message method.
   */
  public static void debug(String message)
  {
    debug(message, null);
  }

  public static void error(String message)
  {
    error(message, null);
  }

  public static void info(String message)
  {
    info(message, null);
  }

  public static void warn(String message)
  {
    warn(message, null);
  }
  
  /**
   * errorMessage and the other ...Message methods pass a null throwable, so only the text is
   * logged.
   */
  public static void errorMessage(String message)
  {
    error(message, null);
  }
  
  public static void infoMessage(String message)
  {
    info(message, null);
  }
  
  public static void infoMessageWithTag(String tag, String message)
  {
    infoWithTag(tag, message, null);
  }
  
  public static boolean isCollecting()
  {
    return instance.collecting;
  }
  
  public static void verboseMessage(String message)
  {
    verbose(message, null);
  }

  public static void verboseMessageWithTag(String tag, String message)
  {
    verboseWithTag(tag, message, null);
  }

  public static void warnMessage(String message)
  {
    warn(message, null);
  }
  
  public static void warnMessageWithTag(String tag, String message)
  {
    warnWithTag(tag, message, null);
  }
  
  private Logger()
  {
  }
}
