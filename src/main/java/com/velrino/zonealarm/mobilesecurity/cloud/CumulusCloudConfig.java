/*
 * Gives BaseHttpClient two fixed base addresses and supplies an access token read from the app's
 * private preferences.
 */
package com.velrino.zonealarm.mobilesecurity.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.trust.BaseHttpClient;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import o.w;

public class CumulusCloudConfig extends BaseHttpClient {
  public CumulusCloudConfig(w client) {
    super(client);
  }

  @Override
  protected String getBaseUrl() {
    return "https://cloud.example";
  }

  @Override
  protected String getSecureBaseUrl() {
    return "https://cloud-stg.example";
  }

  /**
   * Reads the PrefKeys.appName preferences file on every call and returns null when no token is
   * saved under PrefKeys.zaToken.
   */
  @Override
  protected String getAccessToken(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
    return preferences.getString(PrefKeys.zaToken, null);
  }
}
