/*
 * Immutable snapshot of four network flags (connected, validated, metered and not roaming) with
 * value equality over all four. Two snapshots taken at different times therefore compare equal
 * when nothing has changed.
 */
package app.constraints;

public final class NetworkState {
    private final boolean isConnected;
    private final boolean isValidated;
    private final boolean isMetered;
    private final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    public final boolean isConnected() {
        return this.isConnected;
    }

    public final boolean isMetered() {
        return this.isMetered;
    }

    public final boolean isNotRoaming() {
        return this.isNotRoaming;
    }

    public final boolean isValidated() {
        return this.isValidated;
    }

    /**
     * Compares field by field and stops at the first flag that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NetworkState)) {
            return false;
        } else {
            final NetworkState networkState = (NetworkState) o;
            if (isConnected != networkState.isConnected) {
                return false;
            } else if (isValidated != networkState.isValidated) {
                return false;
            } else if (isMetered != networkState.isMetered) {
                return false;
            } else {
                return isNotRoaming == networkState.isNotRoaming;
            }
        }
    }

    /**
     * Folds the flags in declaration order as 0 or 1 with the usual multiply-by-31 step; for
     * connected, validated, unmetered and not roaming the value goes 1, 32, 992, then 30753.
     */
    @Override
    public int hashCode() {
        int result = isConnected ? 1 : 0;
        result = 31 * result + (isValidated ? 1 : 0);
        result = 31 * result + (isMetered ? 1 : 0);
        result = 31 * result + (isNotRoaming ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkState(isConnected=" + isConnected + ", isValidated=" + isValidated + ", isMetered=" + isMetered + ", isNotRoaming=" + isNotRoaming + ")";
    }
}
