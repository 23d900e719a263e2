package com.gallarix.common.connection;

/**
 * Persisted app settings. Device id, last check time and first-run state can be read but not set
 * through this interface.
 */
public interface SettingsStore {
    String getDeviceId();

    int getRetryCount();

    String getServerUrl();

    boolean hasKey(String key);

    boolean isAllowRoaming();

    boolean isAutoScan();

    boolean isDebug();

    long getLastUpdate();

    long getLastCheckTime();

    boolean isFirstRun();

    boolean isNotifyOnThreat();

    boolean isSyncEnabled();

    boolean isVerbose();

    boolean isWifiOnly();

    void setAllowRoaming(boolean enabled);

    void setAutoScan(boolean enabled);

    void setDebug(boolean enabled);

    void setLastUpdate(long time);

    void setNotifyOnThreat(boolean enabled);

    void setRetryCount(int count);

    void setServerUrl(String url);

    void setSyncEnabled(boolean enabled);

    void setVerbose(boolean enabled);

    void setWifiOnly(boolean enabled);

}
