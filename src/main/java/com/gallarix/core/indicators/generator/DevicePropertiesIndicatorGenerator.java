/*
 * Produces the DEVICE_PROPERTIES indicator from state kept in PersistenceManager. It records three
 * booleans: whether the device is rooted, whether developer mode is on and whether USB debugging
 * is on. The app argument is ignored, so the values describe the device, not the app.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.common.persistence.PersistenceManager;
import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.HashMap;
import java.util.Map;

public final class DevicePropertiesIndicatorGenerator extends BasicIndicatorGenerator {

    public static final String NAME = "DEVICE_PROPERTIES";

    static final String PARAM_ROOTED = "rooted";
    static final String PARAM_DEVELOPER_MODE = "developer_mode";
    static final String PARAM_USB_DEBUGGING = "usb_debugging";

    private final PersistenceManager persistenceManager;

    public DevicePropertiesIndicatorGenerator(final PersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getData(AppBasicInfo appInfo) {

        final RootDetectionState rootState = persistenceManager.getRootDetectionState();

        // Only the two Rooted states count as rooted; any other RootDetectionState, and null,
        // gives false.
        final boolean isRooted = RootDetectionState.RootedNonCommunity == rootState
                || RootDetectionState.RootedCommunity == rootState;

        // Each flag is read at call time, so the map reflects whatever PersistenceManager holds at
        // that moment.
        final boolean usbDebuggingEnabled = persistenceManager.isUsbDebuggingEnabled();

        final boolean devModeEnabled = persistenceManager.isDeveloperModeEnabled();

        final HashMap<String, Object> data = new HashMap<>();

        data.put(PARAM_ROOTED, isRooted);
        data.put(PARAM_DEVELOPER_MODE, devModeEnabled);
        data.put(PARAM_USB_DEBUGGING, usbDebuggingEnabled);

        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NAME;
    }
}
