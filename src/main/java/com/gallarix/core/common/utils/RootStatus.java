/*
 * Holds the results of several root checks on one object. Each check has a private boolean flag
 * set through its own setter, and some checks also have public string fields for what was detected
 * and the raw output. A caller records each check here and then reads the combined result from the
 * final method. Every flag starts false except dmVerityOn, which starts true.
 */
package com.gallarix.core.common.utils;

public class RootStatus {

    private boolean dmVerityChanged = false;

    /**
     * Starts true, so a status whose setter is never called reports dm-verity as on.
     */
    private boolean dmVerityOn = true;

    private boolean rwPermission = false;
    public String rwPermissionOutput = null;

    private boolean suFile = false;
    public String suFileDetection = null;
    public String suFileOutput = null;

    private boolean isSystemProperty = false;
    public String systemPropertyDetection = null;
    public String systemPropertyOutput = null;

    private boolean openUnixSocket = false;
    public String ports;

    /**
     * Has no initializer, so it is false until setMagiskHideResult runs.
     */
    private boolean magiskHideDetected;
    private String magiskHideDetectionDescription = null;

    public boolean isMagiskInstalled;

    public void setDmVerityChanged(boolean isDmVerity) {
        // Intentionally ignored; dmVerityChanged is never updated.
    }

    public void setDmVerityOn(boolean dmVerityOn) {
        this.dmVerityOn = dmVerityOn;
    }

    public void setRwPermission(boolean rwPermission) {
        this.rwPermission = rwPermission;
    }

    public void setSuFile(boolean suFile) {
        this.suFile = suFile;
    }

    public void setSystemProperty(boolean systemProperty) {
        isSystemProperty = systemProperty;
    }

    public void setOpenUnixSocket(boolean openUnixSocket) {
        this.openUnixSocket = openUnixSocket;
    }

    public boolean isDmVerityChanged() {
        return dmVerityChanged;
    }

    public boolean isDmVerityOn() {
        return dmVerityOn;
    }

    public boolean hasRwPermission() {
        return rwPermission;
    }

    public boolean hasSuFile() {
        return suFile;
    }

    public boolean isSystemProperty() {
        return isSystemProperty;
    }

    public boolean hasUnixSocketOpened() {
        return openUnixSocket;
    }

    /**
     * The flag and its description are only written here, always together, so they stay paired.
     */
    public void setMagiskHideResult(boolean magiskHideDetected, String magiskHideDetectionDescription) {
        this.magiskHideDetected = magiskHideDetected;
        this.magiskHideDetectionDescription = magiskHideDetectionDescription;
    }

    /**
     * Returns only the flag from setMagiskHideResult; the description is read through its own
     * getter.
     */
    public boolean magiskHideSucceededAndDetected() {
        return magiskHideDetected;
    }

    public String getMagiskHideDetectionDescription() {
        return magiskHideDetectionDescription;
    }

    /**
     * True when any of five flags is set: dmVerityChanged, rwPermission, openUnixSocket,
     * isSystemProperty or magiskHideDetected. The suFile and dmVerityOn flags and
     * isMagiskInstalled play no part here, so a status with only suFile set returns false.
     */
    public boolean oneOfTheRootedNonCommunityDetectionsIsPositive() {
        return dmVerityChanged || rwPermission || openUnixSocket || isSystemProperty || magiskHideDetected;
    }
}
