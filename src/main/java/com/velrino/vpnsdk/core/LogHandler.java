/*
 * Forwards native log messages to the SDK logger under the tag "VpnSdk", picking the severity from
 * the numeric level.
 */
package com.velrino.vpnsdk.core;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.interfaces.LogListener;

public class LogHandler implements LogListener {

  private static final String TAG = "VpnSdk";

  @Override
  public void onLog(int level, String message) {
    // native levels: 1 error, 2 warn, 3 info, 4 debug, 5 verbose
    switch (level) {
      case 1:
        UrlReputationSdk.LogE(TAG, message);
        break;
      case 2:
        UrlReputationSdk.LogW(TAG, message);
        break;
      case 3:
        UrlReputationSdk.LogI(TAG, message);
        break;
      case 4:
        UrlReputationSdk.LogD(TAG, message);
        break;
      case 5:
        UrlReputationSdk.LogV(TAG, message);
      // Levels outside 1 to 5 match no case and are dropped without logging.
      default:
        break;
    }
  }
}
