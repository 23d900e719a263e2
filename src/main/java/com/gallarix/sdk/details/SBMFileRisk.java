package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;

/**
 * This class holds risk information exists for file risks.
 */
@Keep
public class SBMFileRisk extends SBMRisk {

    /**
     * The base class builds metadata and findings first; online and success are then copied from
     * the same details.
     */
    public SBMFileRisk(String threatId, PolicyMitigationFileDetails policyDetails) {
        super(threatId, policyDetails);

        this.online = policyDetails.isOnline();
        this.success = policyDetails.isSuccess();
    }

    /*
    * online flag taken from the file details
    * */
    public final boolean online;

     /*
     * success flag taken from the file details
     *
     * */
    public final boolean success;


    @Override
    public String toString() {
        return "SBMFileRisk(" +
                "super=" + super.toString() +
                ", online=" + online +
                ", success=" + success +
                ')';
    }
}
