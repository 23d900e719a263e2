/*
 * Holds one observed Wi-Fi access point: identity, client state, encryption code, attack flags,
 * signal and optional coordinates, device id and a list of sighting times in seconds.
 * getEncryptionType derives the encryption code from a scan result's capability string.
 * computeHash and toJson apply the same rules for which optional fields to include, so equal data
 * hashes alike, while deviceId and timestamps go only into the JSON.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.location.Location;
import android.net.wifi.ScanResult;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import app.navigation.AppUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class WifiAccessPoint {
    /**
     * UNKNOWN and UNSUPPORTED share the value 1. A value of -1 in the encryption field marks it
     * unset, and OPEN is left out of both the hash and the JSON.
     */
    public static int ENCRYPTION_UNKNOWN = 1;
    public static int ENCRYPTION_NONE = 0;
    public static int ENCRYPTION_UNSUPPORTED = 1;
    public static int ENCRYPTION_WEP = 2;
    public static int ENCRYPTION_WPA = 3;
    public static int ENCRYPTION_WPA2 = 4;
    public static int ENCRYPTION_OPEN = 5;

    private String bssid;
    private String ssid;
    private int clientState = -1;
    private GeoLocation location;
    private int encryption = -1;
    private AttackFlags analyzeResult;
    private String deviceId;
    private ArrayList<Long> timestamps;

    public WifiAccessPoint(int clientState, String bssid, String ssid, int encryption, AttackFlags analyzeResult, Location location, int signalStrength,
                           String deviceId) {
        this.clientState = clientState;

        this.bssid = bssid;
        this.ssid = ssid;
        this.encryption = encryption;
        this.analyzeResult = analyzeResult;
        // Location is always non-null afterwards, so computeHash and toJson can call
        // location.toJson; without a fix only the signal strength is kept.
        if (location != null) {
            this.location = new GeoLocation(signalStrength, location.getLongitude(), location.getLatitude());
        } else {
            this.location = new GeoLocation(signalStrength, null, null);
        }
        this.deviceId = deviceId;
        this.timestamps = new ArrayList<>();
        // The first sighting is the creation time in whole seconds; addTimestamps appends more.
        this.timestamps.add(System.currentTimeMillis() / 1000);
    }

    public static int getEncryptionType(ScanResult r) {
        String capabilities;
        int result = ENCRYPTION_NONE;
        // Checked in this order and the first substring found wins, so "WPA2" must come before
        // "WPA", which also matches a WPA2 string; e.g. "[WPA2-PSK-CCMP][ESS]" gives 4, "[PSK]"
        // alone gives 1, and no match or null capabilities gives 0.
        String[] ENCRYPTION_TYPES = new String[]{"WPA2", "WPA", "WEP", "PSK"};
        for (String s : ENCRYPTION_TYPES) {
            if (s != null && r.capabilities != null) {
                capabilities = r.capabilities;

                if (capabilities != null) {
                    if (capabilities.contains(s)) {
                        switch (s) {
                            case "WPA2":
                                result = ENCRYPTION_WPA2;
                                break;
                            case "WPA":
                                result = ENCRYPTION_WPA;
                                break;
                            case "WEP":
                                result = ENCRYPTION_WEP;
                                break;
                            case "PSK":
                                result = ENCRYPTION_UNSUPPORTED;
                                break;
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void addTimestamps(ArrayList<Long> timestamps) {
        this.timestamps.addAll(timestamps);
    }

    public AttackFlags getAnalyzeResult() {
        return analyzeResult;
    }

    public String getBssid() {
        return bssid;
    }

    public int getClientState() {
        return clientState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEncryption() {
        return encryption;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public String getSsid() {
        return ssid;
    }

    public ArrayList<Long> getTimestamps() {
        return timestamps;
    }

    public String getTimestampsString() {
        int i;
        String timeStamps = "";
        // Comma-joined without spaces, e.g. [10, 20] gives "10,20"; an empty list gives "".
        for (i = 0; i < this.timestamps.size(); i++) {
            if (i == 0) {
                timeStamps += String.valueOf(timestamps.get(i));
            } else {
                timeStamps += "," + String.valueOf(timestamps.get(i));
            }
        }
        return timeStamps;
    }

    public String computeHash() {
        // Concatenates the same optional fields toJson writes, except deviceId and timestamps, so
        // repeat sightings of an unchanged access point give the same SHA-1 hex. The raw BSSID is
        // used, not the normalized form. A failure in sha1Hex is logged and yields null.
        String toHash = "";

        toHash += bssid;
        toHash += ssid;
        if (clientState != -1) {
            toHash += clientState;
        }

        if (encryption != -1 && encryption != ENCRYPTION_OPEN) {
            toHash += encryption;
        }

        if (analyzeResult != null) {
            toHash += analyzeResult.toBitmask();
        }

        toHash += location.toJson().toString();

        try {
            toHash = AppUtils.sha1Hex(toHash);
        } catch (Exception e) {
            AppLogger.error("Error while creating sha-1 string, returning null", e);
            return null;
        }

        return toHash;
    }

    /**
     * "0x" followed by the BSSID without its colons and leading zeros, as the captive checker
     * sends it; for example "00:1a:2b" gives "0x1a2b".
     */
    private static String normalizeBssid(String bssid) {
        StringBuilder sb = new StringBuilder("0x");
        // Stays false until the first character that is neither '0' nor ':', so only leading zeros
        // are dropped; later zeros are kept, e.g. "10:0a" gives "0x100a".
        boolean write = false;
        for (int i = 0; i < bssid.length(); i++) {
            char x = bssid.charAt(i);
            if ((!write && x == '0') || x == ':') {
                continue;
            }
            sb.append(x);
            write = true;
        }
        return sb.toString();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("bssid", normalizeBssid(bssid));
        json.addProperty("ssid", ssid);

        if (clientState != -1) {
            json.addProperty("clientState", clientState);
        }

        // Fields at -1 are unset and omitted; OPEN encryption is omitted too, matching
        // computeHash.
        if (encryption != -1 && encryption != ENCRYPTION_OPEN) {
            json.addProperty("encryption", encryption);
        }

        if (analyzeResult != null) {
            json.addProperty("analyzeResults", analyzeResult.toBitmask());
        }

        json.add("location", location.toJson());

        if (deviceId != null) {
            json.addProperty("deviceId", deviceId);
        }

        // Serialized with Gson as a JSON array of numbers.
        json.add("timeStamp", new GsonBuilder().create().toJsonTree(timestamps));
        return json;
    }

    /**
     * Inner (non-static) class, so each instance belongs to a WifiAccessPoint; longitude and
     * latitude are null when no location fix was given.
     */
    public class GeoLocation {
        private int signalStrength;
        private Double longitude;
        private Double latitude;

        public GeoLocation(int signalStrength, Double longitude, Double latitude) {
            this.signalStrength = signalStrength;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public Double getLatitude() {
            return this.latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }

        public int getSignalStrength() {
            return this.signalStrength;
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();

            json.addProperty("signalStrength", signalStrength);
            // Coordinates are written only when both are present; the signal strength always is.
            if (latitude != null && longitude != null) {
                json.addProperty("latitude", latitude);
                json.addProperty("longitude", longitude);
            }

            return json;
        }

        @Override
        public String toString() {
            // Missing coordinates print as "null".
            return this.signalStrength + "," + this.longitude + "," + this.latitude;
        }
    }
}
