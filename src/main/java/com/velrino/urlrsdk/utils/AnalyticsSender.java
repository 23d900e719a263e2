/*
 * Sends one analytics event to a portal. sendEvent logs the event's JSON on the caller's thread,
 * then hands sendZipped to ThreadUtils.runInBackground. There, zipEvent writes a zip into the
 * cache directory holding metadata.json from a LogMetadata and event.json from the event.
 * ServerLogger.uploadFileToPortal then uploads it under the metadata's filename. Failures at each
 * step are logged, not thrown.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.model.AnalyticsEvent;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

public class AnalyticsSender {
    private static final String TAG = "QaDAnalyticsSender";

    private static void sendZipped(Context context, AnalyticsEvent event) {
        ServerLogger.LogMetadata metadata =
                new ServerLogger.LogMetadata(context, "harmony_connect_analytics", "harmony_connect_analytics", -1L, null);
        String filePath = zipEvent(context, metadata, event);
        boolean sent;

        // zipEvent returns null when zipping failed or no entry was written, so nothing is
        // uploaded.
        if (filePath == null) {
            return;
        }

        sent = ServerLogger.uploadFileToPortal(filePath, metadata.filename);

        if (!sent) {
            UrlReputationSdk.LogE(TAG, "sendEvent: failed to send event");
        }
    }

    public static void sendEvent(Context context, AnalyticsEvent event) {
        // A serialization failure here only affects the log line; the background send still runs,
        // and zipEvent serializes the event again.
        try {
            UrlReputationSdk.LogD(TAG, "sendEvent: " + event.toJson().toString());
        } catch (JSONException e) {
            UrlReputationSdk.LogE(TAG, "sendEvent: failed to serialize event - " + e);
        }

        ThreadUtils.runInBackground(() -> sendZipped(context, event));
    }

    private static String zipEvent(Context c, ServerLogger.LogMetadata metadata, AnalyticsEvent event) {
        boolean res = false;
        File f = new File(c.getCacheDir(), metadata.filename);

        try (FileOutputStream fos = new FileOutputStream(f);
             ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos))) {
            String json = metadata.toJson();

            if (json != null) {
                res = ServerLogger.writeNextEntry("metadata.json", ServerLogger.toInputStream(json), zos);
            }

            // The write comes before || res, so event.json is attempted even when metadata.json
            // already succeeded. The zip counts as usable if either entry was written.
            res = ServerLogger.writeNextEntry("event.json", ServerLogger.toInputStream(event.toJson().toString()), zos) || res;

            zos.flush();
            zos.close();
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "zip: failed with " + t);
            return null;
        }

        return res ? f.getAbsolutePath() : null;
    }
}
