/*
 * Holds a policy type and three strings for black list, white list and user approval settings. The
 * fields are set through the constructor or the setters and are never checked.
 */
package com.gallarix.core.model.policy;

public class PolicyDescription implements DescriptionItem {
    private String mType;
    private String mBlackList;
    private String mWhiteList;
    private String mUserApproval;

    public PolicyDescription() {
    }

    public PolicyDescription(String type, String blackList, String whiteList, String userApproval) {
        this.mType = type;
        this.mBlackList = blackList;
        this.mWhiteList = whiteList;
        this.mUserApproval = userApproval;
    }

    public String getBlackList() {
        return mBlackList;
    }

    public String getType() {
        return mType;
    }

    public String getUserApproval() {
        return mUserApproval;
    }

    public String getWhiteList() {
        return mWhiteList;
    }

    /**
     * Always returns TYPE_POLICY, whatever mType holds. mType is a separate value that only
     * getType and toString read.
     */
    @Override
    public String getDescriptionType() {
        return DescriptionItem.TYPE_POLICY;
    }

    public void setBlackList(String blackList) {
        mBlackList = blackList;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUserApproval(String userApproval) {
        mUserApproval = userApproval;
    }

    public void setWhiteList(String whiteList) {
        mWhiteList = whiteList;
    }

    @Override
    public String toString() {
        // A null field prints inside its quotes as the text null, for example mBlackList='null'.
        return "PolicyDescription{" +
                "mType='" + mType + '\'' +
                ", mBlackList='" + mBlackList + '\'' +
                ", mWhiteList='" + mWhiteList + '\'' +
                ", mUserApproval='" + mUserApproval + '\'' +
                '}';
    }
}
