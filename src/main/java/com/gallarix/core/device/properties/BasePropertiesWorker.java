/*
 * Base for background workers that reconcile freshly gathered property records with the stored
 * device properties, save the result and turn matching stored rows into threats. mergeProperties
 * writes inserts, updates and deletions through propertyDao and returns only the records that are
 * new or changed. reportProperties then reloads the stored rows by name and looks up a rule for
 * each row's hash. saveProperties hands the records to the storage reporter under the subclass's
 * getCacheId(). All collaborator fields are filled from outside by BasePropertiesWorkerInjector,
 * so they must be set before any of these methods runs.
 */
package com.gallarix.core.device.properties;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.conversion.AbstractThreatMapper;
import app.detection2.PropertyChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import app.persistence.DetectionReporter;
import app.reporting.BaseThreatProcessor;
import app.storage.ScanReportDao;
import app.util.CollectionUtils;

import com.gallarix.core.common.work.BaseCoreWorker;
import com.gallarix.core.device.properties.model.PropertyRecord;

import app.model.Threat;

import app.util.StringUtils;

import logging.LogCategory;
import logging.Logger;

import model.DeviceProperty;

import model.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static logging.LogCategory.LEGACY;
import static logging.LogCategory.PROPERTIES;

public abstract class BasePropertiesWorker extends BaseCoreWorker {
    protected SecurityConfigStore tracker;
    DetectionReporter storage;
    AbstractThreatMapper converter;
    BaseThreatProcessor threatReporter;
    ScanReportDao propertyDao;
    PropertyChecker resolver;
    /**
     * Produces the hash stored with each property, which reportProperties later uses as the rule
     * lookup key.
     */
    DeviceInfo hasher;

    public BasePropertiesWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    /**
     * Keeps the input order and any duplicate keys.
     */
    private List<String> toNames(List<PropertyRecord> currentProperties) {
        List<String> names = new ArrayList<>();
        for (PropertyRecord rec : currentProperties) {
            names.add(rec.getKey());
        }
        return names;
    }

    /**
     * Current records are keyed by getKey(), so with duplicate keys the last record wins. Example:
     * current {a=1, b=2} against stored {a=1, c=5} leaves a alone, inserts b with the hash of
     * "b2", deletes c and returns [b].
     */
    protected List<PropertyRecord> mergeProperties(List<PropertyRecord> currentProperties, List<DeviceProperty> prevProps) {
        List<DeviceProperty> toSave = new ArrayList<>();
        List<PropertyRecord> changedProperties = new ArrayList<>();
        Map<String, PropertyRecord> map = new HashMap<>();
        for (PropertyRecord prop : currentProperties) {
            map.put(prop.getKey(), prop);
        }

        Map<String, DeviceProperty> propertyMap = new HashMap<>();
        // A null stored list counts as nothing stored, so every current record is treated as new.
        if (prevProps != null) {
            for (DeviceProperty profileProperty : prevProps) {
                propertyMap.put(profileProperty.name, profileProperty);
            }
        }

        for (Map.Entry<String, PropertyRecord> entry : map.entrySet()) {
            String key = entry.getKey();
            try {
                PropertyRecord property = entry.getValue();
                DeviceProperty profileProperty = propertyMap.get(key);
                if (profileProperty == null) {
                    // The hash covers key and value joined, e.g. key "X" with value "true" hashes
                    // "Xtrue".
                    toSave.add(new DeviceProperty(key, property.getValue(), property.getExtra(), hasher.hashString(key + property
                    .getValue()), property.getEventTimestamp()));
                    changedProperties.add(property);
                    Logger.info(PROPERTIES, "adding new prop:" + property);

                } else if (!StringUtils.areEqual(profileProperty.value, property.getValue())) {

                    // The update keeps the stored id and state but recomputes the hash from the
                    // stored name plus the new value; values that StringUtils.areEqual finds equal
                    // produce neither a row nor a returned record.
                    toSave.add(new DeviceProperty(profileProperty.id, hasher.hashString(profileProperty.name + property
                            .getValue()), profileProperty.name, property.getValue(),
                            property.getExtra(), profileProperty.state, property.getEventTimestamp()));
                    changedProperties.add(property);
                    Logger.info(PROPERTIES, "prop update: " + property);
                }
            } catch (Exception e) {
                // A failure on one key is logged and skipped, so the other keys still merge; that
                // key is left out of the result.
                Logger.error(PROPERTIES, "Got the following error when calculating added properties. for key: " + key, e);
            }
        }

        // Stored properties that are no longer reported get deleted
        for (Map.Entry<String, DeviceProperty> entry : propertyMap.entrySet()) {
            String key = entry.getKey();
            try {
                PropertyRecord property = map.get(key);
                if (property == null) {
                    propertyDao.deleteById(key);
                    Logger.info(PROPERTIES, "deleting prop: " + key);
                }
            } catch (Exception e) {
                Logger.error(PROPERTIES, "Got the following error when calculating deleted properties. for key: " + key, e);
            }
        }

        // Deletions above have already run; inserts go in one batch, and only when something
        // changed.
        if (CollectionUtils.isNotEmpty(toSave)) {
            propertyDao.insertAll(toSave);
        }

        // Order follows HashMap iteration, not the input order.
        return changedProperties;

    }

    protected void saveProperties(List<PropertyRecord> currentProperties) {
        storage.reportProperties(currentProperties, getCacheId());
    }

    /**
     * Looks up stored rows by the records' keys, so what it reports reflects the rows
     * mergeProperties wrote rather than the records' own values. onPropertyThreats is called even
     * when the list is empty.
     */
    protected void reportProperties(List<PropertyRecord> properties) {
        List<String> names = toNames(properties);
        List<Threat> toReport = new ArrayList<>();

        List<DeviceProperty> deviceProperties = propertyDao.findAllByNames(names);

        LogCategory category = LEGACY;
        deviceProperties.size();
        for (DeviceProperty savedProperty : deviceProperties) {
            // Because the stored hash comes from name plus value, a rule matches one specific name
            // and value pair; rows with no rule are skipped.
            AppData rule = resolver.findRule(savedProperty.hash);
            if (rule == null) {
                continue;
            }
            Threat threat = converter.buildDetection(rule, savedProperty.value, savedProperty.extra, false);
            if (threat != null) {
                toReport.add(threat);
                LogCategory category1 = LEGACY;
                threat.toString();
            }
        }

        threatReporter.onPropertyThreats(getCacheId(), toReport, false);

    }

    /**
     * Subclass supplies the id passed to both the storage reporter and the threat processor.
     */
    public abstract String getCacheId();
}
