package detection;

/**
 * Which root check found the device rooted, kept between runs as JSON so that a check turned off
 * by configuration can reset the state it caused (rootdetection.RootDetector).
 */
public class RootDetectionCause {
    private boolean suFileFound;
    private boolean dmVerityChanged;
    private boolean partitionWritable;
    private boolean unixSocketOpened;
    private boolean systemRootProperties;
    private boolean mountChanged;
    private boolean magiskHideDetected;

    public boolean isSuFileFound() {
        return suFileFound;
    }

    public void setSuFileFound(boolean suFileFound) {
        this.suFileFound = suFileFound;
    }

    public boolean isDmVerityChanged() {
        return dmVerityChanged;
    }

    public void setDmVerityChanged(boolean dmVerityChanged) {
        this.dmVerityChanged = dmVerityChanged;
    }

    public boolean isPartitionWritable() {
        return partitionWritable;
    }

    public void setPartitionWritable(boolean partitionWritable) {
        this.partitionWritable = partitionWritable;
    }

    public boolean isUnixSocketOpened() {
        return unixSocketOpened;
    }

    public void setUnixSocketOpened(boolean unixSocketOpened) {
        this.unixSocketOpened = unixSocketOpened;
    }

    public boolean isSystemRootProperties() {
        return systemRootProperties;
    }

    public void setSystemRootProperties(boolean systemRootProperties) {
        this.systemRootProperties = systemRootProperties;
    }

    public boolean isMountChanged() {
        return mountChanged;
    }

    public void setMountChanged(boolean mountChanged) {
        this.mountChanged = mountChanged;
    }

    public boolean isMagiskHideDetected() {
        return magiskHideDetected;
    }

    public void setMagiskHideDetected(boolean magiskHideDetected) {
        this.magiskHideDetected = magiskHideDetected;
    }

    /**
     * Clears every cause, as when the state goes back to Normal.
     */
    public void reset() {
        suFileFound = false;
        dmVerityChanged = false;
        partitionWritable = false;
        unixSocketOpened = false;
        systemRootProperties = false;
        mountChanged = false;
        magiskHideDetected = false;
    }

    @Override
    public String toString() {
        return "RootDetectionCause{suFileFound=" + suFileFound + ", dmVerityChanged=" + dmVerityChanged
                + ", partitionWritable=" + partitionWritable + ", unixSocketOpened=" + unixSocketOpened
                + ", systemRootProperties=" + systemRootProperties + ", mountChanged=" + mountChanged
                + ", magiskHideDetected=" + magiskHideDetected + "}";
    }
}
