/*
 * Contract for root checks that each take a RootStatus, covering properties, su, sockets, Magisk
 * hide, dm and read-write checks, plus a string-returning unofficial ROM check over file
 * extensions and folders.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.shared.model.DeviceProperty;

import java.util.List;

public interface IRootDetection {
    String MOUNT_INFO = "mount_info";

    void runPropertyCheck(RootStatus rootStatus);

    String iterateSuProperties(RootStatus rootStatus, List<DeviceProperty> props);

    void runSuCheck(RootStatus rootStatus, List<DeviceProperty> props);

    void runSocketCheck(RootStatus rootStatus);

    void runStatistics(RootStatus rootStatus);

    void runMagiskHideCheck(RootStatus rootStatus);

    void runDmCheck(RootStatus result);

    void runRwCheck(RootStatus result);

    String runUnofficialRomCheck(List<String> fileExtensions, List<String> folders);
}
