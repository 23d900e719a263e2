/*
 * Bundles an OpenVPN server endpoint, PEM material, settings text and alternative connections so
 * they can be passed across a Parcel. The public constructor normalises each PEM string through
 * PemUtils, and withPort and withConnections make their copies through that same constructor.
 * writeToParcel and the Parcel constructor must keep one field order.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrino.vpnsdk.ovpn.ConnectionDetails;
import com.velrino.vpnsdk.utils.PemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OvpnParameters implements Parcelable {

    public final String server;
    public final int port;

    public final String ca;
    public final String cert;
    public final String key;
    public final String tls;
    public final String settings;


    /**
     * Never null; holds this object's own copy of whatever list the constructor or the Parcel
     * supplied.
     */
    private final List<ConnectionDetails> connections = new ArrayList<>();

    public OvpnParameters(String server, int port, String ca, String cert, String key, String tls, String settings, List<ConnectionDetails> connections){
        this.server = server;
        this.port = port;
        // Each PEM value is reformatted first and then stripped of blank lines; these calls run
        // again on every copy made by withPort or withConnections.
        this.ca = PemUtils.removeBlankLines(PemUtils.formatPem(ca));
        this.cert = PemUtils.removeBlankLines(PemUtils.formatPem(cert));
        this.key = PemUtils.removeBlankLines(PemUtils.formatPem(key));
        this.tls = PemUtils.removeBlankLines(PemUtils.formatPem(tls));
        this.settings = settings;
        // A null or empty argument leaves the connection list empty rather than null.
        if (connections != null && connections.size() > 0){
            this.connections.addAll(connections);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.server);
        dest.writeInt(this.port);
        dest.writeString(this.ca);
        dest.writeString(this.cert);
        dest.writeString(this.key);
        dest.writeString(this.tls);
        dest.writeString(this.settings);
        // Must stay last and match the read order in the Parcel constructor: server, port, ca,
        // cert, key, tls, settings, then connections.
        dest.writeList(this.connections);
    }

    protected OvpnParameters(Parcel in) {
        this.server = in.readString();
        this.port = in.readInt();
        this.ca = in.readString();
        this.cert = in.readString();
        this.key = in.readString();
        this.tls = in.readString();
        this.settings = in.readString();

        // The ConnectionDetails class loader lets the list's entries be rebuilt; a null result
        // leaves the list empty.
        List<ConnectionDetails> readConnections = in.readArrayList(ConnectionDetails.class.getClassLoader());
        if (readConnections != null) {
            this.connections.addAll(readConnections);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public List<ConnectionDetails> getConnections() {
        return Collections.unmodifiableList(connections);
    }

    public OvpnParameters withConnections(List<ConnectionDetails> connections){
        return new OvpnParameters(server, port, ca, cert, key, tls, settings, connections);
    }

    public OvpnParameters withPort(int port){
        return new OvpnParameters(server, port, ca, cert, key, tls, settings, connections);
    }

    public static final Parcelable.Creator<OvpnParameters> CREATOR = new Parcelable.Creator<OvpnParameters>() {
        public OvpnParameters createFromParcel(Parcel source) {
            return new OvpnParameters(source);
        }
        public OvpnParameters[] newArray(int size) {
            return new OvpnParameters[size];
        }
    };
}
