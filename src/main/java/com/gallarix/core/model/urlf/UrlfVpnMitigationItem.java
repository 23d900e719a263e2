/*
 * One VPN mitigation entry: an id plus either a domain or an IP with a CIDR mask length, where a
 * mask length of 0 marks the entry as a domain. Gson maps the fields to "id", "ip" and "mask".
 * hasDomain and hasCIDR split entries by that rule, and toCIDR renders the IP form. Equality and
 * hashing cover all three fields.
 */
package com.gallarix.core.model.urlf;

import com.google.gson.annotations.SerializedName;

public class UrlfVpnMitigationItem {

    @SerializedName("id")
    private int mId;

    @SerializedName("ip")
    private String mIp;

    @SerializedName("mask")
    private int mMaskLength;

    public UrlfVpnMitigationItem() {
        // public default empty constructor (Don't Remove!)
    }

    public UrlfVpnMitigationItem(int id, String ip, int maskLength) {
        super();
        mId = id;
        mIp = ip;
        mMaskLength = maskLength;
    }

    /**
     * Stores the domain in the ip field with id and mask 0, so hasDomain is true and toCIDR
     * returns null for this entry.
     */
    public UrlfVpnMitigationItem(String domain) {
        super();
        mId = 0;
        mIp = domain;
        mMaskLength = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UrlfVpnMitigationItem)) {
            return false;
        }

        UrlfVpnMitigationItem that = (UrlfVpnMitigationItem) o;

        if (mId != that.mId) {
            return false;
        }
        if (mMaskLength != that.mMaskLength) {
            return false;
        }
        return mIp != null ? mIp.equals(that.mIp) : that.mIp == null;
    }

    public int getId() {
        return mId;
    }

    public String getIp() {
        return mIp;
    }

    public int getMaskLength() {
        return mMaskLength;
    }

    /**
     * Any entry with mask length 0 counts as a domain, so an IP entry given mask 0 is also treated
     * as a domain.
     */
    public boolean hasCIDR() {
        return !hasDomain();
    }

    public boolean hasDomain() {
        return mMaskLength == 0;
    }

    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mIp != null ? mIp.hashCode() : 0);
        result = 31 * result + mMaskLength;
        return result;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setMaskLength(int maskLength) {
        mMaskLength = maskLength;
    }

    public String toCIDR() {
        if (hasDomain()) {
            return null;
        }

        return mIp + "/" + mMaskLength;
    }

    @Override
    public String toString() {
        return "UrlfVpnMitigationItem{" +
                "mId=" + mId +
                ", mIp='" + mIp + '\'' +
                ", mMaskLength=" + mMaskLength +
                '}';
    }
}
