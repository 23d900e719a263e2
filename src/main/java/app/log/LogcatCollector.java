/*
 * Runs logcat as a child process on its own thread and hands each output line to onLine, which
 * appends it to the Logger's file. stop() may be called from another thread at any time, and it
 * ends the process.
 */
package app.log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogcatCollector implements Runnable
{
  private int lines = 0;
  
  protected Process process = null;
  
  private boolean stopped = false;
  
  public LogcatCollector()
  {
  }
  
  public void onError(String message, Throwable exception)
  {
    Logger.appendToFile(message);
  }
  
  public void onLine(String line)
  {
    Logger.appendToFile(line);
  }

  @Override
  public void run()
  {
    final Process p;
    try
    {
      p = Runtime.getRuntime().exec("logcat -v time ZA:V AndroidRuntime:E dalvikvm:E DhcpStateMachine:E WifiStateMachine:E VpnJni:D Vpn:I *:W *:S");
    }
    catch (Exception e)
    {
      onError("Can't start logcat", e);
      return;
    }
    
    // Checking stopped under the lock covers a stop() that arrives before process is set: the new
    // process is destroyed at once instead of being left running.
    synchronized (this)
    {
      if (stopped)
      {
        p.destroy();
        return;
      }
      process = p;
    }
    
    Logger.debugMessage("Log collector started");

    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      String line;
      while ((line = br.readLine()) != null)
      {
        onLine(line);
        lines++;
      }
    }
    catch (Exception e)
    {
      Logger.error("Error reading from process logcat", e);
    }
    finally
    {
      try
      {
        if (br != null)
        {
          br.close();
        }
      }
      catch (Exception e)
      {
        // ignored
      }
      
      // Destroys the process once reading ends, whether by end of stream or by error.
      stop();
    }
    
    Logger.debugMessage("Log collector stopped");
  }
  
  public synchronized void stop()
  {
    stopped = true;
    if (process == null)
    {
      return;
    }
    
    process.destroy();
    process = null;
  }
}
