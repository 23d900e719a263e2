/*
 * Upgrades stored preferences and databases in numbered steps, tracked by the int
 * "migration.version". migrate reads the version and jumps straight to 3 on a fresh install. It
 * then runs each step above the stored version in ascending order and stores 3. Every step removes
 * obsolete preference keys. Step 1 also deletes two databases, and step 2 first carries the old
 * license state into the is_active key.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesMigrator {

  public static final MigrationCompanion Companion = new MigrationCompanion(null);

  public static final int stabilityVersion = 8;

  private final Context context;
  private final AppUtils utils;
  private final SharedPreferences sp;

  public PreferencesMigrator(Context context, AppUtils utils, SharedPreferences sp) {
    this.context = context;
    this.utils = utils;
    this.sp = sp;
  }

  public final void migrate() {
    int version = getMigrationVersion();

    // Boolean.TRUE.equals treats a null answer as not fresh, so the migrations still run.
    if (version == 0 && Boolean.TRUE.equals(utils.isFreshInstallation())) {
      version = updateMigrationVersion();
    }

    // Example: stored version 1 runs steps 2 and 3 and then saves 3. Version 0 on an upgrade runs
    // all three.
    if (version < 1) {
      migrateTo1();
    }
    if (version < 2) {
      migrateTo2();
    }
    if (version < 3) {
      migrateTo3();
    }

    if (version != 3) {
      updateMigrationVersion();
    }
  }

  private final void migrateTo1() {
    Logger.infoMessage("running migration 1");

    removePreferences(
        "InstallTimeKey",
        "RegularNotificationId",
        "taggingAbilityStatus",
        "LatestFCMToken",
        "ShouldSendFCMToServer",
        "TrialDurationKey",
        "FaFlagState",
        "IsFirstRun",
        "AdditionalClientConsentPageShown",
        "GhostPushSet",
        "SINGTEL_BSSIDS_SP_FIELD",
        "LastTimeWDUsSentKey");
    deleteDb("wifiInfo");
    deleteDb("rank.db");

    Logger.infoMessage("migrateTo_1: finished");
  }

  private final void migrateTo2() {
    Logger.infoMessage("running migration 2");
    String LAST_RESPONSE_IS_ACTIVE = "license.last_response.is_active";

    // Carry over the old license state before its key is removed below
    if (!sp.contains("license.last_response.is_active")) {
      String licenseState = sp.getString("licenseState", null);
      if (licenseState != null) {
        // Only the exact string "VALID" counts as active; any other stored state becomes false.
        boolean isActive = Intrinsics.areEqual(licenseState, "VALID");
        sp.edit().putBoolean(LAST_RESPONSE_IS_ACTIVE, isActive).apply();
      }
    }

    removePreferences(
        "ZaToken",
        "description",
        "creationDate",
        "sku",
        "featureID",
        "expirationDate",
        "licenseType",
        "statusMessage",
        "licenseState",
        "remediationAction",
        "lastUpdated",
        "licenseKey");
  }

  private final void migrateTo3() {
    Logger.infoMessage("running migration 3");
    removePreferences(
        "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.wifi_shared_preferences_name",
        "currentNetworkOngoingIdentifier",
        "currentNetworkOngoingTime",
        "LastCheckResultKey",
        "InstallReferrerRetriesStartTime",
        "CountNumberOfRetriesInstallReferrerRegistration",
        "CountNumberIntervalsInstallReferrerRegistration");
  }

  private final void deleteDb(String db) {
    if (!context.deleteDatabase(db)) {
      Logger.warnMessage("Failed to delete db: " + db);
    }
  }

  /**
   * All keys go through one editor and one apply, which updates memory at once and writes to disk
   * in the background.
   */
  private final void removePreferences(String... keys) {
    SharedPreferences.Editor editor = sp.edit();
    for (String key : keys) {
      editor.remove(key);
    }
    editor.apply();
  }

  private final int getMigrationVersion() {
    return sp.getInt("migration.version", 0);
  }

  /**
   * 3 is the highest step. Adding a step means raising this value and the checks in migrate
   * together.
   */
  private final int updateMigrationVersion() {
    sp.edit().putInt("migration.version", 3).apply();
    return 3;
  }

  public static final class MigrationCompanion {
    private MigrationCompanion() {}

    public MigrationCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
