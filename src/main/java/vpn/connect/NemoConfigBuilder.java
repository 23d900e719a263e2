/*
 * Collects gateway, certificate and authentication settings through chained setters or
 * applyParameters. build then validates them, resolves the host and checks the server through
 * nemoFacade before producing a NemoConfiguration. Server verification compares the reported
 * fingerprint and CN, and falls back to certificate trust checks or a user prompt. Realm handling
 * either reconciles a supplied realm configuration with the server's list or looks a realm up by
 * id. The authentication method is taken as set, or derived from the credentials type or the
 * selected realm's first scheme, and certificate-file setups may enroll for a new certificate
 * first. build writes back into authRealms, legacyAuthMethod and certId, so a later call starts
 * from those updated values.
 */
package vpn.connect;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.model.AuthRealm;
import com.velrino.vpnsdk.model.AuthRealmsConfiguration;
import com.velrino.vpnsdk.model.AuthSchemeInfo;
import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.CertificateTokenCredentials;
import com.velrino.vpnsdk.model.Credentials;
import com.velrino.vpnsdk.model.NemoConfiguration;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.NemoTunnelType;
import com.velrino.vpnsdk.model.PKCS12FileCredentials;
import com.velrino.vpnsdk.model.RealmResult;
import com.velrino.vpnsdk.model.UserFilledSecretCredentials;
import com.velrino.vpnsdk.model.VerifyResult;
import com.velrino.vpnsdk.nemo.NemoFacade;
import com.velrino.vpnsdk.utils.CertificateUtils;
import com.velrino.vpnsdk.utils.KeyStoreUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each setter stores one value and returns this so calls can be chained; nothing is checked until
 * build.
 */
public class NemoConfigBuilder {
    private AuthRealmsConfiguration authRealms;
    private String selectedRealm;

    /**
     * Null means build derives the method from the credentials or the selected realm.
     */
    private NemoConfiguration.LegacyAuthMethod legacyAuthMethod;
    /**
     * Performs every network step: server verification, realm fetches, enrollment and trust
     * prompts.
     */
    private final NemoFacade nemoFacade;

    private String fingerprint;
    private String host;
    /**
     * Zero stands for the default port; every network call and the built configuration use 443 in
     * that case.
     */
    private int port = 0;

    /**
     * Expected server CN; in verifyServer a mismatch triggers the certificate trust checks instead
     * of failing outright.
     */
    private String CN;
    private String user;
    private Credentials credentials;
    /**
     * Certificate file name or key store alias; build fills it from PKCS12 or token credentials
     * when it is left null.
     */
    private String certId;
    /**
     * Null makes build use IPSEC.
     */
    private NemoTunnelType tunnelType;
    /**
     * When set with certificate-file authentication, build enrolls for a new certificate instead
     * of using certId.
     */
    private String regKey;
    private boolean wifiOnly = false;
    /**
     * -1 leaves the timeout unset in the configuration; only values of 0 or more are passed on.
     */
    private int tcpTimeout = -1;

    public NemoConfigBuilder(final NemoFacade facade) {
        this.nemoFacade = facade;
    }

    /**
     * Set the legacy authentication method responsible to	establish a VPN session.
     * Invoking this method is not required if the credentials were provided using one of
     * the following methods : {@link #setAuthRealms(AuthRealmsConfiguration)},
     * {@link #setCredentials(Credentials)}.
     * <br>
     * @param legacyAuthMethod the authentication method.
     * @return reference to the builder
     */
    public NemoConfigBuilder setLegacyAuthMethod(final NemoConfiguration.LegacyAuthMethod legacyAuthMethod) {
        this.legacyAuthMethod = legacyAuthMethod;
        return this;
    }

    /**
     * Set the authentication realm of the portal.
     *
     * This information can be obtained by calling
     * {@link NemoFacade#getRealms(java.net.InetAddress, int, String, String, String)}.
     * <br>
     * @param authRealms
     *            The realm of the gateway to connect to.
     * @return reference to the builder.
     */
    public NemoConfigBuilder setAuthRealms(final AuthRealmsConfiguration authRealms) {
        this.authRealms = authRealms;
        return this;
    }

    /**
     * Set the certificate id (file name or key store alias).
     * <br>
     * @param certId the certificate id
     * @return reference to the builder
     */
    public NemoConfigBuilder setCertId(final String certId) {
        this.certId = certId;
        return this;
    }

    /**
     * Set the host of the gateway.
     * <br>
     * @param host the host name or address
     * @return reference to the builder
     */
    public NemoConfigBuilder setHost(final String host) {
        this.host = host;
        return this;
    }

    /**
     * Set the credentials to use for connection to the service.
     * <br>
     * @param credentials the supplied credentials to match the required auth
     * 	method of the service.
     * @return reference to the builder
     */
    public NemoConfigBuilder setCredentials(final Credentials credentials) {
        this.credentials = credentials;
        return this;
    }

    /**
     * Set the fingerprint that will be used to authenticate the server.
     * <br>
     * @param fingerprint the fingerprint that will be used to authenticate the
     * 	server.
     * @return reference to the builder
     */
    public NemoConfigBuilder setFingerprint(final String fingerprint) {
        this.fingerprint = fingerprint;
        return this;
    }

    /**
     * Set the CN of the certificate.
     * <br>
     * @param cn the CN
     * @return reference to the builder
     */
    public NemoConfigBuilder setCn(final String cn) {
        this.CN = cn;
        return this;
    }

    /**
     * Set the user name.
     * @param user the user name
     * @return reference to the builder
     */
    public NemoConfigBuilder setUser(final String user) {
        this.user = user;
        return this;
    }

    /**
     * Maps the credentials type onto the legacy method: UserFilledSecret to UserPassword,
     * CertificateToken to CertificateToken, PKC12File to CertificateFile. Any other type leaves
     * the current value untouched, and missing credentials throw.
     */
    private void updateLegacyAuthMethod() {
        if (credentials == null) {
            throw new IllegalStateException("credentials must not be null");
        }

        switch (credentials.getType()) {
            case UserFilledSecret:
                legacyAuthMethod = NemoConfiguration.LegacyAuthMethod.UserPassword;
                break;
            case CertificateToken:
                legacyAuthMethod = NemoConfiguration.LegacyAuthMethod.CertificateToken;
                break;
            case PKC12File:
                legacyAuthMethod = NemoConfiguration.LegacyAuthMethod.CertificateFile;
                break;
            default:
                break;
        }
    }

    /**
     * Copies host, fingerprint, port, CN, user and credentials from the parameters;
     * realm settings are taken only when present.
     */
    public NemoConfigBuilder applyParameters(final NemoParameters parameters) {
        host = parameters.host;
        fingerprint = parameters.fingerprint;
        // A parameter port of 0 becomes 443 here; for example, 0 gives 443 while 8443 stays 8443.
        port = parameters.port == 0 ? 443 : parameters.port;
        CN = parameters.CN;
        user = parameters.user;
        credentials = parameters.credentials;

        // Runs after credentials are copied, so the parameters must carry credentials or this
        // throws IllegalStateException.
        updateLegacyAuthMethod();

        // Absent realm settings keep whatever the builder already held rather than clearing it.
        if (parameters.authRealmsConfiguration != null) {
            authRealms = parameters.authRealmsConfiguration;
        }

        if (!TextUtils.isEmpty(parameters.selectedRealm)) {
            selectedRealm = parameters.selectedRealm;
        }

        return this;
    }

    /**
     * @return the built {@link NemoConfiguration}, or null if the server or
     *         realm checks fail.
     * @throws UnknownHostException
     *             if the supplied host cannot be resolved to a valid IP
     *             address.
     */
    public NemoConfiguration build() throws UnknownHostException {

        // The checks run in order and stop at the first missing requirement, each with an
        // IllegalStateException, before any network access.
        if (host == null) {
            throw new IllegalStateException("must supply host");
        }

        if (fingerprint == null) {
            throw new IllegalStateException("must supply fingerprint");
        }

        // Either an explicit method or credentials from which one can be derived is required.
        if (legacyAuthMethod == null && credentials == null) {
            throw new IllegalStateException("must supply credentials");
        }

        // These checks see only a method set explicitly or through applyParameters; when the
        // method is derived further down from credentials, that branch fills certId itself.
        if (legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateFile
                && certId == null && regKey == null) {
            throw new IllegalStateException("for certificate authentication must supply certificate id or regkey");
        }

        if (legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateToken
                && certId == null) {
            throw new IllegalStateException("for certificate authentication must supply certificate id");
        }

        // A caller-chosen realm id must agree with the realm already selected inside the supplied
        // configuration.
        if (authRealms != null) {
            if (selectedRealm != null) {
                if (!selectedRealm.equals(authRealms.getSelectedRealm().id)) {
                    throw new IllegalStateException("selectedRealm doesn't match authenticationRealmConfiguration");
                }
            }
        }

        // May throw UnknownHostException; the resolved address is reused for verification and
        // realm queries.
        final InetAddress hostIP = InetAddress.getByName(host);

        // Verification failures are reported by a null return rather than an exception.
        VerifyResult verify = verifyServer(hostIP);
        if (!verify.isSuccess()) {
            return null;
        }

        // A supplied realm configuration is reconciled with the server; otherwise a bare realm id
        // is looked up and turned into a configuration.
        if (authRealms != null) {
            if (!checkRealms(hostIP, verify)) {
                return null;
            }
        } else if (selectedRealm != null) {
            if (!selectRealmById(hostIP, verify)) {
                return null;
            }
        }

        final NemoConfiguration.Builder configBuilder = new NemoConfiguration.Builder();

        // The CN and CA certificate come from the server's verify result, not from the CN field.
        configBuilder.setHost(host)
                     .setPort(port == 0 ? 443 : port)
                     .setCN(verify.getCn())
                     .setFingerprint(fingerprint)
                     .setCaCert(verify.getCaCert())
                     .setTunnelType(tunnelType == null ? NemoTunnelType.IPSEC : tunnelType)
                     .setUser(user)
                     .setWifiOnly(wifiOnly);

        if (authRealms != null) {
            configBuilder.setAuthRealms(authRealms);
        }

        if (legacyAuthMethod != null) {
            configBuilder.setLegacyAuthMethod(legacyAuthMethod);
        } else {
            // Without an explicit method, the selected realm's first scheme gives a first choice.
            // PKCS12 or token credentials then override it and fill a missing certId.
            if (authRealms != null) {
                legacyAuthMethod = legacyAuthMethodFor(authRealms);
            }

            if (credentials instanceof PKCS12FileCredentials) {
                PKCS12FileCredentials pkcs12 = (PKCS12FileCredentials) credentials;
                legacyAuthMethod = NemoConfiguration.LegacyAuthMethod.CertificateFile;
                if (certId == null) {
                    certId = pkcs12.p12filename;
                }
            } else if (credentials instanceof CertificateTokenCredentials) {
                CertificateTokenCredentials certToken = (CertificateTokenCredentials) credentials;
                legacyAuthMethod = NemoConfiguration.LegacyAuthMethod.CertificateToken;
                if (certId == null) {
                    certId = certToken.alias;
                }
            }

            if (legacyAuthMethod != null) {
                configBuilder.setLegacyAuthMethod(legacyAuthMethod);
            }
        }

        // With a registration key, an interim configuration is built so the facade can enroll; the
        // returned certificate id then goes into the final configuration instead of certId.
        if (legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateFile) {
            if (regKey != null) {
                NemoConfiguration config = configBuilder.build();
                CertificateResult result = nemoFacade.enroll(config, regKey);
                if (!result.isSuccess()) {
                    UrlReputationSdk.LogE("VPN", "failed to enroll for certificate");
                    return null;
                }

                configBuilder.setCertId(nemoFacade.newCertificate(result));
            } else {
                configBuilder.setCertId(certId);
            }
        }

        // Token authentication requires the alias to exist in the Android key store; a missing
        // alias throws rather than returning null.
        if (legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateToken) {
            if (!KeyStoreUtils.hasAlias(certId)) {
                throw new IllegalStateException("failed to find alias " + certId + " in AndroidKeyStore");
            }
            configBuilder.setCertId(certId);
        }

        // For example, the default -1 skips this, while 0 or 30 is passed through.
        if (tcpTimeout > -1) {
            configBuilder.setTcpTimeout(tcpTimeout);
        }
        return configBuilder.build();
    }

    /**
     * Fetches the server's realms and accepts the supplied configuration only if the fetch
     * succeeds, the client's selected realm is in the server list and the credentials suit it. A
     * differing realms hash is not fatal: it is logged, and authRealms is rebuilt from the server
     * list with the same selected id.
     */
    private boolean checkRealms(InetAddress host, VerifyResult verify) {
        if (authRealms != null) {
            RealmResult realmResult = nemoFacade.getRealms(host, port == 0 ? 443 : port, CN, fingerprint, verify.getCaCert());
            if (realmResult == null || !realmResult.isSuccess()) {
                UrlReputationSdk.LogE("VPN", "getRealms() failed");
                return false;
            }

            boolean hashesMatch = true;
            if (!realmResult.getRealmsHash().equals(authRealms.hash)) {
                UrlReputationSdk.LogW("VPN", "realms hashes not match");
                hashesMatch = false;
            }

            AuthRealm selectedAtClient = authRealms.getSelectedRealm();

            boolean selectedFoundAtServer = false;
            // Compares whole AuthRealm objects with equals, while the error message below lists
            // only ids.
            for (AuthRealm realm : realmResult.getRealms()) {
                if (realm.equals(selectedAtClient)) {
                    selectedFoundAtServer = true;
                }
            }

            if (!selectedFoundAtServer) {
                ArrayList<String> serverRealms = new ArrayList<>();
                for (AuthRealm realm : realmResult.getRealms()) {
                    serverRealms.add(realm.id);
                }
                UrlReputationSdk.LogE("VPN", "failed to find selected realm (" + selectedAtClient.id
                        + ") in:" + serverRealms);
                return false;
            }

            // check credentials
            if (credentials != null) {
                if (!isCredentialsCompatible(authRealms.getSelectedRealm())) {
                    UrlReputationSdk.LogE("VPN", "supplied credentials do not match selected realm");
                    return false;
                }
            }

            // Replacing authRealms here means the built configuration carries the server's realms
            // and hash.
            if (!hashesMatch) {
                HashMap<String, AuthRealm> realms = new HashMap<>();
                for (AuthRealm realm : realmResult.getRealms()) {
                    realms.put(realm.id, realm);
                }

                authRealms = new AuthRealmsConfiguration(realms, realmResult.getRealmsHash(), authRealms.getSelectedRealm().id);
            }
        }

        return true;
    }

    /**
     * Judges only the realm's first auth scheme, so the realm needs at least one. Certificate
     * schemes need PKCS12 or token credentials, and secret-based schemes need user-filled secret
     * credentials. User-select accepts any credentials, and any other type returns false.
     */
    private boolean isCredentialsCompatible(AuthRealm realm) {
        AuthSchemeInfo scheme = realm.authSchemes[0];
        switch (scheme.type) {
            case AUTH_METHOD_CERTIFICATE:
                if (credentials instanceof PKCS12FileCredentials || credentials instanceof CertificateTokenCredentials) {
                    return true;
                }
                break;

            case AUTH_METHOD_SECURE_ID:
            case AUTH_METHOD_PASSWORD:
            case AUTH_METHOD_SMS:
            case AUTH_METHOD_USERNAME_ONLY:
                return credentials instanceof UserFilledSecretCredentials;

            case AUTH_METHOD_USER_SELECT:
                return true;
        }

        return false;
    }

    /**
     * Looks up selectedRealm in the server list by id; a failed fetch, an unknown id or
     * incompatible credentials all return false. On success authRealms is built from every server
     * realm and the server hash, so the rest of build treats it like a supplied configuration.
     */
    private boolean selectRealmById(InetAddress host, VerifyResult verify) {
        RealmResult realmResult = nemoFacade.getRealms(host, port == 0 ? 443 : port, CN, fingerprint, verify.getCaCert());
        if (realmResult == null || !realmResult.isSuccess()) {
            UrlReputationSdk.LogE("VPN", "getRealms() failed");
            return false;
        }

        if (selectedRealm != null) {
            boolean selectedFound = false;

            AuthRealm realm = null;
            for (AuthRealm ar : realmResult.getRealms()) {
                if (ar.id.equals(selectedRealm)) {
                    realm = ar;
                    selectedFound = true;
                    break;
                }
            }

            if (!selectedFound) {
                return false;
            }

            if (!isCredentialsCompatible(realm)) {
                return false;
            }

            HashMap<String, AuthRealm> realms = new HashMap<>();
            for (AuthRealm realm2 : realmResult.getRealms()) {
                realms.put(realm2.id, realm2);
            }

            authRealms = new AuthRealmsConfiguration(realms, realmResult.getRealmsHash(), selectedRealm);
            return true;
        }

        return false;
    }

    /**
     * Maps the selected realm's first scheme: username-only, SMS and SecureID become Challenge,
     * and certificate becomes CertificateFile. All other types, including password, fall back to
     * UserPassword.
     */
    private static NemoConfiguration.LegacyAuthMethod legacyAuthMethodFor(AuthRealmsConfiguration configuration) {
        switch (configuration.getSelectedRealm().authSchemes[0].type) {
            case AUTH_METHOD_USERNAME_ONLY:
            case AUTH_METHOD_SMS:
            case AUTH_METHOD_SECURE_ID:
                return NemoConfiguration.LegacyAuthMethod.Challenge;

            case AUTH_METHOD_CERTIFICATE:
                return NemoConfiguration.LegacyAuthMethod.CertificateFile;
            default:
                break;
        }

        return NemoConfiguration.LegacyAuthMethod.UserPassword;
    }

    /**
     * Every failure returns a fresh unsuccessful VerifyResult with empty strings, so callers test
     * only isSuccess.
     */
    private VerifyResult verifyServer(InetAddress host) {
        VerifyResult verify = nemoFacade.verify(host, port == 0 ? 443 : port);
        if (!verify.isSuccess()) {
            UrlReputationSdk.LogW("VPN", "verify failed");
            return new VerifyResult(false, "", "", "");
        }

        // Compared case-insensitively, so a difference in letter case alone does not fail.
        if (!verify.getFingerprint().equalsIgnoreCase(fingerprint)) {
            UrlReputationSdk.LogW("VPN", "fingerprint doesn't match");
            return new VerifyResult(false, "", "", "");
        }

        // A CN mismatch is not fatal by itself: it passes if the first certificate in the CA text
        // is trusted and the last one's name matches host, or if the user accepts through
        // askForTrust.
        String serverCn = verify.getCn();
        if (!serverCn.equalsIgnoreCase(CN)) {
            UrlReputationSdk.LogW("VPN", "CN does not match" + " got = " + serverCn);

            // The CA text is split on newlines, and only the first and last entries are parsed.
            String[] chain = verify.getCaCert().split("\n");
            try {
                boolean caNotTrusted = !CertificateUtils.isCertificateTrusted(CertificateUtils.parseCertificate(chain[0]));

                // the last certificate is checked against the host only when the first one is trusted
                if (caNotTrusted || !CertificateUtils.verifyHostname(this.host,
                        CertificateUtils.parseCertificate(chain[chain.length - 1]))) {
                    UrlReputationSdk.LogI("VPN", "need user trust: " + (caNotTrusted ? "CA not in bundle" : "host doesn't match"));
                    if (!nemoFacade.askForTrust(verify)) {
                        return new VerifyResult(false, "", "", "");
                    }
                }
            } catch (Exception e) {
                // Any parse or check exception counts as a failed verification, with no user
                // prompt.
                UrlReputationSdk.LogW("VPN", "certificate verify failed");
                return new VerifyResult(false, "", "", "");
            }
        }

        // On success the facade's own result, including the server CN and CA chain, goes back to
        // build.
        return verify;
    }
}
