/*
 * Adapts native tunnel callbacks onto a VpnEventListener for one tunnel type. Disconnect, done and
 * upgrade callbacks become onDisconnected calls, and a trust request becomes onTrustFailed and is
 * refused. Disconnect, read-error and reconnect events also go to CgcHandler, but only when the
 * callback's type equals the wrapper's own type and is OPENVPN. The remaining callbacks return
 * fixed values: no socket protection, policy accepted, realm change rejected, and empty or null
 * credentials and certificates.
 */
package com.velrino.vpnsdk.core;

import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.interfaces.VpnCallbacks;
import com.velrino.vpnsdk.model.AuthRealm;
import com.velrino.vpnsdk.model.CccStatus;
import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VerifyResult;

import java.util.ArrayList;

import com.velrino.vpnsdk.interfaces.VpnEventListener;

public class EventWrapper implements VpnCallbacks {

    private final VpnEventListener listener;
    /**
     * Checked against each callback's type, so CgcHandler hooks fire only for the tunnel this
     * wrapper was built for.
     */
    private final TunnelType type;

    public EventWrapper(VpnEventListener listener, TunnelType type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void disconnected_cb(TunnelType type) {
        // The listener hears of every disconnect, whatever the type, before any CgcHandler
        // teardown.
        listener.onDisconnected(VpnEventListener.fromTunnelType(type));

        if (this.type == type && type == TunnelType.OPENVPN) {
            CgcHandler.disconnectTunnel();
        }
    }

    @Override
    public boolean onReadError(TunnelType type, String s) {
        if (this.type == type && type == TunnelType.OPENVPN) {
            return CgcHandler.onReadError();
        }
        // A mismatched or non-OpenVPN tunnel gets true without CgcHandler being consulted. The
        // same holds for onReconnectEvent.
        return true;
    }

    @Override
    public boolean onReconnectEvent(TunnelType type) {
        if (this.type == type && type == TunnelType.OPENVPN) {
            return CgcHandler.onReconnectEvent();
        }
        return true;
    }

    @Override
    public void upgrade_cb(int i, String s, String s1) {
        // Any upgrade, whatever its arguments, is reported as a disconnect of the MitmMitigation
        // service.
        listener.onDisconnected(VpnEventListener.ServiceType.MitmMitigation);
    }

    @Override
    public boolean protectSocket(int i) {
        return false;
    }

    @Override
    public boolean policy_cb(boolean b, boolean b1, int i, int i1) {
        return true;
    }

    @Override
    public boolean realms_changed_cb(CccStatus cccStatus, String s, ArrayList<AuthRealm> arrayList) {
        return false;
    }

    @Override
    public void done(TunnelType type) {
        listener.onDisconnected(VpnEventListener.fromTunnelType(type));
    }

    @Override
    public char[] challenge_response_cb(TunnelType type, String s, int i) {
        return new char[0];
    }

    @Override
    public byte[] sign_msg_cb(TunnelType type, byte[] bytes) {
        return new byte[0];
    }

    @Override
    public byte[] get_cert_cb(TunnelType type) {
        return new byte[0];
    }

    @Override
    public String newCertificate(CertificateResult certificateResult) {
        return null;
    }

    @Override
    public boolean askForTrust(VerifyResult verifyResult) {
        // The listener is told first, then trust is refused by returning false.
        listener.onTrustFailed();
        return false;
    }
}
