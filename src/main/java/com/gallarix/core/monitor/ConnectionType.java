/*
 * Turns a stored connection-type name back into a constant. fromString returns UnknownType for
 * null, misspelled or differently cased names instead of throwing.
 */
package com.gallarix.core.monitor;

public enum ConnectionType {
    UnknownType,
    SecuredWifi,
    GPRS,
    NonSecuredWifi;

    public static ConnectionType fromString(String connectionType) {
        ConnectionType result;
        try {
            result = ConnectionType.valueOf(connectionType);
        } catch (Exception e) {
            result = UnknownType;
        }
        return result;
    }
}
