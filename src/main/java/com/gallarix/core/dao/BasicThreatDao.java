/*
 * Adds threat-type shortcuts and a read-then-write upsert on top of abstract threat queries; the
 * certificate helpers pass the name of PolicyItemType.NETWORK_CERTIFICATE as the threat type
 * string.
 */
package com.gallarix.core.dao;

import com.gallarix.core.model.BasicThreat;
import com.gallarix.core.policy.enums.PolicyItemType;

import java.util.List;

public abstract class BasicThreatDao {

    public abstract List<BasicThreat> getThreatsByType(String threatType);

    public List<BasicThreat> getCertificateThreats() {
        return getThreatsByType(PolicyItemType.NETWORK_CERTIFICATE.name());
    }

    // Merges into the stored threat with the same id when one exists.
    public synchronized void upsert(BasicThreat threat) {
        // synchronized only serializes upsert calls on this one object, so a direct insert from
        // elsewhere can still land between this lookup and the write. When a stored threat is
        // found, that object, after clone(threat) is applied to it, is written back instead of the
        // argument.
        BasicThreat existingThreat = getByThreatId(threat.threatId);
        if (existingThreat == null) {
            insert(threat);
        } else {
            existingThreat.clone(threat);
            insert(existingThreat);
        }
    }

    public abstract void insert(BasicThreat basicThreat);

    public abstract BasicThreat getByThreatId(String threatId);

    public abstract void deleteByThreatId(String threatId);

    public abstract boolean existsByThreatIdAndType(String threatId, String threatType);

    public boolean containsCertificateThreat(String generatedId) {
        return existsByThreatIdAndType(generatedId, PolicyItemType.NETWORK_CERTIFICATE.name());
    }
}
