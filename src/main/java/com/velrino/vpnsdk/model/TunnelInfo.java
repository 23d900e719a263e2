/*
 * Carries a tunnel's IPv4 and IPv6 address strings, protocol and port across a Parcel, where
 * either address may be null.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TunnelInfo implements Parcelable {

    public final String addrV4;
    public final String addrV6;
    public final String protocol;
    public final int port;

    public TunnelInfo(String addrV4, String addrV6, String protocol, int port) {
        this.addrV4 = addrV4;
        this.addrV6 = addrV6;
        this.protocol = protocol;
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each address is preceded by a presence byte, 1 when set and 0 when null, and the string
        // is written only when present; the Parcel constructor reads the same markers in the same
        // order.
        if (this.addrV4 != null){
            dest.writeByte((byte)1);
            dest.writeString(this.addrV4);
        } else {
            dest.writeByte((byte)0);
        }

        if (this.addrV6 != null){
            dest.writeByte((byte)1);
            dest.writeString(this.addrV6);
        } else {
            dest.writeByte((byte)0);
        }

        dest.writeString(this.protocol);
        dest.writeInt(this.port);
    }

    protected TunnelInfo(Parcel in) {
        byte hasAddrV4 = in.readByte();
        // Any marker other than 1 leaves the address null without reading a string, so the reads
        // stay aligned with what writeToParcel wrote.
        if (hasAddrV4 == 1) {
            this.addrV4 = in.readString();
        } else {
            this.addrV4 = null;
        }

        byte hasAddrV6 = in.readByte();
        if (hasAddrV6 == 1) {
            this.addrV6 = in.readString();
        } else {
            this.addrV6 = null;
        }

        // Protocol and port follow both address blocks.
        this.protocol = in.readString();
        this.port = in.readInt();
    }

    public static final Parcelable.Creator<TunnelInfo> CREATOR = new Parcelable.Creator<TunnelInfo>() {
        @Override
        public TunnelInfo createFromParcel(Parcel source) {
            return new TunnelInfo(source);
        }

        @Override
        public TunnelInfo[] newArray(int size) {
            return new TunnelInfo[size];
        }
    };
}
