package com.gallarix.core.model;

import j.a.a.c.d.a_2;
import j.a.a.c.d.b_2;

import java.util.List;

/**
 * Row of device_detected_attribute. The constructor fills only type, attribute id, value, state,
 * threat factors and event time. The thread, address, date, URL, message-type, threat-id and
 * client-identifier fields are set directly through the public fields.
 */
public class DeviceDetectedAttributeModel {

    public static final String TABLE_NAME = "device_detected_attribute";

    public Long id;

    public String mAttributeId;

    public String mType;

    public String mValue;

    public String mState;

    public List<String> mThreatFactors;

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

    /**
     * After this constructor, id and all message fields stay null. The primitive eventTimestamp is
     * boxed, so mEventTimestamp is never null here.
     */
    public DeviceDetectedAttributeModel(String type, String attributeId, String value, String state,
                                        List<String> threatFactors, long eventTimestamp) {

        init(type, attributeId, value, state, threatFactors, eventTimestamp);
    }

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

        // The class must match exactly, so a subclass instance never equals this one.
        if ((o == null) || (DeviceDetectedAttributeModel.class != o.getClass())) {
            return false;
        }

        DeviceDetectedAttributeModel that = (DeviceDetectedAttributeModel) o;

        // The same fourteen fields, id included, are passed here and in hashCode, in the same
        // order. A field added to one list belongs in the other as well.
        return new a_2()
                .a(this.id, that.id)
                .a(this.mAttributeId, that.mAttributeId)
                .a(this.mType, that.mType)
                .a(this.mValue, that.mValue)
                .a(this.mState, that.mState)
                .a(this.mThreatFactors, that.mThreatFactors)
                .a(this.mEventTimestamp, that.mEventTimestamp)
                .a(this.mThreatId, that.mThreatId)
                .a(this.mMsgThreadId, that.mMsgThreadId)
                .a(this.mMsgAddress, that.mMsgAddress)
                .a(this.mMsgDate, that.mMsgDate)
                .a(this.mMsgURLs, that.mMsgURLs)
                .a(this.mMsgType, that.mMsgType)
                .a(this.mClientIdentifier, that.mClientIdentifier)
                .a();
    }

    /**
     * Reads and writes of the event time both pass through ModelUtils.notNull.
     */
    public Long getEventTimestamp() {
        return ModelUtils.notNull(mEventTimestamp);
    }

    @Override
    public int hashCode() {
        // This field list mirrors the one in equals, so keep the two matched.
        return new b_2(17, 37)
                .a(this.id)
                .a(this.mAttributeId)
                .a(this.mType)
                .a(this.mValue)
                .a(this.mState)
                .a(this.mThreatFactors)
                .a(this.mEventTimestamp)
                .a(this.mThreatId)
                .a(this.mMsgThreadId)
                .a(this.mMsgAddress)
                .a(this.mMsgDate)
                .a(this.mMsgURLs)
                .a(this.mMsgType)
                .a(this.mClientIdentifier)
                .a();
    }

    public void setEventTimestamp(Long eventTimestamp) {
        mEventTimestamp = ModelUtils.notNull(eventTimestamp);
    }

    @Override
    public String toString() {
        // Unlike AppThreatFactorsModel, this text includes id.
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
