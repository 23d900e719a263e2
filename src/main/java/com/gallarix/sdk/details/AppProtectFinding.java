/*
 * Converts a policy finding into its public form. The finding's group code becomes an
 * AppProtectAction paired with the description the caller supplies, and the list of threat factors
 * is stored by reference.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.sdk.actions.AppProtectAction;

import java.util.List;

@Keep
public class AppProtectFinding {
    public final AppProtectAction action;
    public final List<String> threatFactors;

    public AppProtectFinding(PolicyDetailsFinding finding, String actionDescription) {
        this.action = new AppProtectAction(finding.mGroup, actionDescription);
        this.threatFactors = finding.mThreatFactors;
    }

    @Override
    public String toString() {
        return "AppProtectFinding(action=" + action + ", threatFactors=" + threatFactors + ")";
    }
}
