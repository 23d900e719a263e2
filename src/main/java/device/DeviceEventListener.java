package device;

import java.util.Set;

/**
 * Callbacks of {@link DeviceInfoProvider}; they run while it holds its listener lock, so a
 * listener must not add or remove listeners from inside them.
 */
public interface DeviceEventListener {

    void onDeviceEvent(DeviceInfoProvider.DeviceEvent event);

    /**
     * A new policy brought the configuration; availableFeatures holds the settings it changed.
     */
    void onDeviceConfigurationReceived(boolean configurationChanged, Set<String> availableFeatures);
}
