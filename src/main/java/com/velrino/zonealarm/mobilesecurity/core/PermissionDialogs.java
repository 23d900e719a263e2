/*
 * Decides, for each permission, whether to ask the system for location or storage access or to
 * show the app's own explanation dialog, and records permanent denials so that choice flips. Each
 * ensure method reads a show-again preference that defaults to true. While it is true, the method
 * requests the permission if it is missing. Once persistDenial stores false, the method instead
 * shows an AlertDialog with caller-supplied buttons while access is still missing. Grant checks go
 * through the shared Companion instance. Each result handler first hands the state to
 * PermissionLogger and then updates the preference.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import gr.cosmote.mobilesecurity.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Хелпер для диалогов о разрешениях
 */
public final class PermissionDialogs {
  /**
   * Created once when the class loads; instance and static grant checks all delegate to it.
   */
  public static final Companion companion = new Companion(null);

  private final PermissionLogger permissionLogger;

  private final Context context;

  /**
   * Holds the show-again flags that the ensure methods read and that persistDenial clears.
   */
  private final SharedPreferences preferences;

  public PermissionDialogs(
      PermissionLogger logUtils,
      Context context,
      SharedPreferences sharedPreferences) {
    // All three dependencies are required; a null argument fails here rather than at first use.
    Intrinsics.checkNotNullParameter(logUtils, "logUtils");
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
    this.permissionLogger = logUtils;
    this.context = context;
    this.preferences = sharedPreferences;
  }

  /**
   * Fills a default for the cancel listener before delegating: when bit 8 of mask is set,
   * onDialogDismissBySystem becomes null, and only that bit is examined. For example,
   * showPermissionPrompt passes mask 8, so its dialog never gets a cancel listener.
   */
  public static void ensureStoragePermissionDefaults(
      PermissionDialogs $this,
      Activity activity,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked,
      DialogInterface.OnCancelListener onDialogDismissBySystem,
      int mask,
      Object object) {
    if ((mask & 8) != 0) {
      onDialogDismissBySystem = null;
    }
    $this.ensureStoragePermission(activity, onDialogPositiveButtonClicked, onDialogNegativeButtonClicked, onDialogDismissBySystem);
  }

  /**
   * Location counterpart of ensureStoragePermission, except that the request code comes from the
   * caller and no cancel listener can be set. A null activity does nothing, and any exception from
   * the request or the dialog is logged and swallowed.
   */
  public final void ensureLocationPermission(
      int requestCode,
      Activity activity,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked) {
    try {
      if (activity != null) {
        // Until a permanent denial is recorded, the system prompt is used;
        // requestLocationPermission itself skips the request when access is already granted.
        if (this.preferences.getBoolean(PrefKeys.locationPermissionShowAgain, true)) {
          this.requestLocationPermission(activity, requestCode);
        } else if (!this.hasLocationPermission()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.location_permission);
          builder.setMessage(R.string.location_permission_msg);
          builder.setPositiveButton(R.string.permission_positive_button, onDialogPositiveButtonClicked);
          builder.setNegativeButton(R.string.permission_negative_button, onDialogNegativeButtonClicked);
          builder.show();
        }
      }
    } catch (Exception e) {
      AppLogger.error("Activity has been destroyed while being in use", e);
    }
  }

  public final void ensureStoragePermission(
      Activity activity,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked,
      DialogInterface.OnCancelListener onDialogDismissBySystem) {
    try {
      if (activity != null) {
        // Same flow as location, but the request code is fixed at 4 inside
        // requestStoragePermission.
        if (this.preferences.getBoolean(PrefKeys.readStoragePermissionShowAgain, true)) {
          this.requestStoragePermission(activity);
        } else if (!this.hasStoragePermission()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.storage_permission);
          builder.setMessage(R.string.storage_permission_msg);
          builder.setPositiveButton(R.string.permission_positive_button, onDialogPositiveButtonClicked);
          builder.setNegativeButton(R.string.permission_negative_button, onDialogNegativeButtonClicked);
          // The cancel listener is optional; with null, a cancel invokes no callback.
          if (onDialogDismissBySystem != null) {
            builder.setOnCancelListener(onDialogDismissBySystem);
          }

          builder.show();
        }
      }
    } catch (Exception e) {
      AppLogger.error("Activity has been destroyed while being in use", e);
    }
  }

  /**
   * Reports only the storage grant state, read fresh on each call through the Companion.
   */
  public DataMessageBuilder getDiagnostics() {
    DataMessageBuilder diag = new DataMessageBuilder(LogCategory.PERMISSIONS);
    diag.setTitle("Permissions");
    diag.addEntry("Storage permission", companion.hasReadStorage(context));
    return diag;
  }

  // Stops asking again once a permission was denied with "don't ask again"
  private void persistDenial(Activity activity, String[] permissions, int[] grantResults, String prefKey) {
    // A null activity skips the whole scan, so no flag changes.
    if (activity != null) {
      try {
        // grantResults is indexed in step with permissions; if it is shorter, the exception lands
        // in the catch below and is only logged.
        int count = permissions.length;
        for (int i = 0; i < count; i++) {
          String permission = permissions[i];
          // A result of -1 for which the system offers no rationale clears the flag, so later
          // ensure calls show the app dialog instead of requesting again.
          if (grantResults[i] == -1
              && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // commit writes synchronously; with several matching entries, the same false is
            // written once per match.
            this.preferences.edit().putBoolean(prefKey, false).commit();
          }
        }
      } catch (Exception e) {
        AppLogger.error("Activity has been destroyed while being in use", e);
      }
    }
  }

  /**
   * Shared builder for the rationale dialogs; a null activity shows nothing. Unlike the ensure
   * methods, it has no catch, so an exception from show reaches the caller.
   */
  private void showDialog(
      Activity activity,
      int title,
      int message,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked) {
    if (activity == null) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(
            R.string.permission_positive_button,
            onDialogPositiveButtonClicked);
    builder.setNegativeButton(
            R.string.permission_negative_button,
            onDialogNegativeButtonClicked);

    builder.show();
  }

  public final void showLocationRationale(
      Activity activity,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked) {
    // Only the positive listener is required; a null negative listener is passed through to the
    // builder unchanged.
    Intrinsics.checkNotNullParameter(onDialogPositiveButtonClicked, "onDialogPositiveButtonClicked");
    showDialog(
        activity,
        R.string.location_permission,
        R.string.disable_location_permission_msg,
        onDialogPositiveButtonClicked,
        onDialogNegativeButtonClicked);
  }

  public final void showStorageRationale(
      Activity activity,
      DialogInterface.OnClickListener onDialogPositiveButtonClicked,
      DialogInterface.OnClickListener onDialogNegativeButtonClicked) {
    Intrinsics.checkNotNullParameter(onDialogPositiveButtonClicked, "onDialogPositiveButtonClicked");
    showDialog(
        activity,
        R.string.storage_permission,
        R.string.disable_storage_permission_msg,
        onDialogPositiveButtonClicked,
        onDialogNegativeButtonClicked
    );
  }

  /**
   * Static form for callers that hold only a Context, such as PermissionLogger.
   */
  public static final boolean isLocationGranted(Context context) {return companion.hasFineLocation(context);}

  public final boolean hasLocationPermission() {return companion.hasFineLocation(context);}

  /**
   * Asks only for fine location, and only when it is missing, so a call while access is granted
   * starts no request.
   */
  private void requestLocationPermission(Activity activity, int requestCode) {
    if (!hasLocationPermission()) {
      ActivityCompat.requestPermissions(
          activity,
          new String[]{"android.permission.ACCESS_FINE_LOCATION"},
          requestCode);
    }
  }

  public static final boolean isStorageGranted(Context context) {return companion.hasReadStorage(context);}

  public final boolean hasStoragePermission() {return companion.hasReadStorage(context);}

  /**
   * Requests both read and write storage with the fixed code 4, while the skip check looks only at
   * read access.
   */
  private void requestStoragePermission(Activity activity) {
    if (!hasStoragePermission()) {
      ActivityCompat.requestPermissions(
            activity,
            new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            },
            4);
    }
  }

  /**
   * Call this with the arrays from a location permission result; the logger runs first, then the
   * denial check.
   */
  public final void onLocationPermissionResult(Activity activity, String[] permissions, int[] grantResults) {
    Intrinsics.checkNotNullParameter(permissions, "permissions");
    Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    permissionLogger.checkLocationPermission();
    String prefKey = PrefKeys.locationPermissionShowAgain;
    Intrinsics.checkNotNullExpressionValue(prefKey, "SharedPreferencesKeys.LocationPermissionShowAgain");
    persistDenial(activity, permissions, grantResults, prefKey);
  }

  /**
   * Storage counterpart of onLocationPermissionResult, clearing the storage show-again flag
   * instead.
   */
  public final void onStoragePermissionResult(Activity activity,
                                              String[] permissions,
                                              int[] grantResults) {

    Intrinsics.checkNotNullParameter(permissions, "permissions");
    Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    permissionLogger.checkStoragePermission();
    String prefKey = PrefKeys.readStoragePermissionShowAgain;
    Intrinsics.checkNotNullExpressionValue(prefKey, "SharedPreferencesKeys.Re\u2026toragePermissionShowAgain");
    persistDenial(activity, permissions, grantResults, prefKey);
  }

  /**
   * Storage prompt without a cancel listener; mask 8 makes ensureStoragePermissionDefaults drop
   * it.
   */
  public final void showPermissionPrompt(Activity activity, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
    ensureStoragePermissionDefaults(this, activity, onYes, onNo, null, 8, null);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final boolean hasFineLocation(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return this.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public final boolean hasReadStorage(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return this.checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * A permission counts as granted only when checkSelfPermission returns 0.
     */
    private boolean checkPermission(Context context, String permission) {
      return ContextCompat.checkSelfPermission(context, permission) == 0;
    }
  }
}
