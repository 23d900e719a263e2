/*
 * Mutable holder for a down flag, a reconnect time and a delay, with no checks on the values set.
 * toString prints all three, e.g. "[ isDown=true, reconnectTime=5, delay=2]".
 */
package connectivity2;

public class ConnectionState {
    private boolean down;
    private long reconnectTime;
    private long delay;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public long getReconnectTime() {
        return reconnectTime;
    }

    public void setReconnectTime(long reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    public boolean isDown() {
        return down;
    }

    @Override
    public String toString() {
        return "[ " +
                "isDown=" + down +
                ", reconnectTime=" + reconnectTime +
                ", delay=" + delay +
                "]";
    }
}
