/*
 * Copies the number of stored scanned app records into persistence and then deletes those records,
 * so the count is kept after the table is emptied.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.dao.ScannedAppStore;
import com.gallarix.core.db.DatabaseManager;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

public class ScannedAppsUtils {

    private final ScannedAppStore scannedAppsModelDao;
    private final PersistenceManager persistence;

    public ScannedAppsUtils(DatabaseManager databaseHandler, PersistenceManager persistence) {
        this.scannedAppsModelDao = databaseHandler.getScannedAppsModelDao();
        this.persistence = persistence;
    }

    public void migrate() {
        int everScannedAppIdsCount = scannedAppsModelDao.count();
        // An empty table is skipped, so calling this again after a migration leaves the saved
        // count as it is.
        if (everScannedAppIdsCount > 0) {
            SdkLogger.info("We will migrate the count of previous scanned app ids with: " + everScannedAppIdsCount);

            persistence.setEverScannedAppIdsCount(everScannedAppIdsCount);
            // Deletion comes after the save, so the count is stored before the rows it was taken
            // from are removed.
            scannedAppsModelDao.deleteAll();
        }
    }
}
