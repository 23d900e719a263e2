/*
 * Stores an ARP observation for a network: the SSID and BSSID, the gateway's IP and MAC, and a
 * last-update time. It is a mutable bean with setters for each field. Its equals and hashCode both
 * cover all five fields, so two records with the same values but different timestamps are not
 * equal.
 */
package com.gallarix.core.shared.model;

public class ArpRecord {

    /**
     * Fields use an m prefix, and toString prints them under those same names.
     */
    private String mSsid;
    private String mBssid;
    private String mGatewayIp;
    private String mGatewayMac;
    private long mLastUpdate;

    /**
     * The no-argument constructor leaves every string null and the last-update time at zero.
     */
    public ArpRecord() {

    }

    public ArpRecord(String ssid, String bssid, String gatewayIp, String gatewayMac, long lastUpdate) {
        mSsid = ssid;
        mBssid = bssid;
        mGatewayIp = gatewayIp;
        mGatewayMac = gatewayMac;
        mLastUpdate = lastUpdate;
    }

    public String getBssid() {
        return mBssid;
    }

    public String getGatewayIp() {
        return mGatewayIp;
    }

    public String getGatewayMac() {
        return mGatewayMac;
    }

    public long getLastUpdate() {
        return mLastUpdate;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    public void setGatewayIp(String gatewayIp) {
        mGatewayIp = gatewayIp;
    }

    public void setGatewayMac(String gatewayMac) {
        mGatewayMac = gatewayMac;
    }

    public void setLastUpdate(long lastUpdate) {
        mLastUpdate = lastUpdate;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    @Override
    public String toString() {
        return "ArpRecord{" +
                "mSsid='" + mSsid + '\'' +
                ", mBssid='" + mBssid + '\'' +
                ", mGatewayIp='" + mGatewayIp + '\'' +
                ", mGatewayMac='" + mGatewayMac + '\'' +
                ", mLastUpdate=" + mLastUpdate +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses the exact class, so a subclass instance never equals an ArpRecord.
        if ((o == null) || (o.getClass() != ArpRecord.class)) return false;

        ArpRecord that = (ArpRecord) o;

        // The long timestamp is compared first, since that is the cheapest check. Any difference
        // in it makes the records unequal.
        if (mLastUpdate != that.mLastUpdate) return false;
        if (mSsid != null ? !mSsid.equals(that.mSsid) : that.mSsid != null) return false;
        if (mBssid != null ? !mBssid.equals(that.mBssid) : that.mBssid != null) return false;
        if (mGatewayIp != null ? !mGatewayIp.equals(that.mGatewayIp) : that.mGatewayIp != null)
            return false;
        // Two null gateway MACs count as equal.
        return mGatewayMac != null ? mGatewayMac.equals(that.mGatewayMac) : that.mGatewayMac == null;

    }

    @Override
    public int hashCode() {
        int result = mSsid != null ? mSsid.hashCode() : 0;
        result = 31 * result + (mBssid != null ? mBssid.hashCode() : 0);
        result = 31 * result + (mGatewayIp != null ? mGatewayIp.hashCode() : 0);
        result = 31 * result + (mGatewayMac != null ? mGatewayMac.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves before mixing
        // it in.
        result = 31 * result + (int) (mLastUpdate ^ (mLastUpdate >>> 32));
        return result;
    }
}
