/*
 * Persisted values from device integrity checks. They cover dm-verity status and change state,
 * root indicators from a system property and a Unix socket, a hide-detection flag and a
 * writable-partition flag. They also hold the Android version and time of the last verity check
 * and the last Wi-Fi default gateway IP. Most getters pair with a setter for the same value.
 * hasFile and hasDmVerityPreviousStatus have no setter and are queries only.
 */
package com.gallarix.common.connection;

/**
 * Persisted app settings. The veritymode last value and change threshold can be read but not set
 * through this interface.
 */
public interface SettingsStore {
    String getVerityModeLastValue();

    int getAndroidVersionInVerityModeLastCheck();

    String getLastWifiDefaultGatewayIp();

    boolean hasFile(String fileName);

    boolean isSkipVerityModeProp();

    boolean isMagiskHideDetected();

    boolean isRootSystemProperty();

    long getVerityModeLastCheckTimeMillis();

    long getVerityModeChangeThreshold();

    boolean isRootUnixSocket();

    boolean isDmVerityChanged();

    boolean hasDmVerityPreviousStatus();

    boolean isDmVerityPreviousStatus();

    boolean isRwPartitionExists();

    void setDmVerityPreviousStatus(boolean enabled);

    void setRwPartitionExists(boolean enabled);

    void setRootUnixSocket(boolean enabled);

    void setVerityModeLastCheckTimeMillis(long time);

    void setMagiskHideDetected(boolean enabled);

    void setAndroidVersionInVerityModeLastCheck(int androidVersion);

    void setLastWifiDefaultGatewayIp(String ip);

    void setSkipVerityModeProp(boolean enabled);

    void setRootSystemProperty(boolean enabled);

    void setDmVerityChanged(boolean enabled);

}
