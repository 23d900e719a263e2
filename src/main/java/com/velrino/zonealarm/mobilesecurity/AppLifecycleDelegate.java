/*
 * Implements the subscription controller contract with no state of its own: apart from
 * createSecondaryFragment, each method forwards its arguments, together with this instance, to a
 * static method of SubscriptionUiHelper. The helper therefore holds the behaviour and can reach
 * back into this controller through the passed instance. Several methods forward to a helper
 * method with a different name, so check the pairing before renaming either side.
 */
package com.velrino.zonealarm.mobilesecurity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.h_2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionUiHelper;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.BaseConsentFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.ConsentFragment2;
import com.velrino.zonealarm.mobilesecurity.fragments.consent.TrackerConsentFragment;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

import java.util.HashMap;
import java.util.List;

public final class AppLifecycleDelegate implements SubscriptionController {
	@Override
	public BaseConsentFragment createSecondaryFragment(boolean showErrorMessage) {
		// The flag only chooses the fragment class: true gives a ConsentFragment2 built through
		// its FACTORY with true, and false gives a plain TrackerConsentFragment that receives no
		// flag at all.
		if (showErrorMessage) {
			return ConsentFragment2.FACTORY.newInstance(true);
		}

		return new TrackerConsentFragment();
	}

	@Override
	public BaseConsentFragment createFragment(boolean showErrorMessage) {
		// The choice of fragment is made inside the helper, which receives this controller along
		// with the flag.
		return SubscriptionUiHelper.createFragment(this, showErrorMessage);
	}

	@Override
	public void setupNotifications(NotificationManager notificationManager, Resources resources, String channelId) {
		SubscriptionUiHelper.setupNotifications(this, notificationManager, resources, channelId);
	}

	@Override
	public HashMap<java.lang.Integer, String> getThreatCategories() {
		return SubscriptionUiHelper.getThreatCategories(this);
	}

	@Override
	public List<String> getCategoryNames() {
		// Backed by the helper's apps list rather than by a method named for categories.
		return SubscriptionUiHelper.getAppsList(this);
	}

	@Override
	public void handleReferrer(Context context, InstallReferrerClient referrerClient) {
		SubscriptionUiHelper.handleReferrer(this, context, referrerClient);
	}

	@Override
	public void showActivationDialog(Activity activity, Callback callback, Runnable mainUIPerform, Runnable reloadRunnable, Runnable dismissListener, boolean cancelable) {
		SubscriptionUiHelper.showActivationDialog(this, activity, callback, mainUIPerform, reloadRunnable, dismissListener, cancelable);
	}

	@Override
	public int getFragmentId() {
		// Returns the helper's partner fragment id.
		return SubscriptionUiHelper.getPartnerFragmentId(this);
	}

	@Override
	public boolean shouldHandleReferrer(int launchApp, LicenseManager licenseManager, InstallReferrerManager referrerManager) {
		return SubscriptionUiHelper.shouldHandleReferrer(this, launchApp, licenseManager, referrerManager);
	}

	@Override
	public void clearState() {
		SubscriptionUiHelper.clearState(this);
	}

	@Override
	public boolean isEnabled() {
		// Enabled here means the helper reports that an upsell can be shown.
		return SubscriptionUiHelper.canShowUpsell(this);
	}

	@Override
	public void prepareActivity(Activity activity) {
		// Forwards to the helper's onActivityPaused, not to its prepareActivity; the names are
		// crossed with onActivityResumed below.
		SubscriptionUiHelper.onActivityPaused(this, activity);
	}

	@Override
	public String resolveUri(Uri uri, AppUtils2 appUtils) {
		return SubscriptionUiHelper.resolveUri(this, uri, appUtils);
	}

	/**
	 * Suppresses lint's RestrictedApi check for this method, whose parameter type comes from
	 * androidx.core.app.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	public void addSubscribeAction(Context context, h_2.d_2 builder) {
		SubscriptionUiHelper.addSubscribeAction(this, context, builder);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Forwards to the helper's prepareActivity, so resuming runs the helper's preparation step
		// while prepareActivity above runs its pause step.
		SubscriptionUiHelper.prepareActivity(this, activity);
	}

	@Override
	public void runWhenReady(Runnable runnable) {
		// Whether the runnable runs at once or later is decided by the helper.
		SubscriptionUiHelper.runWhenReady(this, runnable);
	}

	@Override
	public void onContextReady(Context context) {
		SubscriptionUiHelper.onContextReady(this, context);
	}
}
