/*
 * Provides static UI helpers: dp and pixel conversion, resource float reads, a text-height check,
 * confirmation and purchase dialogs, and launches of app settings and onboarding. The only shared
 * state is the tablet flag. initTabletFlag reads R.bool.isTablet into a static field and isTablet
 * returns it, so isTablet reads false until initTabletFlag has run.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.velrino.za.ui.onboarding.OnBoardingActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.storage.FileDeleter;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;

import gr.cosmote.mobilesecurity.R;

public class UiHelper {

    private static boolean tablet;

    /**
     * getDimension returns pixels, so this converts back to dp with the system density: 48 px at
     * density 3 gives 16.
     */
    public static float getDpDimension(Context context, int resourceId) {
        float pixelDimension = context.getResources().getDimension(resourceId);
        return pxToDp(pixelDimension);
    }

    /**
     * The resource must resolve to a float; references are followed because resolveRefs is passed
     * as true.
     */
    public static float getFloatValue(Context context, int resourceId) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * A null activity is ignored, and launch failures are logged rather than thrown.
     */
    public static void openAppSettings(Activity activity) {
        if (null != activity) {
            try {
                Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(in);
            } catch (Exception e) {
                AppLogger.error("Activity has destroyed while been in used", e);
            }
        }
    }

    public static boolean isTablet() {
        return tablet;
    }

    /**
     * Estimates text height as (text bounds height + extra line spacing) × (line count + 0.5),
     * with the bounds measured over the whole text as one run. Returns true when the view's height
     * is at most that estimate plus the two padding dimensions. For example, bounds 20, extra 4
     * and 3 lines give 84; with 8 + 8 padding, a view 90 tall returns true and one 120 tall
     * returns false.
     */
    public static boolean isTextFitting(TextView textView, Context context, int topPadding, int bottomPadding) {
        int yPad = context.getResources().getDimensionPixelSize(topPadding)
                + context.getResources().getDimensionPixelSize(bottomPadding);
        Rect textBounds = new Rect();
        float lineSpacingExtra = textView.getLineSpacingExtra();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), textBounds);
        int calcHeight = (int) ((textBounds.height() + lineSpacingExtra) * (textView.getLineCount() + 0.5f));

        if (textView.getHeight() <= calcHeight + yPad) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when activity is null. Yes deletes the file through FileDeleter and then runs
     * onRemove 300 ms later. No runs onNoClick 300 ms later when it is given, and otherwise just
     * closes the dialog. The handlers are created inside the click callbacks, so the delayed
     * runnables run on the main thread's looper.
     */
    public static void showRemoveApkDialog(Activity activity, String path, Runnable onRemove, Runnable onNoClick, ApkFileDatabase apkFileDatabase) {
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.remove_apk_dialog_title);
            builder.setMessage(R.string.are_you_sure_apk_file_remove);
            builder.setPositiveButton(R.string.yes,
                    (dialog, which) -> {
                        FileDeleter.deleteFile(path, true, apkFileDatabase);
                        if (onRemove != null)
                            new Handler().postDelayed(onRemove, 300);
                    });
            if (onNoClick == null) {
                builder.setNegativeButton(R.string.no, null);
            } else {
                builder.setNegativeButton(R.string.no,
                        (dialog, which) -> new Handler().postDelayed(onNoClick, 300));
            }
            builder.show();
        }
    }

    /**
     * Uses the system display density: 30 px at density 1.5 gives 20 dp.
     */
    public static float pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return px / density;
    }

    public static void initTabletFlag(Context context) {
        tablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Builds and shows the dialog on the UI thread, so it may be called from any thread. Tapping
     * the neutral button or cancelling the dialog runs onDismiss when it is non-null.
     */
    public static void showPurchaseDialog(Activity activity, int message, Runnable onDismiss) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.subscription)
                .setMessage(message)
                .setNeutralButton(R.string.ok, (dialog, which) -> {
                    if (onDismiss != null)
                        onDismiss.run();
                })
                .setOnCancelListener(dialog -> {
                    if (onDismiss != null)
                        onDismiss.run();
                }).setOnCancelListener(dialog -> {
                    if (onDismiss != null)
                        onDismiss.run();
                })
                .show());
    }

    /**
     * Same dialog as showPurchaseDialog, with the thank-you message.
     */
    public static void showThankYouDialog(Activity activity, Runnable onDismiss) {
        showPurchaseDialog(activity, R.string.thank_you_purchase, onDismiss);
    }

    /**
     * Launches OnBoardingActivity with FLAG_ACTIVITY_CLEAR_TOP while shouldShowTutorial is true or
     * missing, and returns whether it launched. This method only reads the flag and never clears
     * it.
     */
    public static boolean startTutorialIfFirstRun(Activity activity, SharedPreferences prefs) {
        if (prefs.getBoolean(PrefKeys.shouldShowTutorial, true)) {
            Intent intent = new Intent(activity, OnBoardingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * The px argument is converted as dp: 4 at density 2.5 gives 10 px of extra spacing, with the
     * multiplier left at 1.
     */
    public static void setLineSpacingDp(Context context, TextView view, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, displayMetrics);
        view.setLineSpacing(lineSpacing, 1f);
    }
}
