/*
 * Flat record of a VPN mitigation entry plus a risk level string, built from
 * UrlfVpnMitigationItem; TABLE_NAME holds the name of its table. The mDomain field holds either
 * the domain text or the CIDR text, and mHasDomain tells which. The id field is left out of equals
 * and hashCode, so two records with different ids but equal contents compare equal.
 */
package com.gallarix.core.model.urlf;

public class UrlfVpnMitigationModel {

    public static final String TABLE_NAME = "urlf_vpn_mitigation";

    /**
     * No constructor here sets it; toString prints it but equality ignores it.
     */
    public Long id;
    public Integer mVpnMitigationId;
    public String mDomain;
    public String mRiskLevel;

    public Boolean mHasDomain;

    public UrlfVpnMitigationModel() {
        // public default empty constructor (Don't Remove!)
    }


    public UrlfVpnMitigationModel(int vpnMitigationId, String domain, String riskLevel, boolean hasDomain) {
        mVpnMitigationId = vpnMitigationId;
        mDomain = domain;
        mRiskLevel = riskLevel;
        mHasDomain = hasDomain;
    }


    public UrlfVpnMitigationModel(UrlfVpnMitigationItem item, String riskLevel) {
        this.mVpnMitigationId = item.getId();
        this.mDomain = item.hasDomain() ? item.getIp() : item.toCIDR();
        this.mHasDomain = item.hasDomain();
        this.mRiskLevel = riskLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UrlfVpnMitigationModel)) {
            return false;
        }

        UrlfVpnMitigationModel that = (UrlfVpnMitigationModel) o;

        if (mVpnMitigationId != null ? !mVpnMitigationId.equals(that.mVpnMitigationId) : that.mVpnMitigationId != null) {
            return false;
        }
        if (mHasDomain != that.mHasDomain) {
            return false;
        }
        if (mDomain != null ? !mDomain.equals(that.mDomain) : that.mDomain != null) {
            return false;
        }
        return mRiskLevel != null ? mRiskLevel.equals(that.mRiskLevel) : that.mRiskLevel == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (mVpnMitigationId != null ? mVpnMitigationId.hashCode() : 0);
        result = 31 * result + (mDomain != null ? mDomain.hashCode() : 0);
        result = 31 * result + (mRiskLevel != null ? mRiskLevel.hashCode() : 0);
        // Adds 1 only for true; false and null both add 0.
        result = 31 * result + (mHasDomain != null && mHasDomain ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UrlfVpnMitigationModel{" +
                "id=" + id +
                ", mVpnMitigationId=" + mVpnMitigationId +
                ", mDomain='" + mDomain + '\'' +
                ", mRiskLevel='" + mRiskLevel + '\'' +
                ", mHasDomain=" + mHasDomain +
                '}';
    }
}
