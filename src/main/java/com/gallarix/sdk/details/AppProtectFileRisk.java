/*
 * A file-scan risk: the risk fields that the base class builds from a threat model, plus an online
 * flag supplied by the caller. Both appear in toString.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.shared.model.BasicThreatModel;

@Keep
public class AppProtectFileRisk extends AppProtectRisk {

    public final boolean online;

    public AppProtectFileRisk(
            BasicThreatModel basicThreatModel,
            boolean online) {
        super(basicThreatModel);
        this.online = online;
    }

    @Override
    public String toString() {
        return "AppProtectFileRisk(" +
                "super=" + super.toString() +
                ", online=" + online +
                ')';
    }
}
