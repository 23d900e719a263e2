package com.gallarix.core.server;

import java.util.HashSet;

/**
 * Callbacks run while the server holds its listener lock.
 */
public interface LocalServerListener {

    /**
     * Indicates that the server has generated an event
     *
     * @param event The event type
     */
    void onEvent(LocalServerService.LocalEvent event);

    /**
     * Indicates that new device configuration was received from the server
     */
    void onDeviceConfigurationReceived(boolean inferValues, HashSet<String> gcmIds);
}
