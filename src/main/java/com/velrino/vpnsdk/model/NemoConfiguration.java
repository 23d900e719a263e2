/*
 * Describes one VPN connection as an immutable value: host and its resolved address, port,
 * certificate name, fingerprint, CA certificate, tunnel type, user and optional authentication
 * settings. Instances come from the Builder, which checks required fields and fills defaults, or
 * from fromJsonString; toJsonString writes the keys that fromJsonString reads. The copying Builder
 * constructor lets a caller change some fields of an existing configuration and build again.
 * equals and hashCode cover most fields but leave out the resolved address and the legacy
 * authentication method.
 */
package com.velrino.vpnsdk.model;

import android.util.Patterns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nemo configuration contains all required information to establish a VPN connection to a Nemo
 * server
 */
public class NemoConfiguration implements VpnConfiguration {

    /**
     * Each constant is written to JSON with name() and read back with valueOf, so renaming one
     * stops existing JSON from parsing.
     */
    public enum LegacyAuthMethod {
        UserPassword,
        CertificateFile,
        CertificateToken,
        SecurID,
        SecurIdPinpad,
        SecurIdKeyfob,
        Challenge
    }

    public static class Builder {

        private String host;

        private String ip;

        /**
         * Zero means unset. build turns it into 443, and setPort cannot store zero, so the default
         * applies only when setPort is never called.
         */
        private int port = 0;

        private String CN;

        private String fingerprint;

        private String CaCert;

        private NemoTunnelType tunnelType;

        private String user;

        private LegacyAuthMethod legacyAuthMethod;

        private AuthRealmsConfiguration authRealmsConfiguration;

        private String certId;

        /**
         * Stays -1 unless set; build passes it through unchanged, with no range check.
         */
        private int tcpTimeout = -1;

        private boolean wifiOnly;


        public Builder() {
        }

        /**
         * verifies valid configuration exist and generates a NemoConfiguration object
         * @return Nemo vpn configuration
         */
        public NemoConfiguration build() {
            // Fields are checked in this order, so the first missing one decides the exception
            // message; ip, legacy method, realms and cert id may stay null.
            if(host == null) {
                throw new IllegalArgumentException("host cannot be null");
            }
            // build writes the defaults back into the builder, so later builds from the same
            // builder see port 443 and IPSEC as if they had been set.
            if(port == 0) {
                port = 443;
            }
            if(CN == null) {
                throw new IllegalArgumentException("CN cannot be null");
            }
            if(fingerprint == null) {
                throw new IllegalArgumentException("fingerprint cannot be null");
            }
            if(CaCert == null) {
                throw new IllegalArgumentException("CA certificate cannot be null");
            }
            if(tunnelType == null) {
                tunnelType = NemoTunnelType.IPSEC;
            }
            if(user == null) {
                throw new IllegalArgumentException("user name cannot be null");
            }
            return new NemoConfiguration(host, ip, port, CN, fingerprint, CaCert, tunnelType, user, legacyAuthMethod, authRealmsConfiguration, certId, tcpTimeout, wifiOnly);
        }

        /**
         * set the host to be used for the vpn connection, the host can be either IP address or URL
         * a host name that is not an IP address is resolved to its address
         * @param host either an IP address or URL
         * @return {@link Builder} object
         * @throws UnknownHostException if the host name can't be resolved
         */
        public Builder setHost(String host) throws UnknownHostException {
            this.host = host;
            if (!Patterns.IP_ADDRESS.matcher(host).matches()) {
                ip = InetAddress.getByName(host).getHostAddress();
            } else {
                ip = host;
            }
            return this;
        }

        public Builder setPort(int port) {
            // Accepts 1 to 65535 inclusive; anything else throws and leaves the earlier port in
            // place.
            if(port < 1 || port > 65535) {
                throw new IllegalArgumentException("port must be between 1 and 65635");
            }
            this.port = port;
            return this;
        }

        /**
         * Copies every field, including the resolved ip, so no new lookup happens unless setHost
         * is called again.
         */
        public Builder(NemoConfiguration nemoVpnConfiguration) {
            this.host = nemoVpnConfiguration.getHost();
            this.ip = nemoVpnConfiguration.getAddress();
            this.port = nemoVpnConfiguration.getPort();
            this.CN = nemoVpnConfiguration.getCN();
            this.fingerprint = nemoVpnConfiguration.getFingerprint();
            this.CaCert = nemoVpnConfiguration.getCaCert();
            this.tunnelType = nemoVpnConfiguration.getTunnelType();
            this.user = nemoVpnConfiguration.getUser();
            this.legacyAuthMethod = nemoVpnConfiguration.getLegacyAuthMethod();
            this.authRealmsConfiguration = nemoVpnConfiguration.getAuthRealms();
            this.certId = nemoVpnConfiguration.getCertId();
            this.tcpTimeout = nemoVpnConfiguration.getTcpTimeout();
            this.wifiOnly = nemoVpnConfiguration.isWifiOnly();
        }

        public Builder setAuthRealms(AuthRealmsConfiguration authRealmsConfiguration) {
            this.authRealmsConfiguration = authRealmsConfiguration;
            return this;
        }

        public Builder setCN(String CN) {
            this.CN = CN;
            return this;
        }

        public Builder setCaCert(String caCert) {
            CaCert = caCert;
            return this;
        }

        public Builder setCertId(String certId) {
            this.certId = certId;
            return this;
        }

        public Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public Builder setLegacyAuthMethod(LegacyAuthMethod legacyAuthMethod) {
            this.legacyAuthMethod = legacyAuthMethod;
            return this;
        }

        public Builder setTcpTimeout(int tcpTimeout) {
            this.tcpTimeout = tcpTimeout;
            return this;
        }

        public Builder setTunnelType(NemoTunnelType tunnelType) {
            this.tunnelType = tunnelType;
            return this;
        }

        public Builder setUser(String user) {
            this.user = user;
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }
    }

    private final String host;
    private final String ip;
    private final int port;
    private final String CN;
    private final String fingerprint;
    private final String CaCert;
    private final NemoTunnelType tunnelType;
    private final String user;
    private final LegacyAuthMethod legacyAuthMethod;
    private final AuthRealmsConfiguration authRealmsConfiguration;
    private final String certId;
    private final int tcpTimeout;
    private final boolean wifiOnly;

    /**  returns a JavaObject based on a json string, or null if the json can't be parsed
     */
    public static NemoConfiguration fromJsonString(String json) {
        try {
            // Text that is not valid JSON, including an empty string, throws JSONException here
            // and yields null.
            JSONObject jsonObject = new JSONObject(json);
            AuthRealmsConfiguration authRealms = null;
            // auth_realms, legacy_auth_method and cert_id are optional. Every other key read below
            // must be present, or the getter throws JSONException and null is returned.
            if(jsonObject.has("auth_realms")) {
                // auth_realms must be a JSON object; AuthRealmsConfiguration builds the realm
                // settings from it.
                authRealms = AuthRealmsConfiguration.fromJSONObject(jsonObject.getJSONObject("auth_realms"));
            }
            String certId = null;

            // A name with no matching constant makes valueOf throw IllegalArgumentException, which
            // is not a JSONException and so leaves this method instead of producing null; the same
            // holds for tun_type below.
            LegacyAuthMethod method = jsonObject.has("legacy_auth_method") ? LegacyAuthMethod.valueOf(jsonObject.getString("legacy_auth_method")) : null;
            if(method == LegacyAuthMethod.CertificateFile || method == LegacyAuthMethod.CertificateToken) {
                // cert_id is read only for the two certificate methods, so for any other method
                // certId stays null even when the key exists. When the key is missing, optString's
                // fallback gives null.
                certId = jsonObject.optString("cert_id", null);
            }
            // The address is not resolved here as setHost would do, so getAddress on the result
            // returns an empty string.
            return new NemoConfiguration(jsonObject.getString("host"), "", jsonObject.getInt("port"),
                    jsonObject.getString("cn"), jsonObject.getString("fingerprint"),
                    jsonObject.getString("ca_cert"), NemoTunnelType.valueOf(jsonObject.getString("tun_type")), jsonObject.getString("user"),
                    method, authRealms, certId, jsonObject.getInt("tcp_timeout"), jsonObject.getBoolean("wifi_only"));
        } catch (JSONException e) {
            // Parse failures are printed and swallowed, so callers see only the null return below.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // For any argument that is not a NemoConfiguration the result is Object's identity check;
        // otherwise the field comparison replaces it, ignoring ip and legacyAuthMethod.
        boolean result = super.equals(o);
        if(o instanceof NemoConfiguration) {
            NemoConfiguration conf = (NemoConfiguration) o;
            result = this.host.equals(conf.host) &&
                     this.port == conf.port &&
                     this.CN.equals(conf.CN) &&
                     this.fingerprint.equals(conf.fingerprint) &&
                     this.CaCert.equals(conf.CaCert) &&
                     this.tunnelType == conf.tunnelType &&
                     this.user.equals(conf.user) &&
                     this.tcpTimeout == conf.tcpTimeout &&
                     this.wifiOnly == conf.wifiOnly &&
                     Objects.equals(this.authRealmsConfiguration, conf.authRealmsConfiguration) &&
                     Objects.equals(this.certId, conf.certId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike; for example port 443 adds
        // 4873, and wifiOnly adds 11 or 0. The int sum may wrap on overflow, which Java arithmetic
        // allows.
        return host.hashCode() * 11 + 23 + port * 11 + CN.hashCode() * 11 + fingerprint.hashCode() * 11 +
                CaCert.hashCode() * 11 + tunnelType.hashCode() * 11 + user.hashCode() * 11 +
                tcpTimeout * 11 + (wifiOnly ? 11 : 0) + (authRealmsConfiguration != null ? authRealmsConfiguration.hashCode() * 11 : 0) + (certId != null ? certId.hashCode() * 11 : 0);
    }

    /**
     * converts VpnConfiguration to standard JSON
     * @return JSON string
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("host", host);
            jsonObject.put("port", port);
            jsonObject.put("cn", CN);
            jsonObject.put("fingerprint", fingerprint);
            jsonObject.put("ca_cert", CaCert);
            // NemoTunnelType does not override toString, so this is the constant name that valueOf
            // reads back.
            jsonObject.put("tun_type", tunnelType.toString());
            jsonObject.put("user", user);
            jsonObject.put("tcp_timeout", tcpTimeout);
            jsonObject.put("wifi_only", wifiOnly);

            // legacy_auth_method is written when set; cert_id is written only when there are no auth
            // realms and the method is a certificate one.
            if(authRealmsConfiguration != null) {
                jsonObject.put("auth_realms", authRealmsConfiguration.toJSONObject());
                // org.json's put with a null value removes the key, so an unset method leaves
                // legacy_auth_method out and fromJsonString reads it back as null.
                jsonObject.put("legacy_auth_method", legacyAuthMethod != null ? legacyAuthMethod.name() : null);
            } else {
                jsonObject.put("legacy_auth_method", legacyAuthMethod != null ? legacyAuthMethod.name() : null);
                if(legacyAuthMethod == LegacyAuthMethod.CertificateFile || legacyAuthMethod == LegacyAuthMethod.CertificateToken) {
                    // A null certId is likewise left out, and fromJsonString then falls back to
                    // null.
                    jsonObject.put("cert_id", certId);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws JSONException.
        return null;
    }

    /**
     * Private, so instances come only from the Builder and fromJsonString; values are stored
     * without further checks.
     */
    private NemoConfiguration(String host, String ip, int port, String CN,
                             String fingerprint, String CaCert,
                             NemoTunnelType tunnelType, String user,
                             LegacyAuthMethod legacyAuthMethod,
                             AuthRealmsConfiguration authRealmsConfiguration,
                             String certId,
                             int tcpTimeout,
                            boolean wifiOnly) {

        this.host = host;
        this.ip = ip;
        this.port = port;
        this.CN = CN;
        this.fingerprint = fingerprint;
        this.CaCert = CaCert;
        this.tunnelType = tunnelType;
        this.user = user;
        this.legacyAuthMethod = legacyAuthMethod;
        this.authRealmsConfiguration = authRealmsConfiguration;
        this.certId = certId;
        this.tcpTimeout = tcpTimeout;
        this.wifiOnly = wifiOnly;
    }

    /**
     * The address resolved by setHost, or whatever the copy constructor or fromJsonString
     * supplied.
     */
    public String getAddress() {
        return ip;
    }

    public AuthRealmsConfiguration getAuthRealms() {
        return authRealmsConfiguration;
    }

    public String getCN() {
        return CN;
    }

    public String getCaCert() {
        return CaCert;
    }

    public String getCertId() {
        return certId;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getHost() {
        return host;
    }

    public LegacyAuthMethod getLegacyAuthMethod() {
        return legacyAuthMethod;
    }

    public int getPort() {
        return port;
    }

    public int getTcpTimeout() {
        return tcpTimeout;
    }

    public NemoTunnelType getTunnelType() {
        return tunnelType;
    }

    public String getUser() {
        return user;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }


}
