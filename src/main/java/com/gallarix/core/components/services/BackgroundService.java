/*
 * An Android service that only logs its creation, start and destruction; it refuses binding, and
 * once started it asks the system to restart it if its process is killed.
 */
package com.gallarix.core.components.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.gallarix.core.logging.SdkLogger;

public final class BackgroundService extends Service {
  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SdkLogger.info2("BackgroundService is created");
  }

  @Override
  public void onDestroy() {
    SdkLogger.info2("onDestroy BackgroundService");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    SdkLogger.info2("Starting BackgroundService");
    // START_STICKY makes the system recreate the service after it is killed and call
    // onStartCommand again, possibly with a null intent.
    return START_STICKY;
  }

}
