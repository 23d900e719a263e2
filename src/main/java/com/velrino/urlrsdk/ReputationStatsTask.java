/*
 * Fetches reputation stats from the remote service on the calling thread and reports them on the
 * main thread. run holds the UrlReputationSdk class lock, which TEDownloadsTask and XdrInfoTask
 * also take. It removes any earlier output file at path, asks the service to write stats there and
 * parses the returned JSON into statsSuccess and eventsCount. It then posts a
 * ReputationStatsRunnable, whose run calls reportStats with the same File.
 */
package com.velrino.urlrsdk;

import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.File;

import org.json.JSONObject;

class ReputationStatsTask implements Runnable {
    final String input;
    final String path;
    boolean statsSuccess;
    int eventsCount;
    private final UrlReputationSdk.BooleanIntCallback callback;

    ReputationStatsTask(String path, String input, UrlReputationSdk.BooleanIntCallback callback) {
        this.path = path;
        this.input = input;
        this.callback = callback;
        this.statsSuccess = false;
        this.eventsCount = 0;
    }

    @Override
    public void run() {
        synchronized (UrlReputationSdk.class) {
            File fileIn = new File(path);
            // Removing an earlier file first means the existence logged in reportStats reflects
            // only this request.
            if (fileIn.exists()) {
                //noinspection ResultOfMethodCallIgnored
                fileIn.delete();
            }

            try {
                String result = UrlReputationSdk.mIRemoteService.getReputationStats(input, path);
                JSONObject jsonData = new JSONObject(result);
                // Missing keys default to false and 0, and an unparsable reply throws into the
                // catch below.
                statsSuccess = jsonData.optBoolean("success", false);
                eventsCount = jsonData.optInt("events_count", 0);
            } catch (Throwable e) {
                UrlReputationSdk.LogE("UrlReputationSdk", "getReputationStats: " + e);
                statsSuccess = false;
            }

            // This is posted on the failure path as well, so the callback is reached with false
            // when the service or the parse throws.
            ThreadUtils.runOnMain(new ReputationStatsRunnable(this, fileIn, callback));
        }
    }

    private void reportStats(File fileIn, UrlReputationSdk.BooleanIntCallback callback) {
        UrlReputationSdk.LogI("UrlReputationSdk", "getReputationStats: result <" + statsSuccess +
            "> count <" + eventsCount +
            "> files exists <" + fileIn.exists() + ">");
        callback.onBooleanIntResult(statsSuccess, eventsCount);
    }

    public static void invokeReportStats(ReputationStatsTask task, File fileIn, UrlReputationSdk.BooleanIntCallback callback) {
        task.reportStats(fileIn, callback);
    }
}
