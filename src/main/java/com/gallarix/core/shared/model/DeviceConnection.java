/*
 * Serializable holder for one ConnectionType, read and written through a single getter and setter.
 * A new instance holds null until setConnectionType is called.
 */
package com.gallarix.core.shared.model;

import com.gallarix.core.monitor.ConnectionType;

import java.io.Serializable;

public class DeviceConnection implements Serializable {

    private static final long serialVersionUID = 4505470371585880055L;

    private ConnectionType connectionType;

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

}
