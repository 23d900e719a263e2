/*
 * Holds the settings for one connection endpoint: port, transport (TCP or UDP), engine (Ovpn or
 * Stunnel), timeout and host. It implements Parcelable so it can be passed through an Android
 * Parcel, and it is rebuilt field by field through CREATOR.
 */
package com.velrino.vpnsdk.ovpn;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionDetails implements Parcelable {
    public enum Transport {TCP, UDP}
    public enum Engine {Ovpn, Stunnel}

    public final int port;
    public final Transport transport;
    public final Engine engine;
    public final int timeout;
    public final String host;

    public ConnectionDetails(int port, Transport transport, Engine engine, int timeout, String host) {
        this.port = port;
        this.transport = transport;
        this.engine = engine;
        this.timeout = timeout;
        this.host = host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.port);
        dest.writeString(this.transport.name());
        dest.writeString(this.engine.name());
        dest.writeInt(this.timeout);
        dest.writeString(this.host);
    }

    protected ConnectionDetails(Parcel in) {
        this.port = in.readInt();
        // The enums travel by constant name, so renaming a constant breaks parcels that were
        // written under the old name. valueOf throws IllegalArgumentException on an unknown name.
        this.transport = Transport.valueOf(in.readString());
        this.engine = Engine.valueOf(in.readString());
        this.timeout = in.readInt();
        this.host = in.readString();
    }

    public static final Creator<ConnectionDetails> CREATOR = new Creator<ConnectionDetails>() {
        @Override
        public ConnectionDetails createFromParcel(Parcel source) {
            return new ConnectionDetails(source);
        }

        @Override
        public ConnectionDetails[] newArray(int size) {
            return new ConnectionDetails[size];
        }
    };
}
