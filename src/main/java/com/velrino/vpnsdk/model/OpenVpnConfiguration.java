/*
 * Carries OpenVPN configuration text plus optional arrays of routes to include and exclude, which
 * are set after construction.
 */
package com.velrino.vpnsdk.model;

public class OpenVpnConfiguration implements VpnConfiguration {
    public final String configuration;
    private String[] excludeRoutes;
    private String[] includeRoutes;

    public OpenVpnConfiguration(String configuration){
        this.configuration = configuration;
    }

    /**
     * A route array that was never set reads as an empty array rather than null, so callers can
     * loop over it without a null check.
     */
    public String[] getExcludeRoutes() {
        return excludeRoutes == null ? new String[]{} : excludeRoutes;
    }

    public String[] getIncludeRoutes() {
        return includeRoutes == null ? new String[]{} : includeRoutes;
    }

    public void setExcludeRoutes(String[] excludeRoutes) {
        this.excludeRoutes = excludeRoutes;
    }

    public void setIncludeRoutes(String[] includeRoutes) {
        this.includeRoutes = includeRoutes;
    }
}
