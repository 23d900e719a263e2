/*
 * Logs messages through Logger with a "TESTING " prefix, and labels a threat by its type.
 */
package app.navigation;

import app.log.Logger;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

public class TestLogger {

  AppUtils utils;

  TestLogger(AppUtils utils) {
    this.utils = utils;
  }

  public static void logError(String methodName, Exception e) {
    Logger.error(prefixTag(methodName), e);
  }

  public static void logInfo(String methodName) {
    Logger.infoMessage(prefixTag(methodName));
  }

  private static String prefixTag(String methodName) {
    return "TESTING " + methodName;
  }

  public String getAppType(PackageThreat threat) {
    // Type 1 gives "App"; any other type gives "File".
    return threat.getType() == 1 ? "App" : "File";
  }
}
