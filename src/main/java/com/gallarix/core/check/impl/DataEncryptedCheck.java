/*
 * Runs getprop ro.crypto.state, treats the output "encrypted" in any letter case as encrypted
 * data, saves that result in the PersistenceManager and reports the inverse as the
 * DataNotEncrypted device property. When the command fails, the last saved value is reported
 * instead.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;

/**
 * Data encryption check.
 */
public class DataEncryptedCheck implements PropertyCheck {


    private final PersistenceManager securityState;
    private final AttributeStore attributeStore;

    public DataEncryptedCheck(PersistenceManager securityState, AttributeStore attributeStore) {
        this.securityState = securityState;
        this.attributeStore = attributeStore;
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> devicePropertiesList) {
        // Inverted because the reported property names the unencrypted case: encrypted true gives
        // DataNotEncrypted false.
        boolean dataNotEncrypted = !isDataEncrypted();

        devicePropertiesList.add(new DeviceProperty(PropertiesConsts.Properties.DataNotEncrypted.name(), dataNotEncrypted, null));
    }

    public boolean isDataEncrypted() {
        boolean encrypted = true;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Seeds the result with the saved value, so an exec or read failure below returns it;
            // if this read itself throws, the default true is returned.
            encrypted = securityState.isDataFolderEncrypted();
            process = Runtime.getRuntime().exec("getprop ro.crypto.state");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is read; e.g. "unencrypted" gives false. With no output
            // readLine returns null, trim throws, and the saved state stays as it was.
            encrypted = bufferedReader.readLine().trim().equalsIgnoreCase("encrypted");
            SdkLogger.verbose2("data encrypted detection result: " + encrypted);
            securityState.setDataFolderEncrypted(encrypted);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("isDataEncrypted execution problem", ex);
        }
        finally {
            // The process is destroyed through AttributeStore's helper, which accepts null, so
            // this also runs when exec failed.
            attributeStore.destroyProcess(process);
            j.a.a.b.e_2.m(bufferedReader);
        }

        return encrypted;
    }

    @Override
    public String getName() {
        return "DATA-ENCRYPTED";
    }

}
