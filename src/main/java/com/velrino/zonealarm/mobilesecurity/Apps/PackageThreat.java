/*
 * Serializable record of one detected threat, holding a type code, package name, path, severity,
 * level, a list of threat names and a scan time. The static factories decide the type and
 * severity: newScanResult builds APP records and newThreat builds FILE records. The record can
 * also produce JSON for its threat list and preference keys built from its package name.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import app.prefs.PreferenceKeys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PackageThreat implements Serializable {
    private int type;
    private String packageName;
    private String path;
    private int level;
    private int severity;
    private List<String> threats;
    private long scanTime;

    /**
     * Type codes stored in the type field: newThreat uses FILE and newScanResult uses APP.
     */
    public static final int FILE = 1;
    public static final int APP = 2;

    private PackageThreat(int type, String packageName, String path, int severity, List<String> threats, int level) {
        this.type = type;
        this.packageName = packageName;
        this.path = path;
        this.severity = severity;
        this.threats = threats;
        this.level = level;
    }

    public static PackageThreat newScanResult(String packageName, String path, List<String> threats, int threatLevel, long scanTime) {
        // Severity depends only on whether the list is empty: no threats gives 0, one or more
        // gives 2. The caller's threatLevel goes into level unchanged.
        int severity = threats.isEmpty() ? 0 : 2;
        PackageThreat packageThreat = new PackageThreat(APP, packageName, path, severity, threats, threatLevel);
        // scanTime is set only here; records from newThreat or copyOf keep 0.
        packageThreat.scanTime = scanTime;
        return packageThreat;
    }

    public static List<String> parseThreats(String threatsJson) {
        Type listType = new TypeToken<List<String>>() {}.getType();
        // "[\"A\",\"B\"]" yields a two-element list. A null argument becomes the text "null",
        // which Gson reads as JSON null, so the result is null rather than an exception.
        return new Gson().fromJson(String.valueOf(threatsJson), listType);
    }

    public static PackageThreat newThreat(String packageName, String path, List<String> threats) {
        // File records always get severity 1 and level 1, whatever their threats are.
        return new PackageThreat(FILE, packageName, path, 1, threats, 1);
    }

    /**
     * The copy gets its own threat list, so later changes to one list do not affect the other.
     * scanTime is not carried over, and the source's list must not be null, because addAll would
     * throw.
     */
    public static PackageThreat copyOf(PackageThreat packageThreat) {
        List<String> threats = new ArrayList<>();
        threats.addAll(packageThreat.getThreats());
        return new PackageThreat(packageThreat.type, packageThreat.packageName, packageThreat.path, packageThreat.severity, threats, packageThreat.getLevel());
    }


    /**
     * The key is the mute prefix followed directly by the package name, so two records with the
     * same package name share a key.
     */
    public String getApkFileMuteKey() {
        return PreferenceKeys.MuteKeys.apkFileMuteKeyPrefix + getPackageName();
    }

    public String getAppMuteKey() {
        return PreferenceKeys.MuteKeys.appMuteKeyPrefix + getPackageName();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public int getLevel() {
        return level;
    }

    public int getSeverity() {
        return severity;
    }

    public String toJson() {
        // Serialises only the threat list, for example ["A","B"]; a null list gives "null".
        return new Gson().toJson(threats);
    }

    public List<String> getThreats() {
        return threats;
    }

    public long getScanTime() {
        return scanTime;
    }

    public int getType() {
        return type;
    }

    public boolean isRansomware() {
        // Needs an exact, case-sensitive "RANSOMWARE" entry; a null list gives false.
        return (threats != null && threats.contains("RANSOMWARE"));
    }

    /**
     * path is the only field that has a setter.
     */
    public void setPath(String path) {
        this.path = path;
    }

}
