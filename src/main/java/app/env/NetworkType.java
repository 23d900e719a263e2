/*
 * Lists the connection kinds a device can be on, with NETWORK_OFF for none.
 */
package app.env;

public enum NetworkType {
    NETWORK_OFF,
    WIFI,
    CELLULAR,
    BLUETOOTH,
    ETHERNET;
}
