/*
 * Runs a network threat scan on an IntentService worker thread and delivers the outcome.
 * onHandleIntent injects the fields, accepts only the CHECKMITM action and reads a UI state from
 * the extra, defaulting to 6. handleCheckMitm reschedules background scans and checks the
 * tutorial, version and license gates. It then starts an asynchronous SDK scan, whose callback
 * builds a NetworkCheckResult and hands it to handleScanResult. That method reports the result and
 * posts notifications, then either broadcasts to the foreground (state 1) or saves the result and
 * chooses between an alert popup and a background broadcast.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.WifiConnectionNotification;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.AppForegroundState;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.gallarix.sdk.SBMScanResult;

public class MitmIntentService extends IntentService {

	/**
	 * The app component fills every field in onHandleIntent for each intent, so none can be used
	 * before that injection.
	 */
	WifiMitmScheduler scanState;
	SdkService scanner;
	CaptiveChecker connectivityInfo;
	NetworkNameProvider wifiIdResolver;
	RootDetector scanStarter;
	EventDatabase threatSettings;
	NotificationHelper notificationManager;
	LicenseManager license;
	ThreatFactorUtils threatFactorUtils;
	AppUtils2 settingsStore;
	BackgroundScanAlarmManager scanService;
	BssidWhiteList networkScanner;

	/**
	 * Collapses the network type into the value passed to scanState.schedule: 0 and 1 give 0, 2
	 * and 3 give 1, and any other type logs a warning and gives 0.
	 */
	static int connectivityKind(CaptiveChecker connectivity) {
		int type = connectivity.getNetworkType();
		switch (type) {
			case 0:
			case 1:
				return 0;
			case 2:
			case 3:
				return 1;
			default:
				AppLogger.warn("Unfamiliar ConnectivityType!");
				return 0;
		}
	}

	/**
	 * The name passed to super labels the IntentService worker thread.
	 */
	public MitmIntentService() {
		super("MitmIntentService");
	}

	/**
	 * Returns id unchanged unless the SSID is withheld, in which case the current network name
	 * replaces it. When bld is given, it collects a log line saying which id was used.
	 */
	private String resolveWifiId(String id, StringBuilder bld) {
		if (! wifiIdResolver.isSsidWithheld()) {
			if (bld != null) {
				bld .append("id of new wifi = ")
					.append(id);
			}
		} else {
			id = wifiIdResolver.getNetworkName();
			if (bld != null) {
				bld .append("id of new wifi (Android O constrains) = ")
					.append(id);
			}
		}
		return id;
	}

	/**
	 * States 1 and 2 count as foreground. Every other state counts as background and first
	 * reschedules the next periodic scan.
	 */
	private void handleCheckMitm(final int desiredUi, final Context ctx) {
		if (ctx == null) {
			return;
		}

		AppLogger.info("handleActionCheckMitm, state: " + desiredUi);
		if (isBackgroundState(desiredUi)) {
			AppLogger.info("handleActionCheckMitm - Running mitm service from background...");
			prepareScan();
			if (BuildFlags.featureLambda) {
				connectivityInfo.maybeSendWdu();
			}
			// if we get here with a background request but we're actually in the
			// foreground, just return
			if (desiredUi == 6
					&& AppForegroundState.getForegroundFlag()) {
				AppLogger.info("handleActionCheckMitm - App is running is foreground, returning...");
				return;
			}
		}

		// The license is read before the privilege check but acted on only after it, so a failed
		// privilege check returns without cancelling notifications.
		boolean licenseOk = license.isLicenseActive();
		if (!hasScanPrivilege(ctx, settingsStore)) {
			return;
		}
		if (!licenseOk) {
			AppLogger.info("license is not ok, returning from handleActionCheckMitm!");
			// An inactive license also clears every notification shown through the helper before
			// returning.
			notificationManager.cancelAll2();
			return;
		}

		// Foreground state 1 refreshes the BSSID white list; every other state runs the root scan
		// before the network scan.
		if (desiredUi == 1) {
			networkScanner.refreshWhiteList();
		} else {
			scanStarter.scanForRoot(null);
		}

		// The scan completes asynchronously and its callback continues the flow. Only the first
		// result's status is read: 0 means success, and anything else leaves result null.
		scanner.getSdkClient().scan(sbmScanResults -> {
			int status = ((SBMScanResult) sbmScanResults.get(0)).getStatus();
			AppLogger.info("Finished scanning network (result: " + status + ")");

			NetworkCheckResult result = null;
			if (status == 0) {
				result = threatFactorUtils.getThreatNetworkFromTFDetails(connectivityInfo.getServerBssid());
			} else {
				AppLogger.info("Failed to scan network. Reason: " + sbmScanResults.get(0).toString());
			}

			// A failed scan still reaches handleScanResult with a null result, so the network time
			// is stored and the broadcasts still go out.
			handleScanResult(ctx, result, desiredUi);
		}, -1, null, 3);

	}

	private void handleScanResult(Context ctx, NetworkCheckResult result, final int desiredUi){
		// storeNetworkTime runs even for a null result. reportTo receives true for every state
		// except 1.
		WifiMitmScheduler.storeNetworkTime(result, ctx);
		if (result != null) {
			result.reportTo(desiredUi != 1, threatSettings);
			// A Wi-Fi network seen for the first time, with highest severity 0 or 2, gets a
			// connection notification and is marked as seen, so that notification appears once.
			// With severity 1 the network stays unmarked.
			if (result.isWifi() && isNewWifi(result.getBssid(), ctx)) {
				int highest = ProtectionStatusManager.getInstance().getHighestSeverity(result);
				if (highest == 0 || highest == 2) {
					notificationManager.handle(new WifiConnectionNotification(getApplicationContext(), result));
					markWifiChecked(result.getBssid(), ctx);
				}
			}
			// A network notification is posted for every non-null result, whatever its severity.
			notificationManager.handle(new NetworkNotification(ctx, result));
		}

		Bundle bundle = new Bundle();
		// A null result is also placed in the bundle, so receivers can get a null CHECK_RESULT.
		bundle.putSerializable("CHECK_RESULT", result);

		// Handle Activity
		if (desiredUi == 1) {
			// In foreground mode only a non-null result is saved. The broadcast carries the bundle
			// in either case, and the method ends there.
			if (result != null) {
				result.save(ctx, settingsStore); /* Store only in foreground */
			}
			Intent finishedCheckMitm = new Intent("mitmActionForeground");
			finishedCheckMitm.putExtras(bundle);
			sendBroadcast(finishedCheckMitm);
			AppLogger.info("finished network scan - send foreground broadcast");
			return;
		}

		// Handle background regular - popup activity
		if (result != null) {
			Intent popupIntent = null;
			if (ProtectionStatusManager.getInstance().getHighestSeverity(result) == 1) { // if it is safe nothing needs to happen here
				NetworkCheckResult previousResult = NetworkCheckResult.getInstance(ctx, settingsStore);
				if (!result.isSsidFromFallback()) { // regular
					// The popup fires if there was no earlier result, the BSSID changed, or the
					// earlier result's highest severity was 0. For example, the same BSSID with a
					// previous severity of 2 gives no popup.
					if (previousResult == null
							|| (result.getBssid() != null
							&& !result.getBssid().equals(previousResult.getBssid()))
							|| ProtectionStatusManager.getInstance().getHighestSeverity(previousResult) == 0) {
						popupIntent = createAlertIntent(ctx, result.getNetworkName());
						AppLogger.info("send malicious network popup (regular)");
					}
				} else { // Android O
					// When the SSID comes from the fallback, BSSIDs are not compared. The popup
					// fires only if there was no earlier result or the state is 4 or 5.
					if (previousResult == null || desiredUi == 4
							|| desiredUi == 5) {
						popupIntent = createAlertIntent(ctx, result.getNetworkName());
						AppLogger.info("send malicious network popup (Android O)");
					}
				}
			}

			AppLogger.info("Store new CheckResult in background");
			// Saving happens after the popup decision, which reads previousResult first.
			result.save(ctx, settingsStore);

			// The activity is started directly only below Android 10 (API 29, Q). From Q on, or
			// when there is no popup, a background broadcast with check_result_stored set goes out
			// instead.
			if (popupIntent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				ctx.startActivity(popupIntent);
			} else {
				Intent intent = new Intent("mitmActionBackground");
				intent.putExtra("check_result_stored", true);
				// details update is needed
				if (desiredUi == 2) {
					// State 2 takes this background path because it is not state 1, and it is the
					// only state that adds NEW_DETAILS_AVAILABLE.
					intent.putExtra("NEW_DETAILS_AVAILABLE", true);
				}
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * A network counts as new until markWifiChecked stores true under its resolved id. The log
	 * line is written only for new networks.
	 */
	private boolean isNewWifi(String bssid, Context ctx) {
		SharedPreferences sp = ctx
				.getSharedPreferences("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.wifi_shared_preferences_name",
						MODE_PRIVATE);
		StringBuilder bld = new StringBuilder();
		boolean res = ! sp.getBoolean(resolveWifiId(bssid, bld), false);
		if (res) {
			AppLogger.info(bld.toString());
		}
		return res;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
	 * than from an activity. setMode(1) is applied as soon as the intent is built, even on paths
	 * that then broadcast instead of starting it.
	 */
	private Intent createAlertIntent(Context context,
			String networkName) {
		Intent intent = new Intent(context, AlertActivity.class);
		intent.putExtra("network_name",
				networkName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		AlertActivity.setMode(1);
		return intent;
	}

	/**
	 * The tutorial flag defaults to true, so a missing preference blocks scanning until it is
	 * stored as false. isRatingDue returning true also blocks scanning.
	 */
	private boolean hasScanPrivilege(Context ctx, AppUtils2 settingsStore) {
		SharedPreferences prefs = ctx
				.getSharedPreferences(PrefKeys.appName,
						Context.MODE_PRIVATE);

		// first check - is tutorial finished?
		if (prefs.getBoolean(PrefKeys.shouldShowTutorial, true)) {
			AppLogger.info("privilegeToScan, user didn't finish tutorial - returning");
			return false;
		}

		// second check
		if (settingsStore.isRatingDue()) {
			AppLogger.info("privilegeToScan, This client is using an old version, returning from MitmIntentService");
			return false;
		}

		return true;
	}

	/**
	 * Cancels the periodic scan and then schedules it again with connectivityKind, after which the
	 * routine alarm is checked.
	 */
	private void prepareScan() {
		scanState.cancel();
		scanState.schedule(connectivityKind(connectivityInfo));
		scanService.checkRoutineAlarm();
	}

	/**
	 * commit writes synchronously on the worker thread. An id that is already true is left
	 * untouched.
	 */
	private void markWifiChecked(String bssid, Context ctx) {
		SharedPreferences sp = ctx
				.getSharedPreferences("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.wifi_shared_preferences_name",
						MODE_PRIVATE);

		String id = resolveWifiId(bssid, null);
		if (! sp.getBoolean(id, false)) {
			sp.edit().putBoolean(id, true).commit();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		((ZaApplication) getApplicationContext()).getZaComponent().injectMitmIntentService(this);

		// Injection has already run for every non-null intent, and any action other than CHECKMITM
		// is ignored after that.
		if ("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.CHECKMITM".equals(intent.getAction())) {
			// A missing extra defaults to state 6, the background request that returns early when
			// the app is in the foreground.
			int desiredUi = intent.getIntExtra("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.extra.STATE", 6);
			final Context ctx = getApplicationContext();

			final boolean needScan = BackgroundScanAlarmManager.isBackgroundScanEnabled(ctx);
			// When background scanning is disabled, only foreground state 1 goes on to scan.
			if (!needScan && desiredUi != 1) {
				AppLogger.info("Background Network Scan is disabled");
				return;
			}

			handleCheckMitm(desiredUi, ctx);
		}
	}

	/**
	 * Every state other than 1 and 2 counts as background. State 2 skips rescheduling here but
	 * still takes the background save path in handleScanResult.
	 */
	private boolean isBackgroundState(int desiredState) {
		return desiredState != 1
			&& desiredState != 2;
	}

}
