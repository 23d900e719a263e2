/*
 * Watches two Bluetooth broadcasts and keeps two flags in PersistenceManager. An ACL connection
 * event stores whether the connecting device looks suspicious. Adapter state events store whether
 * the adapter passed through turning off without reaching off. When the adapter starts turning on,
 * checkBlueborneAttack reads both flags and may report a device property. Detection runs only
 * while BluetoothController has it enabled.
 */
package com.gallarix.core.components.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.gallarix.core.bluetooth.BluetoothController;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.injection.receiver.ReceiverComponent;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.Set;

/**
 * Detects BlueBorne-style Bluetooth attacks from connection and adapter state events.
 */
public class BluetoothReceiver extends BaseBroadcastReceiver {

    /**
     * This field and the two below are set through BluetoothReceiver_MembersInjector when
     * onReceive injects the receiver.
     */
    PersistenceManager settingsStore;

    DevicePropertiesReporter deviceReporter;

    BluetoothController bluetoothFeature;

    /**
     * The connection flag is false only when pairing checks are enabled and the stored connection
     * is not suspicious. If pairing checks are off, it is true whatever was stored. A report goes
     * out only when this flag and the stored reset flag are both true.
     */
    private void checkBlueborneAttack() {

        boolean connection;

        if (settingsStore.shouldCheckBluetoothPairing() && !settingsStore.isBluetoothConnectionSuspicious()) {
            connection = false;
        } else {
            connection = true;
        }

        SdkLogger.verbose2("Connection:", connection);

        boolean wasCrash = settingsStore.isBluetoothReset();

        SdkLogger.verbose2("wasCrash:", wasCrash);

        if (connection && wasCrash) {
            SdkLogger.warning2("Bluetooth attack detected!!!");

            DeviceProperty property = new DeviceProperty(PropertiesConsts.SpecialProperties.BlueBorneVulnerability.name(), true, buildExtrasJson());
            deviceReporter.reportProperty(property);
        } else {
            SdkLogger.verbose2("No blueborne");
        }
    }

    /**
     * Records both stored flags as JSON. If building the JSON throws, the error is logged and null
     * is returned, so the report carries no extras.
     */
    private String buildExtrasJson() {

        String extra = null;

        try {
            JsonObject extrasJson = new JsonObject();
            extrasJson.addProperty("acl_connection", settingsStore.isBluetoothConnectionSuspicious());
            extrasJson.addProperty("state", settingsStore.isBluetoothReset());
            extra = extrasJson.toString();
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error collecting extras", e);
        }

        return extra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first broadcast to this instance gets a component. Later calls keep the fields
        // injected earlier.
        ReceiverComponent component = getReceiverComponent();
        if (component != null) {
            component.injectBluetoothReceiver(this);
        }

        try {
            if (!bluetoothFeature.isBlueborneDetectionEnabled()) {
                SdkLogger.info2("Bluetooth receiver FF is off, not running detection");
                return;
            }

            String intentAction = intent.getAction();

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intentAction)) { // ACL => Asynchronous Connection-Less
                // A null adapter ends handling before the stored suspicion flag is touched.
                BluetoothAdapter bluetoothAdapter = bluetoothFeature.getBluetoothAdapter();
                if (bluetoothAdapter == null) {
                    SdkLogger.warning2("BluetoothAdapter is null");
                    return;
                }
                SdkLogger.info2("Bluetooth is connected");

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                BluetoothClass bluetoothClass = device.getBluetoothClass();

                // The connection counts as suspicious only if the device is not bonded and its
                // major class is COMPUTER. For example, an unbonded device reporting COMPUTER
                // gives true, and a bonded one gives false.
                boolean isConnectionSuspicious = false;

                // device class confusion
                if (!bondedDevices.contains(device) && (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER)) {
                    isConnectionSuspicious = true;
                }

                settingsStore.setBluetoothConnectionSuspicious(isConnectionSuspicious);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intentAction)) {
                // Integer.MIN_VALUE matches no case, so a missing state extra changes nothing.
                // STATE_OFF + 1 is STATE_TURNING_ON and STATE_ON + 1 is STATE_TURNING_OFF.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)) {
                    case BluetoothAdapter.STATE_OFF: {
                        settingsStore.setBluetoothReset(false);
                        SdkLogger.info2("Bluetooth state changed to [off]");
                        break;
                    }
                    case BluetoothAdapter.STATE_OFF + 1: {       // turning on
                        SdkLogger.info2("Bluetooth state changed to [turning on]");
                        checkBlueborneAttack();
                        break;
                    }
                    case BluetoothAdapter.STATE_ON: {
                        settingsStore.setBluetoothReset(false);
                        SdkLogger.info2("Bluetooth state changed to [on]");

                        break;
                    }
                    case BluetoothAdapter.STATE_ON + 1: {        // turning off
                        // The reset flag stays true only if no STATE_OFF or STATE_ON broadcast
                        // comes between turning off and the next turning on, because both clear
                        // it.
                        settingsStore.setBluetoothReset(true);
                        SdkLogger.info2("Bluetooth state changed to [turning off]");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception above ends here with this message only. That includes a null device
            // from the intent extra. Flags already written stay as they are.
            SdkLogger.error("Error in processing bluetooth event");
        }
    }
}
