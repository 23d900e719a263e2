/*
 * Holds a set of authentication realms keyed by id, a configuration hash, and the id of the
 * currently selected realm. It is built from JSON or a parcel and can be written back to both. The
 * constructor keeps the map it is given rather than a copy. Selection can later be changed only to
 * an id already in the map.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthRealmsConfiguration implements Parcelable {
    /**
     * JSON key names that fromJSONObject reads and toJSONObject writes.
     */
    private static final String KEY_REALMS = "realms";
    private static final String KEY_HASH = "config_hash";
    private static final String KEY_SELECTED_REALM = "selected_realm";

    public static final Creator<AuthRealmsConfiguration> CREATOR = new Creator<AuthRealmsConfiguration>() {
        @Override
        public AuthRealmsConfiguration createFromParcel(Parcel in) {
            return new AuthRealmsConfiguration(in);
        }

        @Override
        public AuthRealmsConfiguration[] newArray(int size) {
            return new AuthRealmsConfiguration[size];
        }
    };

    private final Map<String, AuthRealm> realms;
    private String selectedRealm;
    public final String hash;


    /**
     * Returns null instead of throwing on any failure, such as a missing key or a bad realm. The
     * realms and hash keys are required; a missing or null selected realm leaves none selected.
     */
    public static AuthRealmsConfiguration fromJSONObject(JSONObject json) {
        AuthRealmsConfiguration config;
        try {
            JSONArray realmsJson = json.getJSONArray(KEY_REALMS);
            String hash = json.getString(KEY_HASH);
            // isNull is true for both a missing key and an explicit JSON null, so either one
            // leaves no realm selected.
            String selectedRealm = json.isNull(KEY_SELECTED_REALM) ? null : json.getString(KEY_SELECTED_REALM);

            Map<String, AuthRealm> realms = new HashMap<>();
            for (int i = 0; i < realmsJson.length(); i++) {
                AuthRealm realm =  AuthRealm.fromJSONObject((JSONObject) realmsJson.get(i));
                // Realms are keyed by id, so a later realm with a repeated id replaces the earlier
                // one.
                realms.put(realm.id, realm );
            }
            config = new AuthRealmsConfiguration(realms, hash, selectedRealm);

        } catch (final Throwable e) {
            config = null;
        }
        return config;
    }

    /**
     * Also returns null when the stored id has no realm in the map. The constructor and the parcel
     * path both allow such an id.
     */
    public AuthRealm getSelectedRealm(){
        if (selectedRealm == null) {
            return null;
        }
        return realms.get(selectedRealm);
    }

    public void setSelectedRealm(String selectedRealm) {
        // A null or unknown id throws here and leaves the previous selection in place.
        if(!realms.containsKey(selectedRealm)) {
            throw new IllegalArgumentException(selectedRealm + " not in realms map");
        }

        this.selectedRealm = selectedRealm;
    }

    /**
     * Unlike setSelectedRealm, this does not check the selected id against the map.
     */
    public AuthRealmsConfiguration(Map<String, AuthRealm> realms, String hash, String selectedRealm) {
        this.realms = realms;
        this.hash = hash;
        if (selectedRealm != null) {
            this.selectedRealm = selectedRealm;
        }
    }

    public AuthRealm getRealm(String id) {
        return realms.get(id);
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();

        // Realms are written in HashMap iteration order, which can differ from the order they were
        // read in.
        for (AuthRealm realm: realms.values()) {
            array.put(realm.toJSONObject());
        }

        json.put(KEY_REALMS, array);
        json.put(KEY_HASH, hash);
        // With no selection the value is null, and org.json's put then removes the key.
        // fromJSONObject reads the missing key back as no selection.
        json.put(KEY_SELECTED_REALM, selectedRealm);

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The map values become an AuthRealm array. The parcel constructor rebuilds the map from
        // each realm's id.
        Parcelable[] children = new ArrayList<>(realms.values()).toArray(new AuthRealm[0]);

        dest.writeParcelableArray(children, flags);
        dest.writeString(hash);
        dest.writeString(selectedRealm);
    }

    /**
     * Reads the realm array, the hash and the selected id in the order writeToParcel wrote them.
     * This class's own loader is used to load AuthRealm.
     */
    protected AuthRealmsConfiguration(Parcel in) {
        Parcelable[] children = in.readParcelableArray(getClass().getClassLoader());
        realms = new HashMap<>();

        for (Parcelable child : children) {
            AuthRealm realm = (AuthRealm) child;

            realms.put(realm.id, realm);
        }

        hash = in.readString();
        selectedRealm = in.readString();
    }
}
