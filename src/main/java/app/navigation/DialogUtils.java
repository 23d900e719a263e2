/*
 * Builds the app's alert dialogs and holds a shared tablet flag. Message dialogs are shown through
 * runOnUiThread and run their callback once, whether dismissed by OK or by cancel. The remove-APK
 * dialog deletes the file on Yes and posts the matching callback 300 ms later on a Handler. The
 * tablet flag stays false until initTablet reads it from resources, so isTabletDevice should be
 * called after that.
 */
package app.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;

import app.database.DatabaseHelper;
import app.files.FileDeleter;

import gr.cosmote.mobilesecurity.R;

public class DialogUtils {
    public static float getFloatResource(Context context, int id) {

        TypedValue outValue = new TypedValue();
        // The true argument resolves resource references, so an id that points at another value
        // yields that value's float.
        context.getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    /**
     * Shared by all callers and written only by initTablet.
     */
    private static boolean isTablet = false;


    private static void showSubscriptionDialog(
            Activity mainActivity, int msg, final Runnable onCompleteTask) {
        // OK and cancel both lead to onCompleteTask, so the callback runs whether the user taps OK
        // or backs out. A null callback is skipped.
        new AlertDialog.Builder(mainActivity).setTitle(R.string.subscription).setMessage(msg).setNeutralButton(R.string.ok, (dialog, which) -> runOnConfirm(onCompleteTask, dialog, which)).setOnCancelListener(
                dialog -> runOnCancel(onCompleteTask, dialog)).show();
    }

    public static void showRemoveApkDialog(Activity mainActivity, String path, Runnable onCompleteTask, Runnable onCancelTask, final DatabaseHelper dbHelper) {
        if (mainActivity != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mainActivity);

            alertBuilder.setTitle(R.string.remove_apk_dialog_title);
            alertBuilder.setMessage(R.string.are_you_sure_apk_file_remove);
            alertBuilder.setPositiveButton(R.string.yes, (dialog, which) -> onRemoveConfirmed(path, dbHelper, onCompleteTask, dialog, which));

            // With no cancel task, No only dismisses the dialog.
            if (onCancelTask == null) {
                alertBuilder.setNegativeButton(R.string.no, null);
            } else {
                alertBuilder.setNegativeButton(R.string.no, (dialog, which) -> onRemoveCancelled(onCancelTask, dialog, which));
            }

            alertBuilder.show();
        }
    }

    private static void onRemoveCancelled(Runnable runnable, DialogInterface dialog, int which) {
        // new Handler() binds to the calling thread's Looper. Click listeners run on the main
        // thread, so the task runs there 300 ms later.
        new Handler().postDelayed(runnable, 300);
    }

    private static void onRemoveConfirmed(String path, DatabaseHelper dbHelper, Runnable removed, DialogInterface dialog, int which) {
        // The file is deleted before the callback is posted.
        FileDeleter.deleteFile(path, true, dbHelper);

        if (removed != null) {
            new Handler().postDelayed(removed, 300);
        }
    }

    public static boolean isTabletDevice() {
        return isTablet;
    }

    private static void runOnCancel(Runnable onCancelled, DialogInterface dialog) {
        if (onCancelled != null) {
            onCancelled.run();
        }
    }

    private static void runOnConfirm(Runnable onConfirm, DialogInterface dialog, int which) {
        if (onConfirm != null) {
            onConfirm.run();
        }
    }

    public static void initTablet(Context mContext) {
        DialogUtils.isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
    }

    public static void showMessageDialog(final Activity activity, int msg, final Runnable onCompleteTask) {
        // Hops to the UI thread, so callers on background threads can use it.
        activity.runOnUiThread(() -> DialogUtils.showSubscriptionDialog(activity, msg, onCompleteTask));
    }

    public static void showPurchaseThanks(Activity mainActivity, final Runnable onCompleteTask) {
        showMessageDialog(mainActivity,R.string.thank_you_purchase, onCompleteTask);
    }

}
