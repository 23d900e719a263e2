/*
 * Looks for libadsprpc.so in the 32-bit and 64-bit vendor library folders, skipping devices whose
 * model name contains "pixel". The result is reported as the QualcommHexagonDSP property and saved
 * under HAS_QUALCOMM_LIB.
 */
package com.gallarix.core.check.impl;

import android.os.Build;

import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.io.File;
import java.util.Collection;

/**
 * QUALICOMM_LIB check.
 */
public class QualcommLibCheck implements PropertyCheck {
    private final PersistenceManager securityState;

    public QualcommLibCheck(PersistenceManager securityState) {
        this.securityState = securityState;
    }

    private boolean hasQualcommLib() {
        boolean hasQualcommLib = false;

        // Lowercased first, so "Pixel 3" and "PIXEL" both match and return false without touching
        // the file system.
        String model  = Build.MODEL.toLowerCase();
        if(model.contains("pixel")){
            SdkLogger.verbose2("pixel device will not run the check");
            return hasQualcommLib;
        }

        String[] possibleFiles = {"/vendor/lib/libadsprpc.so","/vendor/lib64/libadsprpc.so"};
        int arrayLength = possibleFiles.length;

        // The paths are tried in order, and the loop stops at the first existing file, so only one
        // found path is logged.
        for (int i=0; i < arrayLength; i++)
        {
            String fileName = possibleFiles[i];
            File file = new File(fileName);

            if (file.exists()) {
                SdkLogger.info2("found qualicomm lib in: "+fileName);
                hasQualcommLib = true;
                break;
            }
        }
        return hasQualcommLib;
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {
        try {
            boolean hasQualcommLib = hasQualcommLib();
            // The same boolean goes into the list and into the saved setting; the list entry is
            // added first, so a failure while saving still leaves it in place.
            devicePropertiesList.add(new DeviceProperty(PropertiesConsts.Properties.QualcommHexagonDSP.name(), hasQualcommLib, null));
            securityState.setBooleanSetting(PersistenceManager.BooleanSettingKey.HAS_QUALCOMM_LIB, hasQualcommLib);
        } catch (Exception ex) {
            // Errors are only logged; a failure before the add leaves both the list and the
            // setting untouched.
            SdkLogger.errorWithCause("Error while checking qulicomm libs", ex);
        }
    }

    @Override
    public String getName() {
        return "QUALICOMM-LIB";
    }
}
