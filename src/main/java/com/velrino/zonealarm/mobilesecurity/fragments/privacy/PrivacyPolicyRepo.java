/*
 * Saves the two privacy tool flags in SharedPreferences and returns them as an immutable
 * ToolsState snapshot.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.privacy;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyRepo {
  public PrivacyPolicyRepo(SharedPreferences sharedPreferences) {
    Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
    this.prefs = sharedPreferences;
  }

  private final SharedPreferences prefs;

  public final ToolsState loadToolsState() {
    // Each flag reads false when its key has never been written.
    boolean optional = prefs.getBoolean("optional_Tools_Sp_Key", false);
    boolean analysis = prefs.getBoolean("analysis_Tools_Sp_Key", false);
    return new ToolsState(optional, analysis);
  }

  public final void setAnalysisEnabled(boolean enabled) {
    // commit() writes synchronously on the calling thread, and its boolean result is not checked.
    prefs.edit().putBoolean("analysis_Tools_Sp_Key", enabled).commit();
  }

  public final void setOptionalEnabled(boolean enabled) {
    prefs.edit().putBoolean("optional_Tools_Sp_Key", enabled).commit();
  }

  /**
   * Values are fixed at construction, so later writes to preferences do not change an existing
   * instance.
   */
  public static final class ToolsState {
    public ToolsState(boolean optional, boolean analysis) {
      this.optionalEnabled = optional;
      this.analysisEnabled = analysis;
    }

    private final boolean analysisEnabled;
    private final boolean optionalEnabled;

    public final boolean getAnalysisEnabled() {
      return this.analysisEnabled;
    }

    public final boolean getOptionalEnabled() {
      return this.optionalEnabled;
    }
  }
}
