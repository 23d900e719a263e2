/*
 * Synchronizes stored mitigations with an incoming list, keyed by name. Items are upserted one by
 * one, then any stored mitigation whose name was absent from the list is deleted. Subclasses
 * supply the storage primitives.
 */
package com.gallarix.core.dao;

import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.policy.PolicyMitigationItem;

import java.util.HashMap;
import java.util.List;

public abstract class PolicyMitigationStore {

  public void applyMitigations(List<PolicyMitigationItem> items) {
    HashMap<String, PolicyMitigationModel> updated = new HashMap<>();

    // items must be non-null. If two items share a name, they occupy one map entry, and the second
    // upsert runs against the row the first one wrote.
    for (PolicyMitigationItem item : items) {
      PolicyMitigationModel model = new PolicyMitigationModel(item);
      upsertMitigation(model);
      updated.put(model.name, model);
    }

    List<PolicyMitigationModel> all = getAllMitigations();
    for (PolicyMitigationModel model : all) {
      if (!updated.containsKey(model.name)) {
        deleteMitigation(model.name);
      }
    }
  }

  /**
   * The lookup and the insert run under the store lock, so a concurrent upsert of the same name
   * waits for this one to finish.
   */
  public synchronized void upsertMitigation(PolicyMitigationModel upsert) {
    PolicyMitigationModel db = getMitigationByName(upsert.name);
    if (db == null) {
      insertMitigation(upsert);
    } else {
      db.clone(upsert);
      insertMitigation(db);
    }
  }

  public abstract List<PolicyMitigationModel> getAllMitigations();

  public abstract List<PolicyMitigationModel> getMitigationsByNames(String[] names);

  public abstract void deleteMitigation(String name);

  public abstract int countMitigations();

  public abstract PolicyMitigationModel getMitigationByName(String name);

  public abstract void insertMitigation(PolicyMitigationModel item);

}
