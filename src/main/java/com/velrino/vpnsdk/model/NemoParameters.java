/*
 * Carries the settings for one VPN connection in public final fields and moves them between
 * processes as a Parcelable. The Builder requires id, host, certificate name, fingerprint and
 * credentials, while the constructor it calls fixes tunnel type, CA, timeout and Wi-Fi flag.
 * writeToParcel and the Parcel constructor must agree field for field: optional parcelables are
 * preceded by a presence byte, and three nullable strings travel as a placeholder that reads back
 * as null. The copying Builder constructor lets a caller change some settings and build again.
 */
package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Nemo configuration contains all required information to establish a VPN connection to a Nemo
 * server
 */
public class NemoParameters implements Parcelable, VpnConfiguration {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this order must match the Parcel constructor
        // exactly; inserting or reordering one write shifts every later read.
        dest.writeString(id);
        dest.writeString(host);
        dest.writeString(CN);
        dest.writeString(fingerprint);
        // The stored Credentials must also implement Parcelable, or this cast throws
        // ClassCastException.
        dest.writeParcelable((Parcelable) credentials, flags);
        dest.writeInt(port);
        dest.writeInt(tcpTimeout);
        // Written by name and restored with valueOf; tunnelType is never null because both
        // constructors set it.
        dest.writeString(tunnelType.name());
        dest.writeByte((byte) (wifiOnly ? 1 : 0));
        // Presence byte: 1 means a parcelable follows, 0 means nothing does and the reader sets
        // null.
        if(authRealmsConfiguration != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(authRealmsConfiguration, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if(loginParameters != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(loginParameters, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        // The placeholder keeps each of these slots a non-null string, so the reader can call
        // equals on it without a null check.
        dest.writeString(ca != null ? ca : NULL_VALUE);
        dest.writeString(user != null ? user : NULL_VALUE);
        dest.writeString(selectedRealm != null ? selectedRealm : NULL_VALUE);
    }

    //allows to support null parameters with parcelables
    private final static String NULL_VALUE = "null";

    public final static Parcelable.Creator<NemoParameters> CREATOR = new Parcelable.Creator<NemoParameters>() {
        @Override
        public NemoParameters createFromParcel(Parcel source) {
            return new NemoParameters(source);
        }

        @Override
        public NemoParameters[] newArray(int size) {
            return new NemoParameters[size];
        }
    };

    public static class Builder {

        /**
         * Realm names, compared ignoring case, that map to the plain "vpn" realm.
         */
        private static final String STANDARD = "standard";
        private static final String LEGACY = "legacy";

        private String id;

        private String host;

        /**
         * Default used when setPort is never called.
         */
        private int port = 443;

        private String CN;

        private String fingerprint;

        private String user;

        private Credentials credentials;

        private AuthRealmsConfiguration realms;

        private LoginParameters loginParameters = null;

        private String selectedRealm;


        public Builder() {
        }

        /**
         * verifies valid configuration exist and generates a NemoParameters object
         * @return Nemo vpn configuration
         */
        public NemoParameters build() {
            // Port, user, realms, login parameters and selected realm are optional; the first
            // missing required field decides the message.
            if(id == null) {
                throw new IllegalArgumentException("id must be set");
            }

            if(host == null) {
                throw new IllegalArgumentException("host must be set");
            }
            if(CN == null) {
                throw new IllegalArgumentException("cn must be set");
            }
            if(fingerprint == null) {
                throw new IllegalArgumentException("fingerprint must be set");
            }
            if (credentials == null) {
                throw new IllegalArgumentException("credentials must be set");
            }
            return new NemoParameters(id, host, CN, fingerprint, credentials, realms, loginParameters, port, user, selectedRealm);
        }

        /**
         * set the host to be used for the vpn connection, the host can be either IP address or URL
         * @param host either an IP address or URL
         * @return {@link Builder} object
         */
        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            if(port < 1 || port > 65535) {
                throw new IllegalArgumentException("port must be between 1 and 65535");
            }
            this.port = port;
            return this;
        }

        /**
         * standard and legacy realms map to "vpn", any other realm to "vpn_" followed by its name
         * @throws IllegalArgumentException if selectedRealm is empty
         */
        public Builder setSelectedRealm(String selectedRealm) {
            // TextUtils.isEmpty treats null and "" alike, so both throw.
            if(TextUtils.isEmpty(selectedRealm)) {
                throw new IllegalArgumentException("selected realm can't be empty");
            }
            // For example "Standard" or "LEGACY" give "vpn" and "corp" gives "vpn_corp"; the copy
            // constructor takes the already mapped value, so it is not prefixed twice.
            if(STANDARD.equalsIgnoreCase(selectedRealm) || LEGACY.equalsIgnoreCase(selectedRealm)) {
                this.selectedRealm = "vpn";
            } else {
                this.selectedRealm = "vpn_" + selectedRealm;
            }
            return this;
        }

        public Builder setUsernamePassword(String userName, char[] password) {
            // Also sets user so it matches the credentials; setCert and setCredentials leave user
            // unchanged.
            credentials = new UserFilledSecretCredentials(userName, password);
            user = userName;
            return this;
        }

        /**
         * Tunnel type, CA, timeout and Wi-Fi flag are not copied; build resets them to the fixed
         * constructor values.
         */
        public Builder(NemoParameters nemoParameters) {
            id = nemoParameters.id;
            host = nemoParameters.host;
            CN = nemoParameters.CN;
            fingerprint = nemoParameters.fingerprint;
            port = nemoParameters.port;
            user = nemoParameters.user;
            credentials = nemoParameters.credentials;
            loginParameters = nemoParameters.loginParameters;
            realms = nemoParameters.authRealmsConfiguration;
            selectedRealm = nemoParameters.selectedRealm;
        }

        /**
         * May be null; it is then parceled as an absent value and stays null after a round trip.
         */
        public Builder setAuthRealms(AuthRealmsConfiguration realms) {
            this.realms = realms;
            return this;
        }

        /**
         * sets PKCS12 file credentials
         * @param fileUri    location of the certificate file
         * @param password   password of the certificate file
         */
        public Builder setCert(String fileUri, char[] password) {
            // Replaces any earlier credentials; whichever of setUsernamePassword, setCert and
            // setCredentials runs last wins.
            credentials = new PKCS12FileCredentials(fileUri, password);
            return this;
        }

        public Builder setCn(String CN) {
            this.CN = CN;
            return this;
        }

        public Builder setCredentials(Credentials credentials) {
            this.credentials = credentials;
            return this;
        }

        public Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Optional; when null, writeToParcel writes only the absence byte for it.
         */
        public Builder setLoginParameters(LoginParameters loginParameters) {
            this.loginParameters = loginParameters;
            return this;
        }

        public Builder setUser(String user) {
            this.user = user;
            return this;
        }

    }

    public final String id;
    public final String host;
    public final int port;
    public final String CN;
    public final NemoTunnelType tunnelType;
    public final String ca;
    public final String fingerprint;
    public final Credentials credentials;
    public final String user;
    public final int tcpTimeout;
    public final boolean wifiOnly;
    public final AuthRealmsConfiguration authRealmsConfiguration;
    public final LoginParameters loginParameters;
    public final String selectedRealm;


    private NemoParameters(String id, String host, String CN,
                             String fingerprint, Credentials credentials,
                             AuthRealmsConfiguration authRealmsConfiguration,
                             LoginParameters loginParameters, int port, String user, String selectedRealm) {
        this.id = id;
        this.host = host;
        this.CN = CN;
        this.fingerprint = fingerprint;
        this.credentials = credentials;
        this.port = port;
        // Only the Parcel constructor can give these four fields other values.
        this.ca = null;
        this.tunnelType = NemoTunnelType.IPSEC;
        this.user = user;
        // Zero timeout, not the -1 that NemoConfiguration's builder uses when unset.
        this.tcpTimeout = 0;
        this.wifiOnly = false;
        this.authRealmsConfiguration = authRealmsConfiguration;
        this.loginParameters = loginParameters;
        this.selectedRealm = selectedRealm;
    }

    /**
     * Reads in writeToParcel's order; each model class's loader is passed so readParcelable can
     * find the nested classes.
     */
    protected NemoParameters(Parcel in) {
        id = in.readString();
        host = in.readString();
        CN = in.readString();
        fingerprint = in.readString();
        // Cast back to Credentials; the object's concrete type is whatever was written.
        credentials = (Credentials) in.readParcelable(Credentials.class.getClassLoader());
        port = in.readInt();
        tcpTimeout = in.readInt();
        // valueOf throws IllegalArgumentException if the name matches no constant.
        tunnelType = NemoTunnelType.valueOf(in.readString());
        // Any byte other than 1 reads as false.
        wifiOnly = in.readByte() == 1;
        if(in.readByte() == 1) {
            authRealmsConfiguration = in.readParcelable(AuthRealmsConfiguration.class.getClassLoader());
        } else {
            authRealmsConfiguration = null;
        }
        if (in.readByte() == 1) {
            // readParcelable needs the loader to create a LoginParameters through its CREATOR.
            loginParameters = in.readParcelable(LoginParameters.class.getClassLoader());
        } else {
            loginParameters = null;
        }
        String inputString = in.readString();
        // The writer always filled these three slots with strings, so equals here never sees a
        // null inputString.
        ca = inputString.equals(NULL_VALUE) ? null : inputString;
        inputString = in.readString();
        user = inputString.equals(NULL_VALUE) ? null : inputString;
        inputString = in.readString();
        selectedRealm = inputString.equals(NULL_VALUE) ? null : inputString;
    }
}
