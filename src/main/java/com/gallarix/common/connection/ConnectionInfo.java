/*
 * Mutable view of one connection's result: its host list, its content text, and its tampered,
 * network-error and captive states.
 */
package com.gallarix.common.connection;

import java.util.ArrayList;

public interface ConnectionInfo {
    ArrayList<String> getHosts();

    String getContent();

    boolean isTampered();

    boolean isNetworkError();

    boolean isCaptive();

    void setHosts(ArrayList<String> hosts);

    void setContent(String content);
}
