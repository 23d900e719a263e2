/*
 * Declares the callbacks an implementer must provide for init, inspection, other-VPN, native-load,
 * TE download, loopback, ONP, SafeDNS and security events, plus two enums carried by the ONP and
 * SafeDNS callbacks.
 */
package com.velrino.urlrsdk;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.model.TeDownloadInfo;

@Keep
public interface IUrlReputationSdkEvents {
    enum OnpStatus
    {
        Failed_NonFatal,
        Failed_Fatal,
        Started;

        /**
         * A linear scan matches by ordinal, so 0, 1 and 2 give Failed_NonFatal, Failed_Fatal and
         * Started, and any other value, such as -1 or 7, falls through to Started.
         */
        public static OnpStatus fromInt(int value) {
            for (OnpStatus type : OnpStatus.values()) {
                if (type.ordinal() == value) {
                    return type;
                }
            }
            return Started;
        }
    }

    enum SafeDnsFailure
    {
        SERVER_FAIL,
        HAS_PRIVATE_DNS
    }

    void initFinished(boolean isInfraPresent);
    void inspectionStopped();
    void inspectionStoppedByOtherVPN(boolean byZeroTrust);
    void otherVPNDisconnected();
    void nativeLoadFailed();
    void TEDownloadStart(TeDownloadInfo info);
    void TEDownloadStop(TeDownloadInfo info);
    void TEDownloadFileReady(TeDownloadInfo info);
    void loopbackDetected();
    void onpStarted(OnpStatus onpStatus);
    void onSafeDNSFailure(SafeDnsFailure failure);
    void onSafeDNSStatus(boolean safeWorking, boolean activekWorking);

    void securityEvent(String event, long threat_id);
}
