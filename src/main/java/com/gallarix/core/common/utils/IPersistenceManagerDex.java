/*
 * Contract for persisted root-detection state: the verity mode value, its timing and the Android
 * version at the last check, dm-verity and system-verified history, and flags for Magisk hide, an
 * open Unix socket, a compromise property and a read-write partition.
 */
package com.gallarix.core.common.utils;

public interface IPersistenceManagerDex {
    void setSkipVeritymodeResult(boolean skipVeritymodeResult);

    void setVerityModeLastValue(String verityModeLastValue);

    void setVerityModeLastCheckInMillis(long verityModeLastCheckInMillis);

    void setAndroidVersionInVerityModeLastCheck(int androidVersionInVerityModeLastCheck);

    void setDMVeritiyChanged(boolean dmVeritiyChanged);

    void setPreviousDmVerityStatus(boolean previousDmVerityStatus);

    void setPreviousSystemVerifiedState(boolean previousSystemVerifiedState);

    void setMagiskHideDetected(boolean magiskHideDetected);

    void setUnixSocketOpened(boolean unixSocketOpened);

    void setCompromiseProperty(boolean compromiseProperty);

    void setRWPartitionExists(boolean rwPartitionExists);

    /**
     * The getters mirror the setters above. Two isContain methods pair with the previous-state
     * getters, and the threshold and file-exists methods have no setter here.
     */
    boolean shouldSkipVeritymodeResult();

    String getVerityModeLastValue();

    long getVerityModeLastCheckInMillis();

    long getVerityModeChangeThresholdInMillis();

    boolean isDMVeritiyChanged();

    int getAndroidVersionInVerityModeLastCheck();

    boolean getPreviousDmVerityStatus();

    boolean isContainPreviousDmVerityStatus();

    boolean getPreviousSystemVerifiedState();

    boolean isContainPreviousSystemVerifiedState();

    boolean isMagiskHideDetected();

    boolean hasUnixSocketOpened();

    boolean hasCompromiseProperty();

    boolean isRWPartitionExists();

    boolean isFileExists(String filePath);
}
