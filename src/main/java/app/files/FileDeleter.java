/*
 * Deletes a file from disk and logs the outcome, and on a successful delete with deleteFromDb set
 * also removes its rows through the database helper; the return value reflects only the disk
 * delete.
 */
package app.files;

import java.io.File;

import app.database.DatabaseHelper;

import app.log.Logger;

public class FileDeleter {
    public static boolean deleteFile(String fullFilePath, boolean deleteFromDb, DatabaseHelper databaseHelper) {
        File file = new File(fullFilePath);
        boolean success = file.delete();
        // This runs after the delete, so a file that was just removed reports canWrite as false.
        Logger.verboseMessage("File(\"" + file.getAbsolutePath() + "\").canWrite = " + file.canWrite());
        Logger.debugMessage("File(\"" + file.getAbsolutePath() + "\").delete = " + success);
        // The helper is used only when both flags hold, so it can be null whenever deleteFromDb is
        // false.
        if (success && deleteFromDb) {
            int rowsDeleted = databaseHelper.deleteByPath(file.getAbsolutePath(), 2);
            Logger.debugMessage("File(\"" + file.getAbsolutePath() + "\") deletedFromDb = " + rowsDeleted);
        }
        return success;
    }
}
