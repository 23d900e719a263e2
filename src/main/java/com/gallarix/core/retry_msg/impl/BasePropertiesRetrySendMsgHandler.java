/*
 * Base for retry handlers that compare freshly collected device properties with stored ones,
 * persist the differences and queue them for upload. findAddedRemovedProperties diffs the two
 * lists by key, writes new, changed and deleted entries to the property DAO and returns what must
 * be reported. reportProperties then copies stored signature times onto unchanged values,
 * serialises the list to JSON and saves it as a retry message before scheduling the queue.
 * checkPolicy reads stored properties back, checks each against its policy attribute and passes
 * all threats found to the threat handler at once. Subclasses supply handleMsg and the tag.
 */
package com.gallarix.core.retry_msg.impl;

import com.google.gson.Gson;
import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.configuration.VPNSettings;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.DeviceProperty;
import com.gallarix.core.shared.model.ResendableDeviceProperty;
import com.gallarix.core.signature.ThreatHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.collections4.CollectionUtils;

public abstract class BasePropertiesRetrySendMsgHandler implements RetrySendMsgHandler {
    protected static final String FROM_ANDROID_BUILD = "android.os.Build";
    protected static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    protected static final String RO_PRODUCT_MODEL = "ro.product.model";
    protected static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
    /**
     * Marker stored and reported for a property that vanished; a stored value already equal to it
     * is not reported again.
     */
    static final String DELETED = "<DELETED>";
    /**
     * Basic build properties: they are never marked deleted, and they are resent unchanged once
     * the resend interval has passed.
     */
    static final Set<String> sPropsToValidate = new HashSet<>(Arrays.asList(
            RO_BUILD_VERSION_RELEASE,
            RO_PRODUCT_MANUFACTURER,
            RO_PRODUCT_MODEL
    ));
    protected final Utils utils;
    protected final TimeUtils utcTimeUtil;
    protected final AttributeStore propertiesUtils;
    protected final DevicePropertyDao devicePropertyDao;
    protected final EventDispatcher workingIndicatorManager;
    private final CommonUtils commonUtils;
    protected final PersistenceManager persistenceManager;
    private final RetryMsgQueueJob retryManager;
    private final IPolicyUtils policyUtils;
    private final ThreatHandler threatsProcessor;
    private final javax.inject.Provider<LocalServerService> localServerServiceProvider;

    BasePropertiesRetrySendMsgHandler(Utils utils, TimeUtils utcTimeUtil, AttributeStore propertiesUtils, DevicePropertyDao devicePropertyDao, EventDispatcher workingIndicatorManager, CommonUtils commonUtils, PersistenceManager persistenceManager, RetryMsgQueueJob retryManager, IPolicyUtils policyUtils, ThreatHandler threatsProcessor, javax.inject.Provider<LocalServerService> localServerServiceProvider) {
        this.utils = utils;
        this.utcTimeUtil = utcTimeUtil;
        this.propertiesUtils = propertiesUtils;
        this.devicePropertyDao = devicePropertyDao;
        this.workingIndicatorManager = workingIndicatorManager;
        this.commonUtils = commonUtils;
        this.persistenceManager = persistenceManager;
        this.retryManager = retryManager;
        this.policyUtils = policyUtils;
        this.threatsProcessor = threatsProcessor;
        this.localServerServiceProvider = localServerServiceProvider;
    }

    /**
     * Copies the stored last signature time onto each incoming property whose non-null value
     * equals the stored value. The map holds the same objects as the list, so the caller's list is
     * what gets updated. Properties with a new key, a changed value or a null value keep their own
     * time, and with duplicate keys only the last one in the list is touched.
     */
    private void updateSignatureTime(List<DeviceProperty> deviceProperties) {
        Map<String, DevicePropertyModel> propertiesModelMap = new HashMap<>();
        for (DevicePropertyModel model : devicePropertyDao.getAllProperties()) {
            propertiesModelMap.put(model.key, model);
        }

        Map<String, DeviceProperty> modelToSave = new HashMap<>();
        for (DeviceProperty prop : deviceProperties) {
            modelToSave.put(prop.getKey(), prop);
        }

        for (String key : modelToSave.keySet()) {
            if (propertiesModelMap.containsKey(key)) {
                if (modelToSave.get(key).getValue() != null && modelToSave.get(key).getValue().equals(propertiesModelMap.get(key).value)) {
                    DevicePropertyModel propertyModel = propertiesModelMap.get(key);
                    modelToSave.get(key).setLastSigTime(propertyModel.getLastSigTime());
                }
            }
        }
    }

    /**
     * Checks every stored property against the policy attribute looked up by its threatId,
     * skipping properties that have no attribute. Threats are collected first and passed to
     * processThreats in a single call, which happens even when none were found.
     */
    void checkPolicy() {
        ArrayList<BasicThreatModel> threatFound = new ArrayList<>();
        List<DevicePropertyModel> properties = devicePropertyDao.getAllProperties();

        SdkLogger.verbose2("checking properties policy. Count:", properties.size());
        for (DevicePropertyModel propertyModel : properties) {
            AttributeItem attributeItem = propertiesUtils.getAttribute(propertyModel.threatId);
            if (attributeItem != null) {
                BasicThreatModel threatModel = policyUtils.checkAttributeThreat(attributeItem, propertyModel.value, propertyModel.extra, false);
                if (threatModel != null) {
                    threatFound.add(threatModel);
                    SdkLogger.verbose2("threatFound:", threatModel);
                }
            }
        }

        threatsProcessor.processThreats(threatFound, false);
    }

    /**
     * Returns the properties to report and saves the changes. A key only in the new list is added
     * with threatId sha256(key + value); a key in both with a different value overwrites the
     * stored model in place; a key only in the old list becomes DELETED unless it is a basic
     * property or already DELETED. A null old list counts as empty, and with duplicate new keys
     * the last one wins.
     */
    List<DeviceProperty> findAddedRemovedProperties(List<DeviceProperty> newPropertiesList, List<DevicePropertyModel> oldPropertiesList) {
        List<DevicePropertyModel> modelToSave = new ArrayList<>();
        List<DeviceProperty> propertiesToReport = new ArrayList<>();

        // Worked example: last resend at 1000 ms, now 5000 ms and interval 3000 ms give 4000 >=
        // 3000, so unchanged basic properties are reported again on this run.
        long oldInterval = System.currentTimeMillis() - persistenceManager.getResendablePropertiesLastTimestamp();
        long newInterval = persistenceManager.getResendablePropertiesInterval();
        boolean resendAllProperties = oldInterval >= newInterval;

        SdkLogger.info2(String.format("send resendable props: %s current interval: %s", resendAllProperties, oldInterval));

        Map<String, DeviceProperty> newPropertiesMap = new HashMap<>();
        for (DeviceProperty prop : newPropertiesList) {
            newPropertiesMap.put(prop.getKey(), prop);
        }

        Map<String, DevicePropertyModel> oldPropertiesMap = new HashMap<>();
        if (oldPropertiesList != null) {
            for (DevicePropertyModel prop : oldPropertiesList) {
                oldPropertiesMap.put(prop.key, prop);
            }
        }

        // New/Updated props
        for (String keyString : newPropertiesMap.keySet()) {
            // Each key has its own try, so one failing entry is logged and skipped without losing
            // the others.
            try {
                DeviceProperty devicePropertyModel = newPropertiesMap.get(keyString);
                if (oldPropertiesMap.containsKey(keyString)) {
                    if (!StringUtils.equals(oldPropertiesMap.get(keyString).value, devicePropertyModel.getValue())) {
                        // Updated value
                        DevicePropertyModel oldPropertyModel = oldPropertiesMap.get(keyString);
                        oldPropertyModel.value = devicePropertyModel.getValue();
                        // threatId is recomputed from the new value, so checkPolicy looks up the
                        // attribute for the current value rather than the old one.
                        oldPropertyModel.threatId = commonUtils.sha256(oldPropertyModel.key + oldPropertyModel.value);
                        oldPropertyModel.extra = devicePropertyModel.getExtra();
                        oldPropertyModel.setEventTimestamp(devicePropertyModel.getEventTimestamp());
                        modelToSave.add(oldPropertyModel);
                        propertiesToReport.add(devicePropertyModel);
                        SdkLogger.info2("prop update: " + devicePropertyModel.toString());
                    } else {
                        // Not updated
                        if (resendAllProperties) {
                            // check if property need to be send
                            if (sPropsToValidate.contains(keyString)) {
                                // Unchanged values are resent only for the three basic keys,
                                // wrapped in ResendableDeviceProperty; nothing is saved to the DAO
                                // for them.
                                DeviceProperty deviceProperty = new ResendableDeviceProperty(devicePropertyModel);
                                propertiesToReport.add(deviceProperty);
                                SdkLogger.verbose2("prop resending:", deviceProperty);
                            }
                        }
                    }
                } else {
                    // Added new prop
                    DevicePropertyModel propertyModel = new DevicePropertyModel(keyString, devicePropertyModel.getValue(),
                            devicePropertyModel.getExtra(), commonUtils.sha256(keyString + devicePropertyModel.getValue()),
                            devicePropertyModel.getEventTimestamp());
                    modelToSave.add(propertyModel);
                    propertiesToReport.add(devicePropertyModel);
                    SdkLogger.verbose2("prop new:", devicePropertyModel);
                }
            } catch (Exception e) {
                SdkLogger.errorWithCause("Got the following error when calculating added properties. for key: " + keyString, e);
            }
        }

        // Removed props
        for (String keyString : oldPropertiesMap.keySet()) {
            try {
                if (!sPropsToValidate.contains(keyString)) {// We dont want to delete basic props
                    if (!newPropertiesMap.containsKey(keyString)) {
                        // Skipping entries already marked DELETED keeps a vanished key from being
                        // reported again on every later run.
                        if (!StringUtils.equals(oldPropertiesMap.get(keyString).value, DELETED)) {
                            SdkLogger.verbose2("marking as deleted:", keyString);
                            // Prop is deleted
                            DevicePropertyModel propertyModel = oldPropertiesMap.get(keyString);
                            propertyModel.value = DELETED;
                            propertyModel.threatId = commonUtils.sha256(propertyModel.key + propertyModel.value);
                            modelToSave.add(propertyModel);
                            // The report carries the DELETED marker with a null extra, while the
                            // stored model keeps its old extra.
                            propertiesToReport.add(new DeviceProperty(keyString, DELETED, null));
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.errorWithCause("Got the following error when calculating deleted properties. for key: " + keyString, e);
            }
        }

        // insert all changes to DB
        if (CollectionUtils.isNotEmpty(modelToSave)) {
            // The DAO is written only when something changed, and all added, updated and deleted
            // models go in one batch.
            devicePropertyDao.insertAll(modelToSave);
        }

        return propertiesToReport;
    }

    /**
     * Does nothing in SDK library builds. Otherwise signature times are applied first, because the
     * JSON is then built from those same objects.
     */
    void reportProperties(List<DeviceProperty> deviceProperties) {
        if (Utils.isSDKLibrary()) {
            return;
        }

        updateSignatureTime(deviceProperties);

        int propertiesCount = deviceProperties.size();
        SdkLogger.info2(String.format("sending properties. count: [%s] from: %s", propertiesCount, getTag()));
        Gson gson = new Gson();
        String json = gson.toJson(deviceProperties);
        // requestType is stored as the HttpMethod2 name, which GeneralRetrySendMsgHandler parses
        // back with valueOf; this single header contains no '$', so it splits into one entry
        // there.
        RetryMsg msg = new RetryMsg(VPNSettings.URL_INSERT_PROPERTIES, ReportType.GENERAL.name(), RetryingHttpClient.HttpMethod2.Post.name(), json, "Content-Type:application/json", 1, utcTimeUtil.daysFromNowMillis(3));
        // Saving comes before scheduling, so the message is already queued when the job is asked
        // to run.
        retryManager.saveMsg(msg);
        retryManager.scheduleNow(getTag());
        localServerServiceProvider.get().logEvent("REPORTING_" + getTag(), "count: " + propertiesCount);
    }

    @Override
    public abstract boolean handleMsg(RetryMsg msg);

    /**
     * Tag used in log lines, in the scheduleNow call and in the REPORTING_ event name.
     */
    public abstract String getTag();

}
