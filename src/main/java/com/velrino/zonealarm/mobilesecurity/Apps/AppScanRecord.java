/*
 * Holds the outcome of scanning one app or APK file: package name, path, threat names and state,
 * source, scan type and time. The factory methods fix the codes. createRecord builds a type-1
 * record with state 1 and source 1. createTimedRecord builds a type-2 record whose state follows
 * from its threat list. Threat lists are converted to and from JSON with Gson.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppScanRecord implements Serializable{
    private String packageName;

    private String path;

    private List<String> threats;
    /**
     * Set only by createTimedRecord; records from the other factory methods keep 0.
     */
    private long timestamp;
    private int scanType;
    private int threatState;
    private int source;

    private AppScanRecord(int scanType, String packageName, String path, int threatState, List<String> threats, int source) {
        this.scanType = scanType;
        this.packageName = packageName;
        this.path = path;
        this.threatState = threatState;
        this.threats = threats;
        this.source = source;
    }

    public static AppScanRecord createRecord(String packageName, String path, List<String> threats) {
        return new AppScanRecord(1, packageName, path, 1, threats, 1);
    }

    public static AppScanRecord createTimedRecord(String packageName, String key, List<String> threats, int source, long timestamp) {
        // An empty threat list gives state 0 and any threat gives 2, so ["RANSOMWARE"] yields 2.
        int state = threats.isEmpty() ? 0 : 2;
        AppScanRecord result =  new AppScanRecord(2, packageName, key, state, threats, source);
        result.timestamp = timestamp;
        return result;
    }

    public static AppScanRecord copyRecord(AppScanRecord record) {
        List<String> copyThreat = new ArrayList<>();
        // The threats are copied into a new ArrayList, so later changes to the original record's
        // list do not reach the copy.
        copyThreat.addAll(record.getThreats());
        return new AppScanRecord(record.scanType,record.packageName,record.path,record.threatState,copyThreat,record.getSource());
    }

    /**
     * Parse JSON string to threat list
     */
    public static List<String> parseThreats(String threatList) {
        Gson gson = new Gson();
        Type itemsListType = new TypeToken<List<String>>() {
        }.getType();
        // String.valueOf turns a null argument into the text "null" before it is parsed.
        return gson.fromJson(String.valueOf(threatList), itemsListType);
    }

    public String getPrimaryKey() {
        // Both keys join a mute-key prefix to the package name, so records with the same package
        // name share keys.
        return PrefKeys.MuteKeys.apkFileMuteKeyPrefix + getPackageName();
    }

    public String getSecondaryKey() {
        return PrefKeys.MuteKeys.appMuteKeyPrefix + getPackageName();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public int getSource() {
        return source;
    }

    public int getThreatState() {
        return threatState;
    }

    public String getThreatsJson() {
        Gson gson = new Gson();
        return gson.toJson(threats);
    }

    public List<String> getThreats() {
        return threats;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getScanType() {
        return scanType;
    }

    public boolean isRansomware(){
        // Returns false for a null list, and matches only the exact uppercase name.
        return threats != null && threats.contains("RANSOMWARE");
    }

    public void setPath(String path) {
        this.path = path;
    }
}
