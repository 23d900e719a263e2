package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyDetailsFinding;

import java.util.List;

/**
 * This class represents a finding which is part of a threat that was reported by gallarix.
 */
@Keep
public class SBMFinding {

    /**
     * Group and list are taken by reference from the finding; the list is not copied here.
     */
    public SBMFinding(PolicyDetailsFinding finding) {
        this.group = finding.mGroup;
        this.threatFactors = finding.mThreatFactors;
    }

    /* finding group */
    public final String group;

    /* list of threat factors of the finding */
    public final List<String> threatFactors;

    @Override
    public String toString() {
        return "SBMFinding(" +
                "group=" + group +
                ", threatFactors=" + threatFactors +
                ')';
    }
}
