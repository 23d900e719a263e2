package com.gallarix.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.components.receivers.BluetoothReceiver;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

/**
 * Groups the Bluetooth receiver toggle, the default adapter lookup and the blueborne-detection
 * setting check.
 */
public class BluetoothController {

    private final Context context;
    private final Utils   utils;
    private final PersistenceManager       config;

    public BluetoothController(Context context, Utils utils, PersistenceManager config) {
        this.context = context;
        this.utils = utils;
        this.config = config;
    }

    /**
     * The requested state is logged before utils applies it to the BluetoothReceiver component.
     */
    public void setReceiverEnabled(boolean enabled) {
        ComponentName bluetoothReceiver = new ComponentName(context, BluetoothReceiver.class);
        SdkLogger.info2(String.format("Bluetooth receiver enabled: %s", enabled));
        utils.setComponent(bluetoothReceiver, enabled);
    }

    /**
     * On Android this is null when the device has no Bluetooth, so callers must check for null.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns whether blueborne component detection enabled or disabled.
     * SDK LIBRARY will always return FALSE and not initiate component detection.
     *
     * @return  TRUE if SDK APP build type (not library) AND config is enabled.
     *          FALSE if SDK LIBRARY build OR config is disabled.
     */
    public boolean isBlueborneDetectionEnabled() {
        // The library check comes first, so the setting is only read in the app build.
        return !Utils.isSDKLibrary() && config.getBooleanSetting(PersistenceManager.BooleanSettingKey.BLUEBORNE_DETECTION_ENABLED);
    }

}
