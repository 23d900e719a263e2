/*
 * Collects all TE download records from the remote service and hands them to a callback on the
 * main thread. Under the UrlReputationSdk class lock, run has the service export to a temp file in
 * the app files directory and parses that file into tedownloads. It deletes the file, then posts a
 * TEDownloadsRunnable, which calls reportTEDownloads with the same list.
 */
package com.velrino.urlrsdk;

import com.velrino.urlrsdk.model.TeDownloadInfo;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class TEDownloadsTask implements Runnable {
    private final UrlReputationSdk.TEDownloadListCallback callback;

    TEDownloadsTask(UrlReputationSdk.TEDownloadListCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts empty, so the callback receives an empty list when the export returns 0 or less or
     * anything throws.
     */
    List<TeDownloadInfo> tedownloads = new ArrayList<>();

    @Override
    public void run() {
        synchronized (UrlReputationSdk.class) {
            File temp = null;
            try {
                temp = File.createTempFile("tmp", ".tmp", ContextHolder.getContext().getFilesDir());
                if (UrlReputationSdk.mIRemoteService.exportAllTEDownloads(temp.getAbsolutePath()) > 0) {
                    tedownloads = TeDownloadInfo.parseList(temp);
                }
            } catch (Throwable e) {
                UrlReputationSdk.LogE("UrlReputationSdk", "getAllTEDownloads: " + e);
            } finally {
                // The finally block deletes the temp file on every path once it was created,
                // including when parsing throws.
                if (temp != null) {
                    temp.delete();
                }
            }
            ThreadUtils.runOnMain(new TEDownloadsRunnable(this, callback));
        }
    }

    public static void invokeReportTEDownloads(TEDownloadsTask task, UrlReputationSdk.TEDownloadListCallback callback) {
        task.reportTEDownloads(callback);
    }

    private void reportTEDownloads(UrlReputationSdk.TEDownloadListCallback callback) {
        callback.onTEDownloadList(tedownloads);
    }
}
