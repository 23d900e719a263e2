/*
 * Contract for reporting a reconnect time and the current ConnectionState, and for requesting a
 * reconnect.
 */
package connectivity2;

public interface ConnectionMonitor {
    long getReconnectTime();
    ConnectionState getState();
    void reconnect();
}
