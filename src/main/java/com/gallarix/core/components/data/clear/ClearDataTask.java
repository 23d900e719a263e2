/*
 * A daily task that asks ClearDataManager to clear data and reports success as a boolean.
 */
package com.gallarix.core.components.data.clear;

import com.gallarix.core.daily_tasks.DailyTask;

import cleardata.ClearDataManager;

import logging.Logger;

public final class ClearDataTask implements DailyTask {
    private final ClearDataManager clearDataManager;

    public ClearDataTask(ClearDataManager clearDataManager) {
        this.clearDataManager = clearDataManager;
    }

    @Override
    public boolean doTask() {
        Logger.info("ClearDataJobHandler - start cleaning");
        // Only Exception is caught and logged, yielding false; Errors still propagate.
        try {
            clearDataManager.clearData();
            return true;
        } catch (Exception e) {
            Logger.error("ClearDataJobHandler got the following error", e);
        }
        return false;
    }
}
