/*
 * Schedules a network scan through the SDK and, when the scan reports back, turns ThreatAnalyzer's
 * three network threat flags into a NetworkCheckResult, records it through EventDbHandler and
 * broadcasts it. Separately, onMitmResult takes a verdict that is already made and either records
 * a "wifi" event or clears it and shows a notification. buildThreatReport packs the same flags
 * into a report message. Every collaborator comes in through the constructor, and the attach and
 * detach callbacks only log.
 */
package app.mitm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.scanner.SdkManager;

import java.util.List;

import app.events.EventDbHandler;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;

import app.protect.ScanResult;
import app.protect.ScanType;

import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.WifiScanNotification;

import app.crash.CrashHandler;

import net.ixrino.NetworkMonitor;

import registration.ContextCallback;

public final class MitmDetector implements ContextCallback {

	public static final int DEFAULT_SCAN_LIMIT = 8;
	public static final Companion Companion = new Companion(null);
	
	/**
	 * Only the first ScanResult in the list is read, so an empty list makes get(0) throw before
	 * anything is logged.
	 */
	private static final void logScanStatus(List list) {
		Intrinsics.checkNotNullParameter(list, "list");
		ScanResult scanResult = (ScanResult) list.get(0);
		Logger.infoMessageWithTag("MITM", "Finished scanning network (status: " + scanResult.getStatus() + ')');
	}

	private final Context context;
	private final SdkManager sdkClientWrapper;
	private final EventDbHandler eventDBHandler;
	private final NetworkMonitor networkUtils;
	private final CrashHandler crashHandler;
	private final ThreatAnalyzer threatFactorUtils;
	private final NotificationHelper zaNotificationManager;
	private final NetworkNameProvider wifiInfo;
	private final WifiInfoDbHelper wifiDbHelper;
	private final PermissionDialogs permissionDialogs;

	/**
	 * Only the first seven arguments are null-checked; wifiInfo, wifiDbHelper and
	 * permissionDialogs are stored as given and reach NetworkCheckResult.create unchecked.
	 */
	public MitmDetector(Context context, SdkManager sdkClientWrapper, EventDbHandler eventDBHandler, NetworkMonitor networkUtils, CrashHandler crashHandler, ThreatAnalyzer threatFactorUtils, NotificationHelper zaNotificationManager,
			NetworkNameProvider wifiInfo, WifiInfoDbHelper wifiDbHelper, PermissionDialogs permissionDialogs) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(sdkClientWrapper, "sdkClientWrapper");
		Intrinsics.checkNotNullParameter(eventDBHandler, "eventDBHandler");
		Intrinsics.checkNotNullParameter(networkUtils, "networkUtils");
		Intrinsics.checkNotNullParameter(crashHandler, "crashHandler");
		Intrinsics.checkNotNullParameter(threatFactorUtils, "threatFactorUtils");
		Intrinsics.checkNotNullParameter(zaNotificationManager, "zaNotificationManager");
		this.context = context;
		this.sdkClientWrapper = sdkClientWrapper;
		this.eventDBHandler = eventDBHandler;
		this.networkUtils = networkUtils;
		this.crashHandler = crashHandler;
		this.threatFactorUtils = threatFactorUtils;
		this.zaNotificationManager = zaNotificationManager;
		this.wifiInfo = wifiInfo;
		this.wifiDbHelper = wifiDbHelper;
		this.permissionDialogs = permissionDialogs;
	}

	@Override // registration.ContextCallback
	public void onAttached(Context context) {
		Logger.infoMessageWithTag("MITM", "mitm - activate");
	}

	@Override // registration.ContextCallback
	public void onDetached(Context context) {
		Logger.infoMessageWithTag("MITM", "mitm - stop");
	}

	public DataMessage buildThreatReport() {
		DataMessage title = new DataMessage(ReportType.NETWORK).setTitle("Network Threats");
		MitmScanResult result = this.threatFactorUtils.getNetworkThreats();
		// Throws if the analyzer returns null instead of building a report with missing values.
		Intrinsics.checkNotNullExpressionValue(result, "threatFactorUtils.threatNetworkFromTFDetails");
		// "Attacked" is true when any one flag is set; for example, only sslStripping true still
		// gives Attacked true.
		return title.addKeyValue("Attacked", result.hasAnyThreat()).addKeyValue("CertificatePinning", result.certificatePinning()).addKeyValue("SslStripping", result.sslStripping()).addKeyValue("ArpPoison", result.arpPoison());
	}

	public final boolean isSupported() {
		// On Android 12 (API 31) and later, support depends on the Wi-Fi encryption check; below
		// that, the method returns true without consulting the network.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return this.networkUtils.isWifiEncrypted();
		}
		return true;
	}

	/**
	 * Failures while getting the SDK or starting the scan are logged and not rethrown. The result
	 * arrives later through the callback, not as a return value: as the older MitmIntentService
	 * did, a successful scan's network risks become the network result (built as the older
	 * ThreatFactorUtils built it), null after a failed scan, and it is sent as CHECK_RESULT of the
	 * mitmActionForeground broadcast that the main screen waits for.
	 */
	public final void scanNetwork() {
		try {
			Logger.infoMessageWithTag("MITM", "starting scanning network");
			// The lambda hands the scan list to onNetworkScanned, where the threat flags are read.
			this.sdkClientWrapper.getSdk().scheduleScan(list -> onNetworkScanned(list), -1, null, ScanType.NETWORK);
		} catch (Exception exception) {
			// Exceptions from getSdk or scheduleScan are reported here and not rethrown, so
			// callers get no signal that the scan never started.
			this.crashHandler.report("error checking mitm", exception, null);
		}
	}

	private final void onNetworkScanned(List list) {
		MitmDetector.logScanStatus(list);
		NetworkCheckResult result = null;
		// The threat flags come from ThreatAnalyzer at this point, not from the scan list, which
		// supplies only the status.
		if (((ScanResult) list.get(0)).getStatus() == ScanResult.ScanStatus.SUCCESS) {
			MitmScanResult threats = this.threatFactorUtils.getNetworkThreats();
			result = NetworkCheckResult.create(threats.certificatePinning(), threats.sslStripping(), threats.arpPoison(), null, this.context, this.networkUtils, this.wifiInfo, this.wifiDbHelper, this.permissionDialogs);
		}
		// A result is written to the event store only after a successful scan, and this write
		// happens before the broadcast goes out.
		if (result != null) {
			result.reportTo(false, this.eventDBHandler);
		}
		Bundle bundle = new Bundle();
		// On a failed scan, the extra is stored as null, so receivers of this broadcast must
		// handle a missing result.
		bundle.putSerializable("CHECK_RESULT", result);
		this.context.sendBroadcast(new Intent("mitmActionForeground").putExtras(bundle));
	}

	public final void onMitmResult(boolean isDetected, boolean shouldNotify) {
		// The scan time is saved first on every call, whatever the verdict.
		this.sdkClientWrapper.saveScanTime();
		// Detected adds the "wifi" event. Not detected with shouldNotify clears it and posts a
		// WifiScanNotification. Not detected without shouldNotify saves only the scan time and
		// leaves any existing "wifi" event in place.
		if (isDetected) {
			Logger.warnMessageWithTag("MITM", "MITM DETECTED!!!");
			this.eventDBHandler.addEvent(1, "wifi");
		} else if (shouldNotify) {
			this.eventDBHandler.removeEvent("wifi");
			this.zaNotificationManager.handleNotificationAction(new WifiScanNotification(this.context));
		}
	}

	/**
	 * Has no members beyond its constructors; the public one only delegates to the private one.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
