package com.gallarix.common.connection;

import java.util.ArrayList;

/**
 * Connection details for a URL: its hosts, state checks and security.
 */
public interface ConnectionInfo {
    ArrayList<String> getHosts();

    String getUrl();

    boolean isActive();

    boolean isReachable();

    boolean isSecure();

    void setHosts(ArrayList<String> hosts);

    void setUrl(String url);
}
