package state;

import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager;

/**
 * Base listener whose callbacks do nothing unless a subclass overrides them.
 */
public abstract class StateListener {

    private int mode;

    /**
     * Every callback is an empty no-op and the constructor is protected, so listeners are
     * subclasses that override only the callbacks they need.
     */
    protected StateListener() {
    }

    public void onIndexChanged(int index) {
    }

    public void onItemChanged(int index, boolean state) {
    }

    public void onRangeChanged(int firstIndex, boolean enabled, boolean state) {
    }

    public void onStateChanged(boolean state, LinkScanningManager scanScope) {
    }

    public void onCountChanged(int count) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Stores the given mode.
     *
     * @param mode The new mode.
     */
    public void setMode(int mode) {

        this.mode = mode;
    }

    public void onFocusChanged(boolean focused) {
    }

    public void onReset() {
    }

    public void onAvailabilityChanged(boolean availability) {
    }
}
