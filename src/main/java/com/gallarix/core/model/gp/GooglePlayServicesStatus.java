/*
 * Holds the outcome of a check for Google Play Services as a presence flag, an integer result code
 * and a text reason, filled either all at once by the three-argument constructor or one field at a
 * time through the setters.
 */
package com.gallarix.core.model.gp;

/**
 * Wrapper class for reporting a check whether Google Play Services exist
 */
public class GooglePlayServicesStatus {

    private boolean hasGooglePlayServices = false;

    private int resultCode = -1;

    private String reason = "N/A";

    /**
     * Leaves the defaults of false, -1 and "N/A" in place for any field whose setter is never
     * called.
     */
    public GooglePlayServicesStatus() {
    }

    public String getReason() {
        return reason;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean hasGooglePlayServices() {
        return hasGooglePlayServices;
    }

    public void setHasGooglePlayServices(boolean hasGooglePlayServices) {
        this.hasGooglePlayServices = hasGooglePlayServices;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public GooglePlayServicesStatus(boolean hasGooglePlayServices, int resultCode, String reason) {
        this.hasGooglePlayServices = hasGooglePlayServices;
        this.resultCode = resultCode;
        this.reason = reason;
    }
}
