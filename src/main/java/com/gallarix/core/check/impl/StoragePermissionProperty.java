/*
 * Reports whether external storage permission is missing, gated by a feature flag from
 * StorageScanningManager. The raw permission state from Utils is saved to the PersistenceManager
 * first; only after that is the reported value forced to false when the flag is off.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.shared.model.DeviceProperty;
import com.gallarix.core.storage.StorageScanningManager;

import java.util.Collection;

import static com.gallarix.core.base.logging.Logger.verbose2;

public class StoragePermissionProperty implements PropertyCheck {

    public StoragePermissionProperty(PersistenceManager store, Utils utils,
                                     StorageScanningManager featureFlags) {
        this.store = store;
        this.utils = utils;
        this.featureFlags = featureFlags;
    }

    private final PersistenceManager store;
    private final Utils utils;
    private final StorageScanningManager featureFlags;

    @Override
    public String getName() {
        return "STORAGE-PERMISSION";
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> props) {
        boolean isNoExternalStoragePermission = utils.isExternalStoragePermissionNotGranted();
        verbose2("noExternalStoragePermission: " + isNoExternalStoragePermission);
        // Saved before the flag override, so the store keeps the real permission state even when
        // the property says false.
        this.store.setNoExternalStoragePermission(isNoExternalStoragePermission);

        // With the feature disabled, a missing permission is not reported, because the value is
        // set to false.
        if (!featureFlags.isFeatureEnabled()) {
            isNoExternalStoragePermission = false;
            verbose2("no need for external storage permission by feature flag");
        }

        props.add(
                new DeviceProperty(PropertiesConsts.Properties.AndroidNoExternalStoragePermission.name(),
                        isNoExternalStoragePermission, null));
    }
}
