/*
 * Describes one attribute detected on the device (its type, value, state, threat factors and event
 * time) plus optional message fields and a client identifier. The typed constructor fills only the
 * first six through init, leaving id, the threat id, the message fields and the client identifier
 * null until assigned directly. Equals and hashCode cover all fourteen instance fields including
 * id, so two otherwise identical rows with different ids are unequal and usually hash apart.
 */
package com.gallarix.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.List;

public class DeviceDetectedAttributeModel {

    public static final String TABLE_NAME = "device_detected_attribute";

    public Long id;

    public String mAttributeId;

    public String mType;

    public String mValue;

    public String mState;

    public List<String> mThreatFactors;

    /**
     * Private so reads and writes go through getEventTimestamp and setEventTimestamp, which pass
     * the value through ModelUtils.notNull.
     */
    private Long mEventTimestamp;

    public String mThreatId;

    public String mMsgThreadId;

    public String mMsgAddress;

    public String mMsgDate;

    public List<String> mMsgURLs;

    public String mMsgType;

    public String mClientIdentifier;

    @SuppressWarnings("unused")
    public DeviceDetectedAttributeModel() {
    }

    public DeviceDetectedAttributeModel(String type, String attributeId, String value, String state,
                                        List<String> threatFactors, long eventTimestamp) {

        init(type, attributeId, value, state, threatFactors, eventTimestamp);
    }

    /**
     * Assigns fields directly rather than through the setter. The primitive eventTimestamp is
     * boxed, so mEventTimestamp is non-null afterwards, and the threatFactors reference is stored
     * as given.
     */
    private void init(String type, String attributeId, String value, String state,
                      List<String> threatFactors, long eventTimestamp) {

        mType = type;
        mAttributeId = attributeId;
        mValue = value;
        mState = state;
        mThreatFactors = threatFactors;
        mEventTimestamp = eventTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so subclass instances never compare equal to this type.
        if ((o == null) || (DeviceDetectedAttributeModel.class != o.getClass())) {
            return false;
        }

        DeviceDetectedAttributeModel that = (DeviceDetectedAttributeModel) o;

        // EqualsBuilder compares each pair with equals, treating two nulls as equal and one null
        // as unequal. The lists match only when List.equals holds, meaning the same elements in
        // the same order.
        return new EqualsBuilder()
                .append(this.id, that.id)
                .append(this.mAttributeId, that.mAttributeId)
                .append(this.mType, that.mType)
                .append(this.mValue, that.mValue)
                .append(this.mState, that.mState)
                .append(this.mThreatFactors, that.mThreatFactors)
                .append(this.mEventTimestamp, that.mEventTimestamp)
                .append(this.mThreatId, that.mThreatId)
                .append(this.mMsgThreadId, that.mMsgThreadId)
                .append(this.mMsgAddress, that.mMsgAddress)
                .append(this.mMsgDate, that.mMsgDate)
                .append(this.mMsgURLs, that.mMsgURLs)
                .append(this.mMsgType, that.mMsgType)
                .append(this.mClientIdentifier, that.mClientIdentifier)
                .isEquals();
    }

    public Long getEventTimestamp() {
        return ModelUtils.notNull(mEventTimestamp);
    }

    @Override
    public int hashCode() {
        // Seeds with 17 and multiplies by 37 per appended field. It uses the same fourteen fields
        // as equals, so equal objects hash alike; changing the append order changes every hash
        // value.
        return new HashCodeBuilder(17, 37)
                .append(this.id)
                .append(this.mAttributeId)
                .append(this.mType)
                .append(this.mValue)
                .append(this.mState)
                .append(this.mThreatFactors)
                .append(this.mEventTimestamp)
                .append(this.mThreatId)
                .append(this.mMsgThreadId)
                .append(this.mMsgAddress)
                .append(this.mMsgDate)
                .append(this.mMsgURLs)
                .append(this.mMsgType)
                .append(this.mClientIdentifier)
                .toHashCode();
    }

    public void setEventTimestamp(Long eventTimestamp) {
        mEventTimestamp = ModelUtils.notNull(eventTimestamp);
    }

    @Override
    public String toString() {
        return "DeviceDetectedAttributeModel{" +
                "id=" + id +
                ", mAttributeId='" + mAttributeId + '\'' +
                ", mType='" + mType + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mState='" + mState + '\'' +
                ", mThreatFactors=" + mThreatFactors +
                ", mEventTimestamp=" + mEventTimestamp +
                ", mThreatId='" + mThreatId + '\'' +
                ", mMsgThreadId='" + mMsgThreadId + '\'' +
                ", mMsgAddress='" + mMsgAddress + '\'' +
                ", mMsgDate='" + mMsgDate + '\'' +
                ", mMsgURLs=" + mMsgURLs +
                ", mMsgType='" + mMsgType + '\'' +
                ", mClientIdentifier='" + mClientIdentifier + '\'' +
                '}';
    }
}
