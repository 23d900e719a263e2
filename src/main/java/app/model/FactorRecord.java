package app.model;

import android.text.TextUtils;

/**
 * The threat factors found for one app (or apk) id, with the status of the analysis that gave
 * them. Factor ids travel comma-joined, e.g. "a,b".
 */
public class FactorRecord {
    /** The factors are final: from the server or the on-device analysis, or from the cache. */
    public static final String STATUS_DONE = "DONE";
    /** The analysis has not finished; the app is asked again later. */
    public static final String STATUS_PENDING = "PENDING";
    /** The analysis failed for this app. */
    public static final String STATUS_ERROR = "ERROR";

    private final String appId;
    private final String packageName;
    private final String factorIds;
    private final String status;

    public FactorRecord(String appId, String factorIds) {
        this(appId, appId, factorIds, STATUS_DONE);
    }

    public FactorRecord(String appId, String packageName, String factorIds, String status) {
        this.appId = appId;
        this.packageName = packageName;
        this.factorIds = factorIds;
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The package of the app the factors belong to; for cached records it is the id they are
     * cached under.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The factor ids; empty when there are none.
     */
    public String[] getFactorIds() {
        if (TextUtils.isEmpty(factorIds)) {
            return new String[0];
        }
        return factorIds.split(",");
    }

    @Override
    public String toString() {
        return "FactorRecord{appId='" + appId + "', packageName='" + packageName + "', factors='" + factorIds + "', status=" + status + "}";
    }
}
