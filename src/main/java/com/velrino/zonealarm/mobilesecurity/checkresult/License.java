/*
 * Keeps license fields in memory and mirrors them to the app's private SharedPreferences file
 * named by PrefKeys.APP_NAME, under fixed string keys. save writes every field, load rebuilds an
 * instance from those keys, and clear removes the same keys, so a key renamed in one of these
 * methods must be renamed in all three. load treats a missing licenseState as no stored license,
 * and isValid reads licenseState, so that one field decides both whether a license exists and
 * whether it counts as valid.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import java.util.Set;

/**
 * This class holds license data
 */
public class License {
    private String description;
    private long creationDate;
    private String sku;
    private Set<String> featureIds;
    private long expirationDate;
    private String licenseType;
    private String statusMessage;
    private String licenseState;
    private String remediationAction;
    private long lastUpdated;
    private String licenseKey;

    /**
     * The featureId set is kept by reference, so later changes to the caller's set show through
     * this object and reach the next save.
     */
    public License(String description, long creationDate, String sku, Set<String> featureId,
                   long expirationDate, String licenseType, String statusMessage,
                   String licenseState, String remediationAction, long lastUpdated, String licenseKey) {
        this.description = description;
        this.creationDate = creationDate;
        this.sku = sku;
        this.featureIds = featureId;
        this.expirationDate = expirationDate;
        this.licenseType = licenseType;
        this.statusMessage = statusMessage;
        this.licenseState = licenseState;
        this.remediationAction = remediationAction;
        this.lastUpdated = lastUpdated;
        this.licenseKey = licenseKey;
    }

    /**
     * Returns null when no licenseState is stored, for example after clear. Otherwise a missing
     * string comes back as null and a missing long as -1.
     */
    public static License load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.APP_NAME, Context.MODE_PRIVATE);

        // licenseState is read first because its presence is what marks a stored license.
        String licenseState = preferences.getString("licenseState", null);
        if (licenseState == null)
            return null;

        String description = preferences.getString("description", null);
        long creationDate = preferences.getLong("creationDate", -1);
        String sku = preferences.getString("sku", null);
        // The key is featureID, matching save and clear, while the field is named featureIds.
        Set<String> featureID = preferences.getStringSet("featureID", null);
        long expirationDate = preferences.getLong("expirationDate", -1);
        String licenseType = preferences.getString("licenseType", null);
        String statusMessage = preferences.getString("statusMessage", null);
        String remediationAction = preferences.getString("remediationAction", null);
        long lastUpdated = preferences.getLong("lastUpdated", -1);
        String licenseKey = preferences.getString("licenseKey", null);
        return new License(
                description,
                creationDate,
                sku,
                featureID,
                expirationDate,
                licenseType,
                statusMessage,
                licenseState,
                remediationAction,
                lastUpdated,
                licenseKey);
    }

    /**
     * Removes every key that save writes, after which load returns null.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("description");
        editor.remove("creationDate");
        editor.remove("sku");
        editor.remove("featureID");
        editor.remove("expirationDate");
        editor.remove("licenseType");
        editor.remove("statusMessage");
        editor.remove("licenseState");
        editor.remove("remediationAction");
        editor.remove("lastUpdated");
        editor.remove("licenseKey");
        // commit applies the removals before returning.
        editor.commit();
    }

    public boolean isValid() {
        // Exact, case-sensitive match against "VALID", so any other state string counts as
        // invalid.
        return licenseState.equals("VALID");
    }

    public void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("description", description);
        editor.putLong("creationDate", creationDate);
        editor.putString("sku", sku);
        editor.putStringSet("featureID", featureIds);
        editor.putLong("expirationDate", expirationDate);
        editor.putString("licenseType", licenseType);
        editor.putString("statusMessage", statusMessage);
        editor.putString("licenseState", licenseState);
        editor.putString("remediationAction", remediationAction);
        editor.putLong("lastUpdated", lastUpdated);
        editor.putString("licenseKey", licenseKey);
        // commit writes before returning, so a load made right after save sees the new values.
        editor.commit();
    }

    @Override
    public String toString() {
        // featureIds is left out of this text.
        return "License [description=" + description + ", creationDate=" + creationDate + ", sku=" + sku
                + ", expirationDate=" + expirationDate + ", licenseType=" + licenseType + ", statusMessage=" +
                statusMessage + ", licenseState=" + licenseState + ", remediationAction=" + remediationAction +
                ", lastUpdated=" + lastUpdated + ", licenseKey=" + licenseKey + "]";
    }
}
