package com.velrino.urlrsdk.model;

import com.velrino.urlrsdk.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One download held back for threat emulation, as the native engine describes it in JSON.
 */
public class TeDownloadInfo {
    public final String id;
    public final String url;
    public final String fileName;
    public final String status;
    public final long timestamp;

    public TeDownloadInfo(String id, String url, String fileName, String status, long timestamp) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.status = status;
        this.timestamp = timestamp;
    }

    public static TeDownloadInfo fromJson(JSONObject json) {
        return new TeDownloadInfo(json.optString("id"), json.optString("url"), json.optString("file_name"),
                json.optString("status"), json.optLong("timestamp"));
    }

    /**
     * Reads the JSON array the engine exported to the file. An unreadable file gives an empty
     * list.
     */
    public static List<TeDownloadInfo> parseList(File file) throws JSONException {
        List<TeDownloadInfo> list = new ArrayList<>();
        byte[] data = FileUtils.readFile("TeDownloadInfo", file.getAbsolutePath());
        if (data == null || data.length == 0) {
            return list;
        }
        JSONArray array = new JSONArray(new String(data, StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return "TeDownloadInfo{id=" + id + ", file=" + fileName + ", status=" + status + "}";
    }
}
