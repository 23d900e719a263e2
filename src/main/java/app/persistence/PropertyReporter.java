package app.persistence;

import android.os.Looper;

import com.gallarix.core.device.properties.model.PropertyRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.conversion.AbstractThreatMapper;
import app.detection2.PropertyChecker;
import app.dispatch.ReportSink;
import app.env.DeviceInfo;
import logging.LogCategory;
import logging.Logger;
import app.model.Threat;
import app.reporting.BaseThreatProcessor;
import app.storage.ScanReportDao;
import model.AppData;
import model.DeviceProperty;

/**
 * Where reported device and network properties go: each is stored with the hash of its name and
 * value, the stored properties that match a rule become property threats, and the threat list is
 * updated with them. Properties added one by one wait for the next report.
 */
public class PropertyReporter implements DetectionReporter, ReportSink {
    private final ScanReportDao propertyDao;
    private final PropertyChecker rules;
    private final DeviceInfo hasher;
    private final AbstractThreatMapper mapper;
    private final BaseThreatProcessor processor;
    private final List<PropertyRecord> pending = new ArrayList<>();
    private final Executor worker = Executors.newSingleThreadExecutor();

    public PropertyReporter(ScanReportDao propertyDao, PropertyChecker rules, DeviceInfo hasher,
                            AbstractThreatMapper mapper, BaseThreatProcessor processor) {
        this.propertyDao = propertyDao;
        this.rules = rules;
        this.hasher = hasher;
        this.mapper = mapper;
        this.processor = processor;
    }

    @Override
    public synchronized void clearReports() {
        pending.clear();
    }

    @Override
    public synchronized void addProperty(PropertyRecord property) {
        pending.add(property);
    }

    @Override
    public void reportProperties(List<PropertyRecord> properties, String reason) {
        report(reason, properties.toArray(new PropertyRecord[0]));
    }

    /**
     * A later record of the same name replaces an earlier one, the waiting ones included.
     */
    @Override
    public synchronized void report(String reason, PropertyRecord... records) {
        // the library's detection-mode setters (the host calls them on its main thread) report
        // here too, and the database refuses the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            worker.execute(() -> report(reason, records));
            return;
        }
        Map<String, PropertyRecord> byName = new HashMap<>();
        for (PropertyRecord record : pending) {
            byName.put(record.getKey(), record);
        }
        pending.clear();
        for (PropertyRecord record : records) {
            byName.put(record.getKey(), record);
        }
        if (byName.isEmpty()) {
            return;
        }
        store(byName);
        List<Threat> threats = new ArrayList<>();
        for (DeviceProperty property : propertyDao.findAllByNames(new ArrayList<>(byName.keySet()))) {
            AppData rule = rules.findRule(property.hash);
            if (rule == null) {
                continue;
            }
            Threat threat = mapper.buildDetection(rule, property.value, property.extra, false);
            if (threat != null) {
                threats.add(threat);
            }
        }
        Logger.debug(LogCategory.THREATS, reason + ": " + byName.size() + " properties, " + threats.size() + " threats");
        processor.onPropertyThreats(reason, threats, false);
    }

    private void store(Map<String, PropertyRecord> byName) {
        Map<String, DeviceProperty> stored = new HashMap<>();
        for (DeviceProperty property : propertyDao.findAllByNames(new ArrayList<>(byName.keySet()))) {
            stored.put(property.name, property);
        }
        List<DeviceProperty> toSave = new ArrayList<>();
        for (PropertyRecord record : byName.values()) {
            try {
                String hash = hasher.hashString(record.getKey() + record.getValue());
                DeviceProperty old = stored.get(record.getKey());
                Long id = old != null ? old.id : null;
                toSave.add(new DeviceProperty(id, hash, record.getKey(), record.getValue(), record.getExtra(), null, record.getEventTimestamp()));
            } catch (Exception e) {
                Logger.warn(LogCategory.THREATS, "Cannot store property " + record.getKey() + ": " + e);
            }
        }
        propertyDao.insertAll(toSave);
    }
}
