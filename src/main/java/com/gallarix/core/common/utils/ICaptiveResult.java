/*
 * Result of a captive-network check: captive, network-error and tampered flags, plus redirect URLs
 * and page content that can both be set.
 */
package com.gallarix.core.common.utils;

import java.util.ArrayList;

public interface ICaptiveResult {
    boolean isCaptive();

    ArrayList<String> getRedirectUrls();

    String getPageContent();

    void setPageContent(String content);

    void setRedirectUrls(ArrayList<String> redirectUrls);

    boolean isNetworkError();

    boolean isTampered();
}
