/*
 * Static implementations of SubscriptionController methods. Each takes the controller as its first
 * argument, and none of them uses it. Most are no-ops or fixed answers: upsell is always allowed,
 * the referrer is never handled, the URI and app list are null, and threat categories come from a
 * fixed map. addSubscribeAction replaces a notification's actions with a single subscribe action.
 * showActivationDialog shows an activation-code dialog and reports its outcomes through the
 * tracking Callback.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.ActivationCodeDialog;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.BaseConsentFragment;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

import gr.cosmote.mobilesecurity.R;

import java.util.HashMap;
import java.util.List;

public final class SubscriptionUiHelper {

    /**
     * Returns true whatever the controller's state, so this helper never blocks an upsell.
     */
    public static boolean canShowUpsell(SubscriptionController subscriptionController) {
        return true;
    }

    /**
     * Empty body: the job is neither run nor stored.
     */
    public static
    void runWhenReady(SubscriptionController subscriptionController,
                      Runnable job) {

    }

    /**
     * Empty body, as are setupNotifications, handleReferrer, refresh, onContextReady and
     * prepareActivity.
     */
    public static void onActivityPaused(SubscriptionController subscriptionController, Activity activity) {
        // Do nothing
    }

    public static void setupNotifications(SubscriptionController subscriptionController, NotificationManager notificationManager, Resources resources, String notificationId) {
    }

    /**
     * Returns null for every URI, so callers must cope with a null result.
     */
    public static
    String resolveUri(SubscriptionController subscriptionController,
                      Uri uri, AppUtils2 appUtils) {
        return null;
    }

    /**
     * Raw List type; it returns null rather than an empty list.
     */
    public static
    List getAppsList(SubscriptionController subscriptionController) {
        return null;
    }

    public static
    void handleReferrer(SubscriptionController subscriptionController, Context context, InstallReferrerClient referrerClient) {
    }

    /**
     * Always R.id.partner_registration_fragment, independent of the controller.
     */
    public static int getPartnerFragmentId(SubscriptionController subscriptionController) {
        return R.id.partner_registration_fragment;
    }

    public static
    boolean shouldHandleReferrer(SubscriptionController subscriptionController,
                                 int referrerResponseCode,
                                 LicenseManager licenseManager,
                                 InstallReferrerManager installReferrerManager) {
        // Always false, whatever the response code or managers.
        return false;
    }

    public static
    HashMap<Integer, String> getThreatCategories(SubscriptionController subscriptionController) {
        // A new map is built on each call, so one caller's changes do not reach others.
        HashMap<Integer, String> threatCategories = new HashMap<>();
        threatCategories.put(31, "Phishing");
        threatCategories.put(55, "Spyware / Malicious Sites");
        threatCategories.put(65, "Botnets");
        return threatCategories;
    }

    public static
    BaseConsentFragment createFragment(SubscriptionController subscriptionController, boolean fullFunctionality) {
        // fullFunctionality is ignored; each call returns a new ConsentFragment.
        return new com.velrino.zonealarm.mobilesecurity.fragments.consent.ConsentFragment();
    }

    public static
    void refresh(SubscriptionController subscriptionController) {
        // Do nothing
    }

    public SubscriptionUiHelper() {

    }

    @SuppressLint("RestrictedApi")
    public static
    void addSubscribeAction(SubscriptionController subscriptionController, Context context, NotificationCompat.Builder builder) {
        // Clears existing actions first, so a reused builder ends up with only the subscribe
        // action instead of adding a duplicate.
        builder.mActions.clear();
        Intent notificationActivityIntent = NotificationHelper.createMainActivityIntent(context);
        notificationActivityIntent.putExtra("notification_action_subscribe", true);

        // With request code 9 and FLAG_UPDATE_CURRENT, a later call with an equal intent reuses
        // the same PendingIntent and replaces its extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        9,
                        notificationActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(
                new NotificationCompat.Action(R.drawable.notification_icon, context.getResources().getString(R.string.subscribe), resultPendingIntent)
        );
    }


    public static
    void showActivationDialog(SubscriptionController subscriptionController,
                              Activity activity,
                              Callback apiCallback,
                              final Runnable onActivationSuccess,
                              final Runnable onSkip,
                              final Runnable onDismissed,
                              boolean mandatory) {

        // Reports code 3 before the dialog is built. Two of the dialog callbacks later pass the
        // same code 3 to onCodeFlagChanged.
        apiCallback.onCodeReceived(3);
        // The first callback casts activity to ActivationActivity, so activity must be one.
        // Otherwise a ClassCastException surfaces only when that callback fires.
        ActivationCodeDialog activationCodeDialog = new ActivationCodeDialog(activity,
                () -> {
                    ((ActivationActivity) activity).onPartnerRegistrationSuccess();
                    // A null onActivationSuccess is skipped; tracking is still told enabled=true
                    // afterwards.
                    if (onActivationSuccess != null)
                        onActivationSuccess.run();
                    apiCallback.onEnabledChanged(true);
                },
                () -> {
                    // Tracking is told enabled=false before the caller's skip action runs.
                    apiCallback.onEnabledChanged(false);
                    if (onSkip != null) {
                        onSkip.run();
                    }
                },
                () -> {
                    // Clears flag 3 without running any caller Runnable.
                    apiCallback.onCodeFlagChanged(3, false);
                },
                () -> {
                    // Runs the caller's dismiss action, if any, then clears flag 3 like the
                    // previous callback.
                    if (onDismissed != null)
                        onDismissed.run();
                    apiCallback.onCodeFlagChanged(3, false);
                },
                mandatory);
        activationCodeDialog.setProgressBuilder(new AlertDialog.Builder(activity));
        activationCodeDialog.create(activity);
        // Shows the dialog immediately, so this must be called on the main thread with a live
        // activity.
        activationCodeDialog.getDialog().show();
    }

    public static void onContextReady(SubscriptionController subscriptionController, Context context) {
        // Do nothing
    }

    public static void prepareActivity(SubscriptionController subscriptionController, Activity activity) {
        // Do nothing
    }
}
