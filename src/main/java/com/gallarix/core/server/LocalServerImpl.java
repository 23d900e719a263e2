/*
 * Implements the local server service as a listener hub plus a device teardown routine. Most
 * callbacks, such as onPolicyDownloaded, log a line and fan one LocalEvent out to every registered
 * LocalServerListener through postEvent. onDeviceConfigurationReceived instead passes its
 * arguments straight to the listeners. onDeviceRemoved runs unregisterDevice, which stops the
 * injected schedulers, receivers and queue jobs through disableComponents, wipes stored data, and
 * finally posts DEVICE_REMOVED. The listener set and the teardown are guarded by two separate
 * locks, and teardown posts its event while still holding its own lock.
 */
package com.gallarix.core.server;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.bluetooth.BluetoothController;
import com.gallarix.core.common.utils.ApiProxy;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.PolicyDownloadScheduler;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.clearjobs.ClearManager;
import com.gallarix.core.d.b.a.serverattributes.ServerDetectedAttributesManager;
import com.gallarix.core.d.b.a.uploadsamples.UploadSamplesManager;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.signature.MalwareManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class LocalServerImpl implements LocalServerService {

    protected final AppScanner mAppList;
    protected final DevicePropertiesReporter mDeviceInfoManager;
    protected final PersistenceManager mPersistenceManager;
    protected final Context mContext;
    protected final PolicyDownloadScheduler mPolicyManager;
    protected final ServerDetectedAttributesManager mAttributesManager;
    protected final UploadSamplesManager mUploadSamplesManager;
    private final ClearManager mClearDataManager;
    protected final RootDetectionScheduler mRootDetectionManager;
    protected final OddDownloadScheduler oddApi;
    protected final RetryMsgQueueJob mRetrySendMsgManager;
    protected final EventMsgQueueJob mEventMsgManager;
    protected final DeviceMsgQueueJob mDeviceMsgManager;
    protected final Utils mUtils;
    protected final MitmScheduler mWifiMitmManager;
    protected final MalwareManager malwareDetection;
    protected final BluetoothController mBlueBorneHandler;
    /**
     * Guards only unregisterDevice; adding and removing listeners lock on the set itself instead,
     * so they are not blocked by this lock.
     */
    private final Object onDeviceRemovedLock = new Object();
    /**
     * HashSet ignores a listener that is already present (by equals), and its iteration order is
     * unspecified, so listeners are notified in no fixed order. Every access to it synchronizes on
     * the set itself.
     */
    private final Set<LocalServerListener> listeners = new HashSet<>();

    public LocalServerImpl(Context context, PersistenceManager persistenceManager,
                           AppScanner appList, DevicePropertiesReporter deviceInfoManager,
                           RetryMsgQueueJob retrySendMsgManager, EventMsgQueueJob eventMsgManager,
                           Utils utils, PolicyDownloadScheduler policyManager,
                           ServerDetectedAttributesManager attributesManager, OddDownloadScheduler oddDownloadScheduler,
                           MitmScheduler wifiMitmManager, RootDetectionScheduler rootDetectionManager,
                           DeviceMsgQueueJob deviceMsgManager, UploadSamplesManager uploadSamplesManager,
                           ClearManager clearDataManager, BluetoothController blueBorneHandler,
                           MalwareManager malwareDetection) {

        mContext = context;
        mPersistenceManager = persistenceManager;
        mAppList = appList;
        mDeviceInfoManager = deviceInfoManager;
        mRetrySendMsgManager = retrySendMsgManager;
        mEventMsgManager = eventMsgManager;
        mUtils = utils;
        mPolicyManager = policyManager;
        mAttributesManager = attributesManager;
        oddApi = oddDownloadScheduler;
        mWifiMitmManager = wifiMitmManager;
        mRootDetectionManager = rootDetectionManager;
        mDeviceMsgManager = deviceMsgManager;
        mUploadSamplesManager = uploadSamplesManager;
        mClearDataManager = clearDataManager;
        mBlueBorneHandler = blueBorneHandler;
        this.malwareDetection = malwareDetection;
    }

    /**
     * Both this and isClientTooOld return a constant false without consulting any injected state.
     */
    @Override
    public boolean isLightMode() {
        return false;
    }

    @Override
    public boolean isClientTooOld() {
        return false;
    }

    @Override
    public void addListener(LocalServerListener listener) {
        // postEvent and onDeviceConfigurationReceived lock on the same set, so a registration
        // waits until any notification loop in progress has finished.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(LocalServerListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * No-op: nothing is logged and no APP_ACTIVATED event is posted from here.
     */
    @Override
    public void onAppActivated() {}

    @Override
    public void onDexLoaded() {
        SdkLogger.info2("onDexLoaded");
        postEvent(LocalEvent.DEX_LOADED);
    }

    @Override
    public void onPolicyDownloadFailed() {
        SdkLogger.info2("onPolicyDownloadFailed");
        postEvent(LocalEvent.POLICY_DOWNLOAD_FAILED);
    }

    @Override
    public void onPolicyDownloaded() {
        SdkLogger.info2("onPolicyDownloaded");
        postEvent(LocalEvent.POLICY_DOWNLOADED);
    }

    @Override
    public void onConnectedToWifi() {
        SdkLogger.info2("onConnectedToWifi");
        postEvent(LocalEvent.CONNECTED_TO_WIFI);
    }

    @Override
    public void onAuthorizationFailed() {
        SdkLogger.info2("onAuthorizationFailed");
        postEvent(LocalEvent.AUTHORIZATION_FAILED);
    }

    @Override
    public void onDeviceRemoved() {
        // Delegates entirely to unregisterDevice, which returns early when the persisted first-run
        // flag is already set.
        unregisterDevice();
    }

    @Override
    public void onClientUpgrade() {
        postEvent(LocalEvent.CLIENT_UPGRADE);
    }

    @Override
    public void onDeviceClientTooOld() {
    }

    @Override
    public void onDeviceConfigurationReceived(boolean inferValues, HashSet<String> gcmIds) {

        // The arguments go unchanged to each listener under the set's lock, and every listener
        // receives the same gcmIds set reference. No LocalEvent is posted for this callback.
        synchronized (listeners) {
            for (LocalServerListener listener : listeners) {
                try {
                    listener.onDeviceConfigurationReceived(inferValues, gcmIds);
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Failed to invoke listener", e);
                }
            }
        }
    }

    @Override
    public void postEvent(LocalServerService.LocalEvent event) {

        // Listeners run on the caller's thread while the set's lock is held, so a slow listener
        // delays add and remove calls from other threads.
        synchronized (listeners) {
            for (LocalServerListener listener : listeners) {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Failed to invoke listener", e);
                }
            }
        }
    }

    @Override
    public void onDeviceConfigurationFailed() {
        SdkLogger.verbose2("onDeviceConfigurationFailed");
        postEvent(LocalServerService.LocalEvent.DEVICE_CONFIGURATION_FAILED);
    }

    @Override
    public void logEvent(String event, String details) {
        // Do Nothing
    }

    @Override
    public void disableComponents() {

        ApiProxy.unregisterConnectivityListeners(mContext, mUtils);
        mAppList.unregisterReceivers();
        mAppList.stopScheduler();
        mDeviceInfoManager.stop();
        mRootDetectionManager.cancelRootDetection();
        mRetrySendMsgManager.stop();
        mEventMsgManager.stop();
        mDeviceMsgManager.stop();
        mPolicyManager.cancelDownload();
        oddApi.cancelDownload();
        mAttributesManager.cancel();
        mWifiMitmManager.onConnectivityChanged();
        mUploadSamplesManager.stop();
        mBlueBorneHandler.setReceiverEnabled(false);
    }

    /**
     * Returns the device to its first-run state. Example: a first call with isFirstRun false sets
     * the flag to true, clears everything and posts DEVICE_REMOVED. A later call that sees
     * isFirstRun true returns at once and posts no event. That includes a listener re-entering on
     * the same thread, because the monitor is reentrant.
     */
    protected void unregisterDevice() {

        SdkLogger.info2("Stopping SDK functionality");

        synchronized (onDeviceRemovedLock) {
            if (mPersistenceManager.isFirstRun()) {
                return;
            }

            // The flags are written before anything is stopped. Once these writes land, a later
            // call stops at the check, even if a step below throws partway through.
            mPersistenceManager.setFirstRun(true);
            mPersistenceManager.setHasDeviceConfiguration(false);
            mUtils.stopAllServices();

            disableComponents();

            mRetrySendMsgManager.deleteAll();
            mEventMsgManager.deleteAll();

            mDeviceInfoManager.clearStore();
            mClearDataManager.clearAllData();
            malwareDetection.clearAllMalware();

            // A failure to clear the logs is only logged as a warning. Teardown continues, so the
            // cache is still reset and DEVICE_REMOVED is still posted.
            try {
                mPersistenceManager.clearSbmSdkLogs();
            } catch (IOException e) {
                SdkLogger.warning2("Unable to clear content");
            }

            mPersistenceManager.resetCache();
            // This is posted while onDeviceRemovedLock is still held, so listeners run inside the
            // teardown lock and only after all clearing has finished.
            postEvent(LocalEvent.DEVICE_REMOVED);
        }
    }
}
