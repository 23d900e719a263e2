package app.storage;

import java.util.List;

import model.PolicyMitigation;

/**
 * The policy's mitigations (policy_mitigations), by name.
 */
public abstract class PolicyMitigationDao {

    /**
     * Replaces every stored mitigation with the given ones.
     */
    public void replaceAll(List<PolicyMitigation> mitigations) {
        deleteAll();
        insertAll(mitigations);
    }

    public abstract void insertAll(List<PolicyMitigation> mitigations);

    public abstract void deleteAll();

    public abstract List<PolicyMitigation> getAll();

    public abstract PolicyMitigation findByName(String name);

    public abstract List<PolicyMitigation> findByNames(List<String> names);
}
