/*
 * Declares the subscription hooks the app calls: readiness, notifications, install-referrer
 * handling, consent fragments, upsell, the activation dialog and activity lifecycle.
 * SubscriptionUiHelper has static methods matching most of these. Each one takes a
 * SubscriptionController as its first argument.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.BaseConsentFragment;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

import java.util.HashMap;
import java.util.List;

public interface SubscriptionController {

    void runWhenReady(Runnable job);

    void setupNotifications(NotificationManager notificationManager, Resources resources, String notificationId);

    String resolveUri(Uri uri, AppUtils2 appUtils);

    /**
     * Integer keys map to display labels; SubscriptionUiHelper's version returns a new three-entry
     * map on each call.
     */
    HashMap<Integer, String> getThreatCategories();

    void handleReferrer(Context context, InstallReferrerClient referrerClient);

    boolean shouldHandleReferrer(int responseCode, LicenseManager licenseManager, InstallReferrerManager installreferrerManager);

    void refresh();

    List<String> getAppsList();

    BaseConsentFragment createFragment(boolean fullFunctionality);

    /**
     * Unlike most methods here, SubscriptionUiHelper has no static counterpart for this one.
     */
    BaseConsentFragment createSecondaryFragment(boolean fullFunctionality);

    boolean canShowUpsell();

    void onActivityPaused(Activity activity);

    void showActivationDialog(Activity activity,
                              Callback apiCallback,
                              Runnable onActivationSuccess,
                              Runnable onSkip,
                              Runnable onDismiss,
                              boolean mandatory);

    /**
     * SuppressLint(RestrictedApi) matches the helper version, which clears the builder's
     * restricted mActions list.
     */
    @SuppressLint("RestrictedApi")
    void addSubscribeAction(Context context, NotificationCompat.Builder builder);

    int getFragmentId();

    void onContextReady(Context context);

    void prepareActivity(Activity activity);
}
