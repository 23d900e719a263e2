package com.gallarix.core.network.downtime;

/**
 * Describes a server status provider, which holds the status of the server.
 */
public interface ServerStatusProvider {

    /**
     * Gets the time of the next reconnection.
     *
     * @return the reconnection time.
     */
    long getReconnectTime();

    /**
     * Get the current status of the server.
     *
     * @return the status of the server.
     */
    ServerStatus getStatus();

    /**
     * Gets the delay.
     *
     * @return the delay
     */
    long getDelay();

    /**
     * get the last status of the server
     *
     * @return last server status
     */
    ServerStatus getLastStatus();

    /**
     * Clears current status of the server
     */
    void clearStatus();
}
