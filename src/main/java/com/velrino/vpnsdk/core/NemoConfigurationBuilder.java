/*
 * Turns gateway settings into a NemoConfiguration after checking the live gateway through
 * NemoFacade. Callers fill the fields, for instance via applyConfiguration, then call build. build
 * validates the required fields, resolves the host, verifies the server fingerprint and
 * certificate chain, and picks an authentication method. When an enrollment secret is present for
 * certificate-file auth, it also enrolls a new certificate. Verification, trust or enrollment
 * failures make build return null, while missing fields throw IllegalStateException.
 */
package com.velrino.vpnsdk.core;

import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.Credentials;
import com.velrino.vpnsdk.model.NemoConfiguration;
import com.velrino.vpnsdk.model.NemoTunnelType;
import com.velrino.vpnsdk.model.VerifyResult;
import com.velrino.vpnsdk.model.VpnGwConfiguration;
import com.velrino.vpnsdk.nemo.NemoFacade;
import com.velrino.vpnsdk.utils.CertificateUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NemoConfigurationBuilder {
    private final NemoFacade nemoFacade;

    private String gatewayHost;
    private String fingerprint;
    /**
     * Zero means unset; build substitutes 443 when connecting and storing.
     */
    private int port = 0;
    private String commonName;
    private String user;
    private Credentials credentials;
    private boolean wifiOnly = false;
    /**
     * Negative one means unset, so build leaves the configuration's own timeout untouched.
     */
    private int tcpTimeout = -1;

    private NemoConfiguration.LegacyAuthMethod legacyAuthMethod;
    private String enrollmentSecret;
    private NemoTunnelType tunnelType;
    private String certificateId;

    public NemoConfigurationBuilder(NemoFacade nemoFacade) {
        this.nemoFacade = nemoFacade;
    }

    public NemoConfiguration build() throws UnknownHostException {
        if (gatewayHost == null){
            throw new IllegalStateException("must supply host");
        }
        if (fingerprint == null){
            throw new IllegalStateException("must supply fingerprint");
        }
        // Passing this check guarantees credentials is non-null whenever the switch below reads
        // it.
        if (legacyAuthMethod == null && credentials == null){
            throw new IllegalStateException("must supply credentials");
        }
        if ((legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateFile || legacyAuthMethod == NemoConfiguration.LegacyAuthMethod.CertificateToken)
                && certificateId == null){
            throw new IllegalStateException("for certificate authentication must supply certificate id");
        }

        InetAddress address = InetAddress.getByName(gatewayHost);
        final VerifyResult verify = nemoFacade.verify(address, port != 0 ? port : 443);
        if (!verify.isSuccess()){
            return null;
        }
        // Compared ignoring case; a mismatch returns null without asking the user.
        if (!verify.getFingerprint().equalsIgnoreCase(fingerprint)){
            return null;
        }
        // If commonName was never set, equalsIgnoreCase(null) is false, so the chain check below
        // always runs.
        if (!verify.getCn().equalsIgnoreCase(commonName)){
            // Each line of the CA text is parsed as one certificate; with a single line, head and
            // tail are the same certificate.
            String[] chain = verify.getCaCert().split("\n");
            boolean needsApproval;
            try {
                // an untrusted chain head or a host mismatch on the chain tail needs the user's approval
                needsApproval = !CertificateUtils.isTrusted(CertificateUtils.parse(chain[0]))
                        || !CertificateUtils.matchesHost(gatewayHost, CertificateUtils.parse(chain[chain.length - 1]));
            }
            catch (Exception e){
                // Any parse or check failure counts as needing approval rather than failing the
                // build.
                needsApproval = true;
            }
            if (needsApproval && !nemoFacade.askForTrust(verify)){
                return null;
            }
        }
        NemoConfiguration.Builder builder = new NemoConfiguration.Builder();
        // CN comes from the verify result, not from commonName, so a name the user approved is
        // stored as the server reports it.
        builder.setHost(gatewayHost).setPort(port != 0 ? port : 443).setCN(verify.getCn()).setFingerprint(fingerprint).setCaCert(verify.getCaCert());

        builder.setTunnelType(tunnelType == null ? NemoTunnelType.IPSEC : tunnelType).setUser(user).setWifiOnly(wifiOnly);

        NemoConfiguration.LegacyAuthMethod authMethod = legacyAuthMethod;
        if (legacyAuthMethod != null){
            builder.setLegacyAuthMethod(legacyAuthMethod);
        }
        else{
            switch (credentials.type){
                case CERTIFICATE:
                    authMethod = NemoConfiguration.LegacyAuthMethod.CertificateFile;
                    // An enrollment secret can stand in for a certificate id, because the branch
                    // below obtains one by enrolling.
                    if (enrollmentSecret == null && certificateId == null){
                        throw new IllegalStateException("for certificate authentication must supply certificate id");
                    }
                    break;
                default:
                    // User credentials authenticate by password; connect sends their secret as it.
                    authMethod = NemoConfiguration.LegacyAuthMethod.UserPassword;
                    break;
            }
            builder.setLegacyAuthMethod(authMethod);
        }
        if ((authMethod == NemoConfiguration.LegacyAuthMethod.CertificateFile) && enrollmentSecret != null){
            // An intermediate configuration is built only to enroll; the same builder then
            // receives the issued id and is built again. With a legacy CertificateFile method,
            // this id replaces any supplied certificateId.
            NemoConfiguration configuration = builder.build();
            CertificateResult cert = nemoFacade.enroll(configuration, enrollmentSecret);
            if (!cert.isSuccess()){
                return null;
            }
            String id = nemoFacade.newCertificate(cert);
            builder.setCertId(id);
        }
        else {
            builder.setCertId(certificateId);
        }

        // For example, -1 skips the setter while 0 sets a zero timeout.
        if (tcpTimeout > -1){
            builder.setTcpTimeout(tcpTimeout);
        }
        return builder.build();
    }

    public NemoConfigurationBuilder applyConfiguration(VpnGwConfiguration tunnelConfiguration){
        // Overwrites six fields only; legacy auth method, enrollment secret, tunnel type,
        // certificate id, wifiOnly and tcpTimeout keep their earlier values.
        this.gatewayHost = tunnelConfiguration.GW;
        this.fingerprint = tunnelConfiguration.fingerprint;
        // A port of 0 is stored as 443 here, so build's own default never applies after this call.
        this.port = tunnelConfiguration.port == 0 ? 443 : tunnelConfiguration.port;
        this.commonName = tunnelConfiguration.CN;
        this.user = tunnelConfiguration.user;
        this.credentials = tunnelConfiguration.credentials;
        return this;
    }
}
