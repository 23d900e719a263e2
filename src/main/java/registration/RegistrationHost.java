/*
 * Host of a flavour's registration steps. Most members are defaults, so a flavour overrides only
 * what differs. It also builds and shows the registration dialog: each of the dialog's four
 * outcomes runs the caller's optional Runnable and reports focus or item changes to a
 * StateListener.
 */
package registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import app.navigation.FragmentUtilsKt;
import app.navigation.RegistrationDialog;

import app.selmelix.blocked.BlockedCategory;

import callbacks.CompletionCallback;

import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import state.StateListener;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

public interface RegistrationHost {

    default void onRegistrationStarted() {
    }

    /**
     * Runs once, on the first launch of a flavour that sets it up; the default flavour has nothing
     * to set up.
     */
    default void configure() {
    }

    default ArrayList<BlockedCategory> getSecurityFeatures() {
        return BlockedCategory.getSecurity();
    }


    /**
     * By default completes at once, calling the callback on the caller's thread; callback must not
     * be null.
     */
    default void onCompleted(CompletionCallback callback) {
        callback.onComplete();
    }

    default void onRegistrationEnded() {

    }


    default void openInstallationInstructions(Context context) {
        FragmentUtilsKt.openUrlInBrowser(context, context.getString(R.string.ca_cert_installation_instructions_link));
    }

    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    default List<String> getPermissions() {
        return null;
    }

    /**
     * The default gives no resolution, as null, for any uri.
     */
    default String resolveUri(Uri uri) {
        return null;
    }

    default int getContainerId() {
        return R.id.partner_registration_fragment;
    }

    /**
     * Runs the caller's action first and only then reports the change; runAndCancel uses the
     * reverse order.
     */
    private static void runAndDismiss(Runnable onDismiss, StateListener tracker) {
        if (onDismiss != null) {
            onDismiss.run();
        }
        tracker.onItemChanged(3, false);
    }

    /**
     * Casts the activity, so a success outcome needs an ActivationActivity or throws
     * ClassCastException.
     */
    private static void activateAndRun(Activity activity, Runnable onSuccess, StateListener tracker) {
        ((ActivationActivity) activity).onRegistrationSuccess();
        if (onSuccess != null) {
            onSuccess.run();
        }
        tracker.onFocusChanged(true);
    }

    private static void runAndCancel(StateListener tracker, Runnable onCancel) {
        tracker.onFocusChanged(false);
        if (onCancel != null) {
            onCancel.run();
        }
    }

    private static void skipRegistration(StateListener tracker) {
        tracker.onItemChanged(3, false);
    }

    default void showRegistrationDialog(Activity activity, StateListener tracker, Runnable onSuccess, Runnable onCancel, Runnable onDismiss) {
        // Reports index 3 before the dialog shows; the skip and dismiss outcomes later report the
        // same 3 with false.
        tracker.onIndexChanged(3);

        // The four lambdas wrap the activate, cancel, skip and dismiss helpers in that order; null
        // Runnables are allowed because each helper checks for them.
        RegistrationDialog builder = new RegistrationDialog(activity,
                () -> activateAndRun(activity, onSuccess, tracker),
                () -> runAndCancel(tracker, onCancel),
                () -> skipRegistration(tracker),
                () -> runAndDismiss(onDismiss, tracker)
        );

        builder.setBuilder(new AlertDialog.Builder(activity));
        builder.setActivity(activity);

        AlertDialog dialog = builder.build();
        dialog.show();
    }
}
