package device;

import java.util.LinkedHashSet;
import java.util.Set;

import app.events.SecurityConfigStore;

import logging.LogCategory;
import logging.Logger;

/**
 * The security SDK's device hub: it gives the device id, fans device events and downloaded
 * configurations out to the registered listeners, and logs the SDK's named events.
 */
public class DeviceInfoProvider {

    private final SecurityConfigStore settings;
    /**
     * One entry per equal listener, notified in the order added. Guarded by its own monitor.
     */
    private final Set<DeviceEventListener> listeners = new LinkedHashSet<>();

    public DeviceInfoProvider(SecurityConfigStore settings) {
        this.settings = settings;
    }

    public String getDeviceId() {
        return settings.getVerityModeLastValue();
    }

    public void addListener(DeviceEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeviceEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A policy was downloaded and applied; listeners get the settings it changed. An Exception of
     * one listener is logged and the rest are still notified.
     */
    public void update(boolean configurationChanged, Set<String> changedSettings) {
        Logger.info(LogCategory.POLICY, "onDeviceConfigurationReceived");
        synchronized (listeners) {
            for (DeviceEventListener listener : listeners) {
                try {
                    listener.onDeviceConfigurationReceived(configurationChanged, changedSettings);
                } catch (Exception e) {
                    Logger.error(LogCategory.SDK, "Failed to invoke listener", e);
                }
            }
        }
    }

    /**
     * The policy (the device configuration) could not be fetched or applied.
     */
    public void reset() {
        Logger.info(LogCategory.POLICY, "onDeviceConfigurationFailed");
        postEvent(DeviceEvent.DEVICE_CONFIGURATION_FAILED);
    }

    public void postEvent(DeviceEvent event) {
        synchronized (listeners) {
            for (DeviceEventListener listener : listeners) {
                try {
                    listener.onDeviceEvent(event);
                } catch (Exception e) {
                    Logger.error(LogCategory.SDK, "Failed to invoke listener", e);
                }
            }
        }
    }

    /**
     * A named SDK event (ROOT_DETECTION, YARA_LOADING, PACKAGE_UPDATE, ...) and its details.
     */
    public void logEvent(String event, String details) {
        Logger.info(LogCategory.SDK, event + ": " + details);
    }

    public enum DeviceEvent {
        DEVICE_CONFIGURATION_FAILED,
        CONNECTED_TO_WIFI,
        AUTHORIZATION_FAILED,
        DEVICE_REMOVED
    }
}
