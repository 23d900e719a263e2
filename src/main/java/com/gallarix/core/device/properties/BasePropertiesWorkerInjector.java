/*
 * Static setters that assign each collaborator straight into BasePropertiesWorker's
 * package-private and protected fields. Nothing checks for null or calls order, so each setter
 * must run before the worker method that uses that collaborator, for example setHasher before
 * mergeProperties.
 */
package com.gallarix.core.device.properties;

import app.conversion.AbstractThreatMapper;
import app.detection2.PropertyChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import app.persistence.DetectionReporter;
import app.reporting.BaseThreatProcessor;
import app.storage.ScanReportDao;

public final class BasePropertiesWorkerInjector {
    public static void setStorage(BasePropertiesWorker target, DetectionReporter storage) {
        target.storage = storage;
    }

    public static void setConverter(BasePropertiesWorker target, AbstractThreatMapper converter) {
        target.converter = converter;
    }

    public static void setReporter(BasePropertiesWorker target, BaseThreatProcessor reporter) {
        target.threatReporter = reporter;
    }

    public static void setPropertyDao(BasePropertiesWorker target, ScanReportDao propertyDao) {
        target.propertyDao = propertyDao;
    }

    public static void setTracker(BasePropertiesWorker target, SecurityConfigStore tracker) {
        target.tracker = tracker;
    }

    public static void setResolver(BasePropertiesWorker target, PropertyChecker resolver) {
        target.resolver = resolver;
    }

    /**
     * The hasher is needed whenever mergeProperties inserts or updates a property.
     */
    public static void setHasher(BasePropertiesWorker target, DeviceInfo hasher) {
        target.hasher = hasher;
    }
}
