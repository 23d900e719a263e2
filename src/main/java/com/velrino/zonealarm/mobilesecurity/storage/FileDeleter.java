/*
 * Deletes a file by path and returns whether the delete succeeded. Only when it succeeded and the
 * caller asks for it is the matching database record removed, keyed by the file's absolute path.
 */
package com.velrino.zonealarm.mobilesecurity.storage;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;

import java.io.File;

public class FileDeleter {
    public static boolean deleteFile(final String path, final boolean deleteFromDatabase, final ApkFileDatabase database) {
        final File file = new File(path);
        final boolean isDeleted = file.delete();

        AppLogger.verbose("File(\"" + file.getAbsolutePath() + "\").canWrite = " + file.canWrite());
        AppLogger.debug("File(\"" + file.getAbsolutePath() + "\").delete = " + isDeleted);

        if (isDeleted && deleteFromDatabase) {
            // database must be non-null whenever deleteFromDatabase is true; the record is matched
            // by absolute path, with 2 as the second argument.
            final int deletedFromDb = database.deleteApp(file.getAbsolutePath(), 2);
            AppLogger.debug("File(\"" + file.getAbsolutePath() + "\") deletedFromDb = " + deletedFromDb);
        }

        return isDeleted;
    }
}
