/*
 * Concrete collector whose three hooks are all empty, so scanning, storing and deleting behave
 * exactly as in AbstractAppListCollector, with no extra work on load, creation or removal.
 */
package applist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import conversion.AppFileUtils;
import app.conversion.PackageCertificateHelper;

import entity.StoredApp;

import app.events.SecurityConfigStore;

import app.model.AppInfo;

import dao.DeviceDao;

public class DefaultAppListCollector extends AbstractAppListCollector {

    /**
     * Passes all five dependencies unchanged to the base constructor.
     */
    public DefaultAppListCollector(SecurityConfigStore _settings, PackageManager _packageManager, AppFileUtils _appUtils, PackageCertificateHelper _packageHelper, DeviceDao _store) {
        super(_settings, _packageManager, _appUtils, _packageHelper, _store);
    }

    @Override
    protected void onStoredAppLoaded(StoredApp storedApp, AppInfo info) {

    }

    @Override
    protected void onAppRemoved(String deviceId) {

    }

    @Override
    protected void onAppInfoCreated(ApplicationInfo info, AppInfo appInfo) {

    }

}
