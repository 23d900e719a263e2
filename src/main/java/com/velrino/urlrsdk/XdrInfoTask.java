/*
 * Asks the remote service for XDR info written to the path held in url and reports the outcome on
 * the main thread. run takes the UrlReputationSdk class lock, deletes any old file at that path
 * and calls getXDRInfo. It then posts an XdrInfoRunnable, which invokes reportXdrResult with the
 * same File.
 */
package com.velrino.urlrsdk;

import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.File;

class XdrInfoTask implements Runnable {
    boolean xdrResult;
    final String url;
    private final UrlReputationSdk.BooleanCallback callback;

    XdrInfoTask(String url, UrlReputationSdk.BooleanCallback callback) {
        this.url = url;
        this.callback = callback;
        this.xdrResult = false;
    }

    @Override
    public void run() {
        synchronized (UrlReputationSdk.class) {
            File urlFile = new File(url);
            // Removing the old file first means the exists check in reportXdrResult can only see a
            // file produced by this call.
            if(urlFile.exists())
                //noinspection ResultOfMethodCallIgnored
                urlFile.delete();

            try {
                xdrResult = UrlReputationSdk.mIRemoteService.getXDRInfo(url);
            } catch (Throwable e) {
                UrlReputationSdk.LogE("UrlReputationSdk", "getXDRInfo: " + e);
                xdrResult = false;
            }

            ThreadUtils.runOnMain(new XdrInfoRunnable(this, urlFile, callback));
        }
    }

    private void reportXdrResult(File urlFile, UrlReputationSdk.BooleanCallback callback) {
        UrlReputationSdk.LogI("UrlReputationSdk", "getXDRInfo: XDRResult <" + xdrResult +
            ">  files exists <" + urlFile.exists() + ">");
        // True only when the service returned true and the file exists at report time; for
        // example, true with no file reports false.
        callback.onBooleanResult(xdrResult && urlFile.exists());
    }

    public static void invokeReportXdrResult(XdrInfoTask task, File urlFile, UrlReputationSdk.BooleanCallback callback) {
        task.reportXdrResult(urlFile, callback);
    }
}
