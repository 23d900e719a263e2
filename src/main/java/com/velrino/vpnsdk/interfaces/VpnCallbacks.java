/*
 * Callback contract an implementer supplies for credential prompts (challenge responses,
 * certificates, message signatures), for trust and policy decisions, and for notices of
 * completion, disconnect, reconnect, upgrade and realm changes. Seven of the thirteen methods take
 * a TunnelType naming the tunnel the call concerns.
 */
package com.velrino.vpnsdk.interfaces;

import com.velrino.vpnsdk.model.AuthRealm;
import com.velrino.vpnsdk.model.CccStatus;
import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VerifyResult;

import java.util.ArrayList;

public interface VpnCallbacks {
    char[] challenge_response_cb(TunnelType tunnelType, String customChallenge, int attempts);

    byte[] get_cert_cb(TunnelType tunnelType);

    /**
     * Receives the same four values that CertificateSavingPolicy holds, passed as separate
     * arguments.
     */
    boolean policy_cb(boolean cert_password_required, boolean cert_password_alphanumeric, int cert_password_min_length,
                      int cert_password_min_complex);

    boolean askForTrust(VerifyResult reason);

    boolean onReadError(TunnelType tunnelType, String message);

    String newCertificate(CertificateResult result);

    public void done(TunnelType tunnelType);

    public void disconnected_cb(TunnelType tunnelType);

    void upgrade_cb(int upgrade_level, String msg, String url);

    byte[] sign_msg_cb(TunnelType tunnelType, byte[] hostChallenge);

    boolean protectSocket(final int socket);

    boolean onReconnectEvent(TunnelType tunnelType);

    boolean realms_changed_cb(CccStatus cccStatus, String defaultRealm, ArrayList<AuthRealm> authRealms);

}
