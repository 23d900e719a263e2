/*
 * Runs an OvpnClient on a new thread and turns its callbacks into a blocking start. start2 waits
 * on doneSignal until one of two things happens. Either the tun builder reaches establish and
 * start2 returns the built TunnelConfiguration, or an error status or DISCONNECTED event arrives
 * while connecting and start2 returns null. The client thread then waits in establish on fdReady
 * until setTunFd supplies the descriptor. That descriptor is what the library receives. The fields
 * connecting, config and tunFd are shared between the caller's thread and the client thread, and
 * other events go to VpnCallbacks and LogListener.
 */
package com.velrino.vpnsdk.ovpn;

import android.os.ConditionVariable;
import android.util.Base64;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.vpnsdk.interfaces.VpnCallbacks;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelType;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import net.openvpn.openvpn.ClientAPI_Event;
import net.openvpn.openvpn.ClientAPI_ExternalPKICertRequest;
import net.openvpn.openvpn.ClientAPI_ExternalPKISignRequest;
import net.openvpn.openvpn.ClientAPI_LogInfo;
import net.openvpn.openvpn.ClientAPI_Status;

public class OvpnFacade implements OvpnClient.Delegate, TunBuilderImpl.Establisher {
    private final OvpnClient client;
    /**
     * Opened to release the thread blocked in start2, once a configuration is ready or the
     * connection has failed.
     */
    private final ConditionVariable doneSignal = new ConditionVariable();
    /**
     * Opened by setTunFd to release the client thread waiting in establish.
     */
    private final ConditionVariable fdReady = new ConditionVariable();
    private VpnCallbacks callbacks;
    private LogListener logListener;

    /**
     * True from start2 until establish hands back the descriptor, or until an error or disconnect
     * ends the attempt.
     */
    private boolean connecting;
    private int tunFd;
    /**
     * Left null on failure, which is how start2 reports that no tunnel was configured.
     */
    private TunnelConfiguration config;
    private int readErrorCount = 0;

    public OvpnFacade(OvpnClient client) {
        this.client = client;
    }

    @Override
    public void onLog(ClientAPI_LogInfo log) {
        // after more than 5 consecutive read errors the callbacks decide whether to keep the tunnel
        if (log.getText().startsWith("TUN Read Error")) {
            // For example, five read errors in a row never consult the callbacks, but the sixth
            // does. Each further consecutive error consults them again because the count is not
            // reset after consulting. Any other log line resets the count to 0.
            readErrorCount++;
            if (readErrorCount > 5 && !callbacks.onReadError(TunnelType.OPENVPN, log.getText())) {
                stop();
            }

        } else {
            readErrorCount = 0;
        }

        if (logListener != null) {
            logListener.onLog(3, "OvpnFacade: " + log.getText());
        } else {
            UrlReputationSdk.LogD("OvpnFacade", log.getText());
        }
    }

    @Override
    public boolean protectSocket(int fd) {
        if (callbacks != null) {
            return callbacks.protectSocket(fd);
        }
        UrlReputationSdk.LogE("OvpnFacade", "VpnCallbacks is null!");
        return false;
    }

    @Override
    public void onStatus(ClientAPI_Status status) {
        // An error during start2 releases the waiting caller with a null config. An error after
        // setup is reported to the callbacks as done.
        if (status.getError()) {
            if (connecting) {
                connecting = false;
                config = null;
                doneSignal.open();
            } else {
                if (callbacks != null) {
                    callbacks.done(TunnelType.OPENVPN);
                } else {
                    UrlReputationSdk.LogE("OvpnFacade", "callbacks are null, unhandled error!");
                }
            }
        } else {
            // Statuses without an error are only logged.
            UrlReputationSdk.LogI("OvpnFacade", String.format("tunnel called done, status=%s, msg=%s", status.getStatus(), status.getMessage()));
        }
    }

    @Override
    public void onEvent(ClientAPI_Event event) {
        if (logListener != null) {
            // Fatal events are sent with level 1 and all others with level 3.
            logListener.onLog(event.getFatal() ? 1 : 3, "OvpnFacade event: " + event.getName());
        } else {
            if (event.getFatal()) {
                UrlReputationSdk.LogE("OvpnFacade", event.getName());
            } else {
                UrlReputationSdk.LogD("OvpnFacade", event.getName());
            }
        }

        // Every DISCONNECTED event notifies the callbacks. If start2 is still waiting, it is
        // released and returns null.
        if ("DISCONNECTED".equals(event.getName())) {
            callbacks.disconnected_cb(TunnelType.OPENVPN);
            if (connecting) {
                config = null;
                connecting = false;
                doneSignal.open();
            }
        }
        if ("RECONNECTING".equals(event.getName())) {
            // When the callbacks refuse the reconnect, the client is stopped.
            if (!callbacks.onReconnectEvent(TunnelType.OPENVPN)) {
                stop();
            }
        }
    }

    @Override
    public void provideCertificate(ClientAPI_ExternalPKICertRequest cert_request) {
        // The bytes may hold several X.509 certificates. The first becomes the client certificate,
        // and the rest are joined, each followed by a newline, into the supporting chain.
        byte[] bytes = callbacks.get_cert_cb(TunnelType.OPENVPN);
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(new ByteArrayInputStream(bytes));
            Certificate[] array = certificates.toArray(new Certificate[0]);
            cert_request.setCert(toPem(array[0]));
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < array.length; i++) {
                sb.append(toPem(array[i])).append("\n");
            }
            cert_request.setSupportingChain(sb.toString());
        } catch (CertificateException e) {
            // On a parse failure the stack trace is printed and the request is left without a
            // certificate.
            e.printStackTrace();
        }
    }

    /**
     * Base64.DEFAULT wraps lines and ends with a newline, so the END marker starts on its own
     * line.
     */
    private static String toPem(Certificate cert) throws CertificateException {
        return "-----BEGIN CERTIFICATE-----\n"
                + Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT)
                + "-----END CERTIFICATE-----\n";
    }

    // hands the configuration to the thread waiting in start2 and waits for the tun fd
    @Override
    public int establish(TunnelConfiguration config) {
        // Outside a start2 attempt, the configuration is ignored and 0 is returned.
        if (connecting) {
            this.config = config;
            doneSignal.open();
            // The caller must call setTunFd after start2 returns a configuration. Otherwise the
            // client thread stays blocked here.
            fdReady.block();
            connecting = false;
            return tunFd;
        }
        return 0;
    }

    public TunnelConfiguration start2(VpnCallbacks callbacks, LogListener logListener) {
        // Both signals are closed first so that openings left over from an earlier run cannot
        // release the waits at once.
        doneSignal.close();
        fdReady.close();
        connecting = true;
        this.callbacks = callbacks;
        this.logListener = logListener;
        // The delegate is set before the thread starts so that the first callbacks reach this
        // facade.
        this.client.setDelegate(this);
        new Thread(client).start();
        doneSignal.block();
        return config;
    }

    public void pause() {
        UrlReputationSdk.LogD("OvpnFacade", "paused");
        this.client.pause("No network");
    }

    public void resume() {
        UrlReputationSdk.LogD("OvpnFacade", "resumed");
        this.client.resume();
    }

    public void setTunFd(int tunFd) {
        // The descriptor is stored before the signal opens so that establish reads the new value
        // when it wakes.
        this.tunFd = tunFd;
        fdReady.open();
    }

    private static native int nativeSetupStunnel(String filesDir, String transport, int port);

    public static int setupStunnel(ConnectionDetails connectionDetails, String filesDir) {
        // Only the transport name and the port are passed. The host, timeout and engine in
        // ConnectionDetails are not used here.
        return nativeSetupStunnel(filesDir, connectionDetails.transport.name(), connectionDetails.port);
    }

    @Override
    public boolean pauseOnConnectionTimeout() {
        return false;
    }

    @Override
    public void signRequest(ClientAPI_ExternalPKISignRequest sign_request) {
        // The data is converted to bytes, and the signature back to a String, using the platform
        // default charset.
        sign_request.setSig(new String(callbacks.sign_msg_cb(TunnelType.OPENVPN, sign_request.getData().getBytes())));
    }

    @Override
    public OvpnClient.TunBuilder createTunBuilder() {
        // Each tun_builder_new gets a fresh builder whose establish call comes back to this
        // facade.
        return new TunBuilderImpl(this);
    }

    public void stop() {
        client.stop();
    }
}
