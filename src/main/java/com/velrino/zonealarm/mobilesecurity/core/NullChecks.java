package com.velrino.zonealarm.mobilesecurity.core;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

public class NullChecks {
  /**
   * Returns obj unchanged when it is non-null. Otherwise it logs and throws an NPE carrying the
   * message, so the caller still fails.
   */
  public static <T> T requireNonNullOrLog(T obj, String message) {
    if (obj == null) {
      NullPointerException ex = new NullPointerException(message);
      trimStackTrace(ex);
      AppLogger.error(message, ex);
      throw ex;
    }
    return obj;
  }

  // Drops the topmost frame so the trace starts at the caller
  private static void trimStackTrace(Exception e) {
    StackTraceElement[] stack = e.getStackTrace();
    // A trace of one frame or fewer is kept whole. For example, 5 frames become 4, starting from
    // index 1.
    if (stack.length > 1) {
      int toTrim = stack.length - 1;
      StackTraceElement[] trimmed = new StackTraceElement[toTrim];
      System.arraycopy(stack, 1, trimmed, 0, toTrim);
      e.setStackTrace(trimmed);
    }
  }
}
