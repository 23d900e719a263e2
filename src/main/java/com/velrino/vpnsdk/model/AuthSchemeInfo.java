/*
 * Describes one authentication factor: its method, the SecurID card type when the method is
 * SecurID, and optional custom header, username and password prompts. Instances come only from
 * JSON or a parcel through the private constructor. Both paths give non-SecurID factors NO_CARD.
 * Equality and hashing use only the method and the card type, and the prompts are ignored.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSchemeInfo implements Parcelable {
    /**
     * The card name is in the parcel only for SecurID factors, so it is read conditionally before
     * the three prompts, mirroring writeToParcel. An unknown method or card name makes valueOf
     * throw IllegalArgumentException, which is caught, and null is returned. Every string is read
     * before the try, so the parcel position stays aligned for whatever follows.
     */
    public static final Creator<AuthSchemeInfo> CREATOR = new Creator<AuthSchemeInfo>() {
        @Override
        public AuthSchemeInfo createFromParcel(Parcel in) {
            AuthSchemeInfo info = null;

            final String typeName = in.readString();
            final String securIdName = AuthenticationMethod.AUTH_METHOD_SECURE_ID.name().equals(typeName) ? in.readString() : null;
            final String header = in.readString();
            final String usernamePrompt = in.readString();
            final String passwordPrompt = in.readString();

            try {
                final AuthenticationMethod type = AuthenticationMethod.valueOf(typeName);
                final SecurIdType securIdType = (type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) ? SecurIdType.valueOf(securIdName) : SecurIdType.NO_CARD;

                info = new AuthSchemeInfo(type, securIdType, header, usernamePrompt, passwordPrompt);
            } catch (final IllegalArgumentException e) {
            }

            return info;
        }

        @Override
        public AuthSchemeInfo[] newArray(int size) {
            return new AuthSchemeInfo[size];
        }
    };

    public final AuthenticationMethod type;
    public final String customDisplayHeader;
    public final String customDisplayUsername;
    public final String customDisplayPassword;
    public final SecurIdType secureIdType;

    /**
     * authMethodType is always required, and secureIdType is required only for SecurID. An unknown
     * enum name becomes a JSONException that carries the original exception as its cause. Missing
     * prompts come back from optString as empty strings.
     */
    public static AuthSchemeInfo fromJSONObject(JSONObject json) throws JSONException {
        AuthSchemeInfo info;

        try {
            final AuthenticationMethod type = AuthenticationMethod.valueOf(json.getString("authMethodType"));
            final SecurIdType securIdType = (type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) ? SecurIdType.valueOf(json.getString("secureIdType")) : SecurIdType.NO_CARD;
            final String header = normalizeString(json.optString("customDisplayHeader"));
            final String usernamePrompt = normalizeString(json.optString("customDisplayUserName"));
            final String passwordPrompt = normalizeString(json.optString("customDisplayPassword"));

            info = new AuthSchemeInfo(type, securIdType, header, usernamePrompt, passwordPrompt);
        } catch (final IllegalArgumentException e) {
            final JSONException je = new JSONException("Illegal argument");

            je.initCause(e);
            throw je;
        }

        return info;
    }

    /**
     * Turns the words NULL and NONE, in any letter case, into an empty string and returns anything
     * else unchanged. For example, "None" gives "" and "Token" stays "Token".
     */
    private static String normalizeString(String in) {
        if (in == null) {
            return null;
        }

        if (in.equalsIgnoreCase("NULL") || in.equalsIgnoreCase("NONE")) {
            return "";
        }

        return in;
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null.
     */
    private static boolean matchStrings(String first, String second) {
        return Objects.equals(first, second);
    }

    /**
     * Example: two PASSWORD factors with different prompts are equal, while two SecurID factors
     * with different card types are not.
     */
    @Override
    public boolean equals(final Object that) {
        if (!(that instanceof AuthSchemeInfo)) {
            return false;
        }

        if (this.type != ((AuthSchemeInfo) that).type) {
            return false;
        }

        if (this.type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) {
            if (this.secureIdType != ((AuthSchemeInfo) that).secureIdType) {
                return false;
            }
        }

        return true;
    }


    /**
     * Includes secureIdType for every method. This agrees with equals because non-SecurID factors
     * always hold NO_CARD. The hash starts at 17 and folds in each field with multiplier 31.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + type.hashCode();
        result = 31 * result + secureIdType.hashCode();

        return result;
    }

    /**
     * Writes secureIdType only for SecurID, matching what fromJSONObject requires. A null prompt
     * is dropped by put and reads back as an empty string.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("authMethodType", type.name());

        if (type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) {
            json.put("secureIdType", secureIdType.name());
        }

        json.put("customDisplayHeader", customDisplayHeader);
        json.put("customDisplayUserName", customDisplayUsername);
        json.put("customDisplayPassword", customDisplayPassword);

        return json;
    }

    /**
     * Null or empty prompts are left out. For example, a password factor whose only prompt is a
     * header of Login prints "Factor: AUTH_METHOD_PASSWORD, Header: Login".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("Factor: ").append(type.name());

        if (type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) {
            sb.append(" - ").append(secureIdType.name());
        }

        if (!TextUtils.isEmpty(customDisplayHeader)) {
            sb.append(", Header: ").append(customDisplayHeader);
        }

        if (!TextUtils.isEmpty(customDisplayUsername)) {
            sb.append(", Username prompt: ").append(customDisplayUsername);
        }

        if (!TextUtils.isEmpty(customDisplayPassword)) {
            sb.append(", Password prompt: ").append(customDisplayPassword);
        }

        return sb.toString();
    }

    private AuthSchemeInfo(final AuthenticationMethod type, final SecurIdType securIdType, final String customDisplayHeader, final String customDisplayUsername, final String customDisplayPassword) {
        this.type = type;
        this.customDisplayHeader = customDisplayHeader;
        this.customDisplayUsername = customDisplayUsername;
        this.customDisplayPassword = customDisplayPassword;
        this.secureIdType = securIdType;
    }

    public AuthenticationMethod getType() {
        return type;
    }

    /**
     * Checks whether this auth factor is equal to the specified one
     *
     * @param another factor
     * @return true if this and another factors are equal to each other
     */
    public boolean isEqual(AuthSchemeInfo another) {
        // Same comparison as equals but without the instanceof check, so another must not be null.
        if (this.type != another.type) {
            return false;
        }
        if (this.type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) {
            if (this.secureIdType != another.secureIdType) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match CREATOR: the method name, then the card name for SecurID only,
     * then the three prompts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());

        if (type == AuthenticationMethod.AUTH_METHOD_SECURE_ID) {
            dest.writeString(secureIdType.name());
        }

        dest.writeString(customDisplayHeader);
        dest.writeString(customDisplayUsername);
        dest.writeString(customDisplayPassword);
    }
}
