package app.storage;

import java.util.List;

import model.PolicyGroupSpec;

/**
 * The policy's mitigation groups (policy_groups) with their summaries.
 */
public abstract class PolicyGroupDao {

    /**
     * Replaces every stored group with the given ones.
     */
    public void replaceAll(List<PolicyGroupSpec> groups) {
        deleteAll();
        insertAll(groups);
    }

    public abstract void insertAll(List<PolicyGroupSpec> groups);

    public abstract void deleteAll();

    public abstract List<PolicyGroupSpec> getAll();

    public abstract PolicyGroupSpec findByName(String name);
}
