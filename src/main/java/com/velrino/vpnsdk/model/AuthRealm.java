/*
 * Immutable description of one authentication realm: its id, display name, secondary hash,
 * visibility flag and ordered list of auth factors. It converts to and from JSON and Android
 * parcels, and both formats carry the same fields. Equality looks at the id, the visibility flag
 * and the factors in order, and it ignores the display name and hash, so two realms that differ
 * only in label compare equal.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthRealm implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, a byte for
     * showRealm, the factor count, then the typed factor array. The count sizes the array before
     * readTypedArray fills it. A factor whose method name does not match an AuthenticationMethod
     * comes back as a null entry, because AuthSchemeInfo's creator returns null in that case.
     */
    public static final Creator<AuthRealm> CREATOR = new Creator<AuthRealm>() {
        @Override
        public AuthRealm createFromParcel(Parcel src) {
            final String id = src.readString();
            final String displayName = src.readString();
            final String secondaryRealmHash = src.readString();
            final boolean showRealm = src.readByte() == 1;
            final AuthSchemeInfo[] authSchemeInfos = new AuthSchemeInfo[src.readInt()];
            src.readTypedArray(authSchemeInfos, AuthSchemeInfo.CREATOR);

            return new AuthRealm(id, displayName, secondaryRealmHash, showRealm, authSchemeInfos);
        }

        @Override
        public AuthRealm[] newArray(int size) {
            return new AuthRealm[size];
        }
    };
    public static final String STANDARD = "vpn";

    public final String id;
    public final String displayName;
    public final String secondaryRealmHash;
    public final boolean showRealm;
    public final AuthSchemeInfo[] authSchemes;

    public AuthRealm(final String id, final String displayName, final String secondaryRealmHash, final boolean showRealm, final AuthSchemeInfo[] authSchemes) {
        this.id = id;
        this.displayName = displayName;
        this.authSchemes = authSchemes;
        this.secondaryRealmHash = secondaryRealmHash;
        this.showRealm = showRealm;
    }


    /**
     * Compares pairwise and in order using AuthSchemeInfo.equals, so [PASSWORD, SMS] and [SMS,
     * PASSWORD] are unequal. Neither array may be null.
     */
    private boolean factorsEqual(final AuthSchemeInfo[] left, final AuthSchemeInfo[] right) {
        if (left.length != right.length) {
            return false;
        }

        for (int i = 0; i < left.length; i++) {
            if (!left[i].equals(right[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * The keys name, displayName, secondaryRealmHash and authSchemesInfo are required, and a
     * missing one throws JSONException. showRealm defaults to true. The id is stored under the key
     * name, not id. A factor with an unknown method also surfaces as a JSONException.
     */
    public static AuthRealm fromJSONObject(final JSONObject json) throws JSONException {
        final JSONArray schemesJsonArray = json.getJSONArray("authSchemesInfo");
        final AuthSchemeInfo[] schemesInfos = new AuthSchemeInfo[schemesJsonArray.length()];

        for (int i = 0; i < schemesJsonArray.length(); i++) {
            schemesInfos[i] = AuthSchemeInfo.fromJSONObject(schemesJsonArray.getJSONObject(i));
        }

        return new AuthRealm(json.getString("name"), json.getString("displayName"), json.getString("secondaryRealmHash"), json.optBoolean("showRealm", true), schemesInfos);
    }

    @Override
    public boolean equals(final Object that) {
        boolean schemesEqual;

        if (!(that instanceof AuthRealm)) {
            return false;
        }

        if (!id.equals(((AuthRealm) that).id)) {
            return false;
        }

        if (showRealm != ((AuthRealm) that).showRealm) {
            return false;
        }

        schemesEqual = factorsEqual(authSchemes, ((AuthRealm) that).authSchemes);

        return schemesEqual;
    }

    /**
     * An index is valid from 0 to length minus 1. A null factor array throws IllegalStateException
     * before the index is checked.
     */
    public AuthSchemeInfo getFactorAt(final int idx) {
        if (authSchemes == null) {
            throw new IllegalStateException("object not initialized");
        }

        if ((idx < 0) || (idx >= authSchemes.length)) {
            throw new IndexOutOfBoundsException("can't get factor " + idx + "from array of " + authSchemes.length);
        }

        return authSchemes[idx];
    }

    /**
     * Looks only at the first factor, so a realm whose certificate factor is second answers false.
     * A null or empty factor list also gives false.
     */
    public boolean hasCertificate() {
        return (authSchemes != null) &&
                (authSchemes.length != 0) &&
                (authSchemes[0].type == AuthenticationMethod.AUTH_METHOD_CERTIFICATE);
    }

    /**
     * Writes the same keys fromJSONObject reads, with the factors kept in order, so the output
     * parses back to an equal realm.
     */
    public JSONObject toJSONObject() throws JSONException {
        final JSONObject root = new JSONObject();

        root.put("name", id);
        root.put("displayName", displayName);
        root.put("secondaryRealmHash", secondaryRealmHash);
        root.put("showRealm", showRealm);

        final JSONArray schemes = new JSONArray();

        for (final AuthSchemeInfo info : authSchemes) {
            schemes.put(info.toJSONObject());
        }
        root.put("authSchemesInfo", schemes);
        return root;
    }

    /**
     * Uses only id and showRealm, which equals also compares, so equal realms always share a hash
     * even when their factors differ.
     */
    @Override
    public int hashCode() {
        return 31 * id.hashCode() + (showRealm ? 1 : 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("AuthRealm: ");
        sb.append("id=").append(id);
        sb.append(", name=").append(displayName);
        sb.append(", show=").append(showRealm ? "true" : "false");
        sb.append(", hash=").append(secondaryRealmHash);
        sb.append("\nFactors:\n");

        for (final AuthSchemeInfo info : authSchemes) {
            sb.append("    ").append(info.toString()).append("\n");
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match CREATOR. The length is written first so the reader can size the
     * array before reading it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(secondaryRealmHash);
        dest.writeByte((byte) (showRealm ? 1 : 0));
        dest.writeInt(authSchemes.length);
        dest.writeTypedArray(authSchemes, flags);
    }
}
