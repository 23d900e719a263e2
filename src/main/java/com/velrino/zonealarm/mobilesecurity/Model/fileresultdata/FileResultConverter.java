/*
 * Converts a JSONObject scan result into FileResultDetails by turning it back into a string and
 * parsing that with Gson. A null input returns null. Any parsing exception is logged, reported
 * through AppUtils2.reportException, and also returns null, so callers see the same result for
 * failure and for null input.
 */
package com.velrino.zonealarm.mobilesecurity.Model.fileresultdata;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FileResultConverter {


    public static FileResultDetails toFileResultDetails(JSONObject scanResult) {
        FileResultDetails fileResultDetails = null;
        try {
            if (scanResult != null) {
                String fileResultJson = scanResult.toString();
                if (fileResultJson != null) {
                    Gson gson = new Gson();
                    fileResultDetails = gson.fromJson(fileResultJson, FileResultDetails.class);
                }
            }
        } catch (Exception e) {
            AppLogger.error("Error parsing file result", e);
            AppUtils2.reportException(e);
        }
        return fileResultDetails;
    }

}
