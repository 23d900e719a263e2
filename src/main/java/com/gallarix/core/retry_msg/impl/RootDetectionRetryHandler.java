/*
 * Re-runs root detection when a retry message arrives and reports property changes through the
 * machinery inherited from PropertiesRetrySendMsgHandler. handleMsg calls process, which marks
 * Root work as started, fills a DeviceProperty list through RootDetector (only once DexLoader
 * reports lib R loaded), and reads the stored rows for the same keys. It then reports what
 * findAddedRemovedProperties returns, checks policy and ends the work. The root-detection helper
 * is held as a Provider, so it is looked up on each detection run.
 */
package com.gallarix.core.retry_msg.impl;

import a.b.a.b_2;
import org.apache.commons.collections4.CollectionUtils;
import javax.inject.Provider;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.gallarix.core.common.DexLoader;
import com.gallarix.core.common.UtcTimeUtil;
import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.BatteryUtils;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.PropertiesUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.dao.RetryMsgDao;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.detection.HeartbleedDetector;
import com.gallarix.core.detection.adb.AdbPortDetector;
import com.gallarix.core.detection.root.RootDetector;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.threats.ThreatsProcessor;
import com.gallarix.core.retry.RetryManager;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.working.WorkingManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds three collaborators to the twenty inherited ones. The constructor takes 23 parameters and
 * forwards twenty of them to super.
 */
public class RootDetectionRetryHandler extends PropertiesRetrySendMsgHandler {

    private static final String TAG = RootDetectionRetryHandler.class.getSimpleName();
    /**
     * Held as a Provider, so get() runs once per detection and never at construction.
     */
    private final Provider<IRootDetection> mRootDetectionHelper;
    private final RootDetector mRootDetector;
    private final DexLoader mDexLoader;

    public RootDetectionRetryHandler(RetryManager retryManager,
                                     DevicePropertyDao devicePropertyDao,
                                     Utils utils,
                                     HeartbleedDetector heartbleedDetector,
                                     DevicePolicyManager policyManager,
                                     WorkingManager workingManager,
                                     VPNSettingsProvider settingProvider,
                                     RetryMsgDao retryMsgDao,
                                     ThreatsProcessor threatsProcessor,
                                     Context ctx, CommonUtils commonUtils,
                                     PersistenceManager persistenceManager,
                                     PropertiesUtils propertiesUtils,
                                     IPolicyUtils policyUtils,
                                     Provider<IRootDetection> rootDetectionHelper,
                                     GsonUtils gsonUtils,
                                     FeatureFlagHandler featureFlagHandler,
                                     b_2 vpnUtils,
                                     AdbPortDetector adbPortDetector,
                                     RootDetector rootDetector,
                                     DexLoader dexLoader,
                                     BatteryUtils batteryUtils,
                                     UtcTimeUtil utcTimeUtil) {
        // The forwarded arguments must follow the superclass constructor's order.
        // rootDetectionHelper, rootDetector and dexLoader are kept only in this class.
        super(retryManager, devicePropertyDao, utils, heartbleedDetector, policyManager, workingManager, settingProvider, retryMsgDao, threatsProcessor, ctx, commonUtils, persistenceManager, propertiesUtils, policyUtils, gsonUtils, featureFlagHandler, vpnUtils, adbPortDetector, batteryUtils, utcTimeUtil);
        mRootDetectionHelper = rootDetectionHelper;
        mRootDetector = rootDetector;
        mDexLoader = dexLoader;
    }

    private void process() {
        // Root work is opened here and closed at the end of process, and both calls name the same
        // WorkingType so they pair up.
        mWorkingManager.startWork(WorkingManager.WorkingType.Root, "Detecting Root");
        List<DeviceProperty> deviceProperties = new ArrayList<>();
        // The list is filled in place. If lib R is not loaded it stays empty, and the rest of
        // process runs with no keys.
        runRootDetection(deviceProperties);
        // Collects the keys so the DAO lookup fetches only rows for properties found in this run.
        // For example, detected keys A and B lead to a lookup for just A and B.
        List<String> keys = new ArrayList<>();
        for (DeviceProperty prop : deviceProperties) {
            keys.add(prop.getKey());
        }
        List<DevicePropertyModel> propFromDb = new ArrayList<>();
        try {
            // A failed query is logged and leaves propFromDb as the empty list, so the comparison
            // still runs as though nothing were stored.
            propFromDb = mDevicePropertyDao.getByKeys(keys);
        } catch (Exception ex) {
            Logger.infoWithCause("Unable to select properties from DB", ex);
        }
        List<DeviceProperty> modifiedProperties = findAddedRemovedProperties(deviceProperties, propFromDb);
        // Reports only when the comparison yields entries. CollectionUtils.isNotEmpty also treats
        // a null result as empty.
        if (CollectionUtils.isNotEmpty(modifiedProperties)) {
            this.reportProperties(modifiedProperties, TAG);
        } else {
            Logger.info("No new device properties added [R]");
        }
        // Runs whether or not anything was reported.
        checkPolicy();
        mWorkingManager.endWork(WorkingManager.WorkingType.Root);
    }

    private void runRootDetection(List<DeviceProperty> deviceProperties) {
        // Detection depends on lib R. Until DexLoader reports it loaded, a run only logs a warning
        // and adds no properties.
        if (mDexLoader.isLibRLoaded()) {
            Logger.debug(new Object[]{"Lib R is loaded"});
            // The helper is resolved here, once per run, and handed to the detector together with
            // the list it appends to.
            mRootDetector.detect(deviceProperties, mRootDetectionHelper.get());
        } else {
            Logger.warn("Lib R is not loaded yet");
        }
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger.debug(new Object[]{"handleMsg start"});
        try {
            process();
        } catch (Exception e) {
            Logger.errorWithCause("Got the following error when retry sending properties list message to server", e);
            return false;
        }
        return true;
    }

}
