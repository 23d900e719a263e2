package com.gallarix.X;

import app.database.DatabaseManager;
import logging.LogCategory;
import logging.Logger;

/**
 * Prepares the library when its client is created: the database is opened (and migrated) on a
 * background thread, so the first scan does not wait for it.
 */
public class SetupManager {
    private final DatabaseManager databaseManager;

    public SetupManager(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    public void start() {
        Thread thread = new Thread(() -> {
            try {
                databaseManager.getDatabase().getOpenHelper().getWritableDatabase();
            } catch (RuntimeException e) {
                Logger.error(LogCategory.SDK, "Failed to open the database", e);
            }
        });
        thread.setName("SBM:setup");
        thread.start();
    }
}
