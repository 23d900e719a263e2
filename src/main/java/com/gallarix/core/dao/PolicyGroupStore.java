/*
 * Synchronizes stored policy groups with an incoming list, keyed by name. Each item is upserted,
 * then every stored group whose name was not in the list is deleted. Subclasses provide lookup,
 * insert, delete and listing.
 */
package com.gallarix.core.dao;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.PolicyGroupModel;
import com.gallarix.core.model.policy.PolicyGroupItem;

import java.util.HashMap;
import java.util.List;

public abstract class PolicyGroupStore {

  public void applyPolicyGroups(List<PolicyGroupItem> items) {
    HashMap<String, PolicyGroupModel> updated = new HashMap<>();

    // items must be non-null. An empty list leaves the map empty, so the sweep below deletes every
    // stored group.
    for (PolicyGroupItem item: items) {
      PolicyGroupModel model = new PolicyGroupModel(item);
      upsertPolicyGroup(model);
      updated.put(model.name, model);
    }

    List<PolicyGroupModel> all = getAllPolicyGroups();
    for (PolicyGroupModel model : all) {
      if (!updated.containsKey(model.name)) {
        deletePolicyGroup(model.name);
      }
    }
  }

  /**
   * Synchronized so that the lookup and the following insert cannot interleave with another upsert
   * on this store.
   */
  public synchronized void upsertPolicyGroup(PolicyGroupModel upsert) {
    PolicyGroupModel db = getPolicyGroupByName(upsert.name);
    if (db == null) {
      insertPolicyGroup(upsert);
      SdkLogger.verbose("Adding new PolicyGroupModel:\n", upsert);
    } else {
      // An existing group is updated through clone and re-inserted from the stored object.
      db.clone(upsert);
      insertPolicyGroup(db);
      SdkLogger.verbose("Updating PolicyGroupModel:\n", db);
    }
  }

  public abstract List<PolicyGroupModel> getAllPolicyGroups();

  public abstract void deletePolicyGroup(String name);

  public abstract PolicyGroupModel getPolicyGroupByName(String name);

  public abstract void insertPolicyGroup(PolicyGroupModel item);

}
