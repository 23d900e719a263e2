/*
 * Contract for connecting to URLs, building ConnectionInfo results from a CertificateStore, and
 * reporting connectivity, offline, VPN, self-redirect and host-block state. connectTo and
 * loadConnection take the same URL and parameter arguments, and both return a CertificateStore.
 */
package com.gallarix.common.connection;

import com.gallarix.common.certificate.CertificateStore;
import com.gallarix.common.storage.KeyValueStore;

import java.util.List;

public interface ConnectionManager {
    String CONNECTION_DATA_KEY = "ConnectionData";
    String SELF_REDIRECT_KEY = "should_check_self_redirect";

    CertificateStore connectTo(String url, String[] params);

    ConnectionInfo createConnectionInfo(CertificateStore certificateStore, String url);

    ConnectionInfo getConnectionInfo(String url);

    List getHosts();

    String getHostname();

    KeyValueStore getPreferences();

    String getSelfRedirectUrl();

    boolean hasSelfRedirect();

    boolean isConnected();

    boolean isEnabled();

    boolean isHostBlocked(String host);

    boolean isOffline();

    CertificateStore loadConnection(String url, String[] params);

    String joinHosts(List<String> hosts);

    boolean isVpnActive();
}
