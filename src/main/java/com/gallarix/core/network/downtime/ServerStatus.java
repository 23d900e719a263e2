/*
 * Mutable holder for whether the server is down, its reconnect time and a delay, written through
 * setters and read through getters. Fields never set stay false and 0, and toString prints all
 * three. ServerDownGuard reads the delay as milliseconds.
 */
package com.gallarix.core.network.downtime;

/**
 * POJO which holds server status.
 */
public class ServerStatus {

    private boolean isDown;
    private long reconnectTime;
    private long delay;

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

    public long getReconnectTime() {
        return reconnectTime;
    }

    public boolean isDown() {
        return isDown;
    }

    @Override
    public String toString() {
        return "[ isDown=" + isDown + ", reconnectTime=" + reconnectTime + ", delay=" + delay + "]";
    }

    public long getDelay() {
        return delay;
    }

    public void setReconnectTime(long reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
