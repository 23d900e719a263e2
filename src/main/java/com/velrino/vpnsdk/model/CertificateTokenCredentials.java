/*
 * Credentials that name a certificate by alias instead of carrying its data. getType reports
 * CertificateToken, and toBytes yields no bytes. Only the alias is parceled, and the parcel
 * constructor reads it back as the single field.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateTokenCredentials implements Credentials, Parcelable {

    public final String alias;

    public CertificateTokenCredentials(final String alias) {
        this.alias = alias;
    }
    @Override
    public Type getType() {
        return Type.CertificateToken;
    }

    @Override
    public byte[] toBytes() {
        // Returns a fresh zero-length array on every call, and the alias is not encoded into it.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
    }

    public static final Creator<CertificateTokenCredentials> CREATOR = new Creator<CertificateTokenCredentials>() {
        @Override
        public CertificateTokenCredentials createFromParcel(Parcel in) {
            return new CertificateTokenCredentials(in);
        }

        @Override
        public CertificateTokenCredentials[] newArray(int size) {
            return new CertificateTokenCredentials[size];
        }
    };

    /**
     * Must read exactly what writeToParcel wrote, which is the alias string alone.
     */
    protected CertificateTokenCredentials(Parcel in) {
        this.alias = in.readString();
    }
}
