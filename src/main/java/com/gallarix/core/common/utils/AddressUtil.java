/*
 * Converts server addresses between a bare name and a full URL on the backend domain, and formats
 * a second kind of server address with a scheme and a trailing slash; the static methods hold no
 * state.
 */
package com.gallarix.core.common.utils;

import org.apache.commons.lang3.StringUtils;

public class AddressUtil {

    private static final String HTTPS_PREFIX = "https://";
    private static final String SERVER_DOMAIN = ".backend.example";
    private static final String HTTP = "http";

    public static String buildServerAddress(String serverAddress) {
        serverAddress = serverAddress.trim();
        if (!serverAddress.contains(HTTP) && !serverAddress.contains(SERVER_DOMAIN)) {
            serverAddress = HTTPS_PREFIX + serverAddress + ".backend.example";
        }

        return serverAddress;
    }

    public static String reduceServerAddress(String serverAddress, final String protocol) {
        serverAddress = serverAddress.trim();
        if (serverAddress.contains(SERVER_DOMAIN)) {
            serverAddress = serverAddress.replace(SERVER_DOMAIN, "");
        } else {
            serverAddress = String.format(protocol + "://%s", serverAddress);
        }
        return serverAddress;
    }

    public static String buildAtoServerAddress(String atoServer) {
        // Blank or null input returns this empty string.
        String atoServerAddress = "";
        if (!StringUtils.isBlank(atoServer)) {
            atoServerAddress = atoServer.trim();

            if (!atoServerAddress.startsWith(HTTP)) {
                atoServerAddress = HTTPS_PREFIX + atoServerAddress;
            }

            if (!atoServerAddress.endsWith("/")) {
                atoServerAddress = atoServerAddress + "/";
            }
        }
        return atoServerAddress;
    }
}
