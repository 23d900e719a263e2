/*
 * Refreshes the device configuration when the retry mechanism hands over a message. The content of
 * the message is never read. handleMsg calls the server with the hashed device id and the
 * persisted request context, then saves the response and marks the configuration as updated. It
 * returns true on success and false after logging any ordinary failure. A
 * ServerNoResponseException is logged and rethrown, so the retry caller can tell an unreachable
 * server apart from other errors.
 */
package com.gallarix.sdk.retry_msg.impl;

import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.retry.RetryMsgHandler2;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.shared.apis.DeviceConfigurationApi;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DeviceConfigurationClientApiMethod;
import com.gallarix.sdk.server.api.model.DeviceConfigurationResponse;

public class DeviceConfigurationRetrySendMsgHandler implements RetryMsgHandler2 {

    public static final String TAG = "DeviceConfigurationRetrySendMsgHandler";

    private Utils utils;
    private PersistenceManager persistenceManager;
    private DeviceConfigurationClientApiMethod sdkDeviceConfigurationClientApiMethod;

    public DeviceConfigurationRetrySendMsgHandler(
            Utils utils,
            PersistenceManager persistenceManager,
            DeviceConfigurationClientApiMethod sdkDeviceConfigurationClientApiMethod
    ) {
        this.utils = utils;
        this.persistenceManager = persistenceManager;
        this.sdkDeviceConfigurationClientApiMethod = sdkDeviceConfigurationClientApiMethod;
    }

    /**
     * The save happens before the flag is set, so the flag is only true after a response was
     * stored. If clientSideInvoke throws, nothing is saved and the flag is left unchanged.
     */
    private void updateDeviceConfiguration() throws ServerNoResponseException {
        // get configuration from server
        DeviceConfigurationResponse deviceConfigurationResponse = sdkDeviceConfigurationClientApiMethod.clientSideInvoke(
                new DeviceConfigurationApi.Input(utils.getHashedDeviceId()),
                persistenceManager.getRequestContext()
        );
        // persist the information
        persistenceManager.saveDeviceConfiguration(
                deviceConfigurationResponse
        );
        // mark the configuration as updated
        persistenceManager.setDeviceConfigurationUpdated(true);
    }

    /**
     * Returns true only when the full fetch, save and flag update finished without an exception.
     */
    @Override
    public boolean handleMsg(RetryMsg msg) throws ServerNoResponseException {
        Logger.debug(
                "Start handling device configuration message from retry mechanism"
        );

        try {
            updateDeviceConfiguration();
            return true;
        } catch (ServerNoResponseException e) {
            Logger.warn("Server is down. stop sending some messages to server (device configuration).");
            // Rethrown rather than swallowed, so the caller, not this handler, decides how to
            // react when the server does not respond.
            throw e;
        } catch (Exception e1) {
            // Any other exception ends here, and the method falls through to return false.
            Logger.error("Got the following error when retry sending device configuration message to server", e1);
        }

        return false;
    }
}
