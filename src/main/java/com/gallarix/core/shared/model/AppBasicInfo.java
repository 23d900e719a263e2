/*
 * Describes one installed app as a serializable value: its names, version, ids, APK path,
 * installer, times, size, certificates, uid and split list. The full constructor rejects null
 * name, version, appID and packageName. It turns a null installer into an empty string and a null
 * split list into an empty list. Equality and hashing cover only the identity fields, not size,
 * signature time, certificates or splits. addIndicators keeps a JSON text in deviceIndicators, in
 * the form {"device_indicators":[...]}. Each call appends objects to that array and writes the
 * result back only after every item has parsed.
 */
package com.gallarix.core.shared.model;

import com.gallarix.core.logging.SdkLogger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppBasicInfo implements Serializable {

    private static final long serialVersionUID = -1103396643937984340L;

    private String name;

    private String version;

    private String appID;

    private String packageName;

    private String apkLocation;

    private String installer;

    private long installTime;

    private long size;

    /**
     * JSON object text built up by addIndicators, and null until a call adds something or
     * setDeviceIndicators sets it.
     */
    private String deviceIndicators;

    private long lastSigTime;

    /**
     * This empty-list default holds only for the no-argument constructor. The full constructor
     * stores its argument, which may be null.
     */
    private List<CertDetails> fingerprints = new ArrayList<>();

    private int uid;

    /**
     * Never null after the full constructor, which swaps a null argument for a new empty list.
     */
    private List<AppSplit> appSplitList = new ArrayList<>();

    public AppBasicInfo() {

    }

    /**
     * The four null checks run before any field is assigned, so a failing call leaves no
     * half-built object. The NullPointerException message names the missing argument, with "appId"
     * for appID. deviceIndicators is not a parameter and stays null.
     */
    public AppBasicInfo(String name, String version, String appID, String packageName,
                        File apkFile, String installer, long installTime, long size,
                        List<CertDetails> fingerprints, long lastSigTime, int uid, List<AppSplit> appSplitList) {

        if (name == null) {
            throw new NullPointerException("name");
        }
        if (version == null) {
            throw new NullPointerException("version");
        }
        if (appID == null) {
            throw new NullPointerException("appId");
        }
        if (packageName == null) {
            throw new NullPointerException("packageName");
        }

        if (installer == null) {
            // a missing installer is stored as an empty string
            installer = "";
        }

        this.name = name;
        this.version = version;
        this.appID = appID;
        this.packageName = packageName;
        // Keeps only the File's path string. A null file leaves apkLocation null.
        this.apkLocation = (apkFile != null ? apkFile.getPath() : null);
        this.installer = installer;
        this.installTime = installTime;
        this.size = size;
        this.fingerprints = fingerprints;
        this.lastSigTime = lastSigTime;
        this.uid = uid;

        if (appSplitList == null) {
            this.appSplitList = new ArrayList<>();
        } else {
            this.appSplitList = appSplitList;
        }
    }

    /**
     * Two objects are equal when they match on apkLocation, appID, installTime, installer, name,
     * packageName, version, deviceIndicators and uid. Null fields count as equal to each other.
     * size, lastSigTime, fingerprints and appSplitList play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is needed, so an instance of a subclass is never equal to a plain
        // AppBasicInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AppBasicInfo other = (AppBasicInfo) obj;
        if (apkLocation == null) {
            if (other.apkLocation != null) {
                return false;
            }
        } else if (!apkLocation.equals(other.apkLocation)) {
            return false;
        }
        if (appID == null) {
            if (other.appID != null) {
                return false;
            }
        } else if (!appID.equals(other.appID)) {
            return false;
        }
        if (installTime != other.installTime) {
            return false;
        }
        if (installer == null) {
            if (other.installer != null) {
                return false;
            }
        } else if (!installer.equals(other.installer)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        if (version == null) {
            if (other.version != null) {
                return false;
            }
        } else if (!version.equals(other.version)) {
            return false;
        }
        if (deviceIndicators == null) {
            if (other.deviceIndicators != null) {
                return false;
            }
        } else if (!deviceIndicators.equals(other.deviceIndicators)) {
            return false;
        }
        if (uid != other.uid) {
            return false;
        }
        return true;
    }

    public String getApkLocation() {
        return apkLocation;
    }

    public String getAppID() {
        return appID;
    }

    public List<AppSplit> getAppSplitList() {
        return appSplitList;
    }

    public String getDeviceIndicators() {
        return deviceIndicators;
    }

    public List<CertDetails> getFingerprints() {
        return fingerprints;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getInstaller() {
        return installer;
    }

    public long getLastSigTime() {
        return lastSigTime;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public int getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Mixes the fields that equals compares, except uid, in a fixed order using the multiplier 31.
     * Equal objects therefore always get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((apkLocation == null) ? 0 : apkLocation.hashCode());
        result = prime * result + ((appID == null) ? 0 : appID.hashCode());
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. For example,
        // installTime 2^32+1 gives (2^32+1) ^ 1 = 2^32, which casts to 0.
        result = prime * result + (int) (installTime ^ (installTime >>> 32));
        result = prime * result + ((installer == null) ? 0 : installer.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        result = prime * result + ((deviceIndicators == null) ? 0 : deviceIndicators.hashCode());

        return result;
    }

    public void setApkLocation(String apkLocation) {
        this.apkLocation = apkLocation;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Stores the list as given, so null is allowed here even though the constructor never stores
     * null.
     */
    public void setAppSplitList(List<AppSplit> list) {
        this.appSplitList = list;
    }

    public void setDeviceIndicators(String deviceIndicators) {
        this.deviceIndicators = deviceIndicators;
    }

    public void setFingerprints(List<CertDetails> fingerprints) {
        this.fingerprints = fingerprints;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setInstaller(String installer) {
        if (installer == null) {
            // a missing installer is stored as an empty string
            installer = "";
        }
        this.installer = installer;
    }

    public void setLastSigTime(long lastSigTime) {
        this.lastSigTime = lastSigTime;
    }

    /**
     * Unlike the constructor, this setter and the other setters accept null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves out deviceIndicators and appSplitList.
     */
    @Override
    public String toString() {
        return "AppBasicInfo [name=" + name + ", version=" + version + ", appID=" + appID
                + ", packageName=" + packageName + ", apkLocation=" + apkLocation
                + ", installer=" + installer + ", installTime=" + installTime + ", size=" + size
                + ", lastSigTime=" + lastSigTime + ", fingerprints=" + fingerprints
                + ", uid=" + uid + "]";
    }

    /**
     * Merges JSON object strings into the "device_indicators" array of the stored JSON. Example:
     * stored {"device_indicators":[{"a":1}]} plus ["{\"b\":2}"] gives
     * {"device_indicators":[{"a":1},{"b":2}]}. Nothing changes unless the list is non-empty.
     */
    public void addIndicators(List<String> deviceIndicators) {
        try {

            if (CollectionUtils.isNotEmpty(deviceIndicators)) {
                JSONObject jsonObj;

                // When the stored value is empty, start from a wrapper with an empty array;
                // otherwise the stored value must parse as a JSON object.
                if (StringUtils.isEmpty(this.deviceIndicators)) {
                    // Starts a fresh object whose array is empty when no indicators have been
                    // stored yet.
                    jsonObj = new JSONObject("{\"device_indicators\":" + " []" + "}");
                } else {
                    jsonObj = new JSONObject(this.deviceIndicators);
                }

                // If the stored object has no "device_indicators" key, or the value there is not
                // an array, a new empty array is put under that key.
                JSONArray deviceIndicatorsArray = jsonObj.optJSONArray("device_indicators");
                if (deviceIndicatorsArray == null) {
                    deviceIndicatorsArray = new JSONArray();
                    jsonObj.putOpt("device_indicators", deviceIndicatorsArray);
                }

                // Each string must parse as a JSON object. A bad one throws a JSONException, which
                // the catch block below handles.
                for (String s: deviceIndicators) {
                    JSONObject jsonObject = new JSONObject(s);
                    deviceIndicatorsArray.put(jsonObject);
                }

                // The field is written only here, after every item has parsed. A failure part-way
                // therefore leaves the earlier stored text unchanged.
                this.deviceIndicators = jsonObj.toString();
            }

        } catch (Exception e) {
            // Any error is logged and swallowed, so callers never see an exception from this
            // method.
            SdkLogger.errorWithCause("Failed to add indicators", e);
        }
    }

}
