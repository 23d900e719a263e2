/*
 * Keeps stored application policies in step with a policy item list. Each record is keyed by its
 * sha when it has one and by its package name otherwise. Subclasses supply lookup, insert, delete
 * and listing, and the methods here combine them into find, upsert and a full sync. Lookups,
 * upserts and removals each lock on the store instance, call by call.
 */
package com.gallarix.core.dao;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.PolicyApplicationModel;
import com.gallarix.core.model.policy.PolicyApplicationItem;
import com.gallarix.core.model.policy.PolicyBinaryItem;
import com.gallarix.core.model.policy.PolicyItem;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class ApplicationPolicyStore {

  /**
   * Package name is tried first and sha only when no row matches. Returns null when neither
   * matches.
   */
  public synchronized PolicyApplicationModel findByPackageOrSha(String packageName, String sha) {
    PolicyApplicationModel model = getByPackage(packageName);
    if (model == null) {
      model = getBySha(sha);
    }

    return model;
  }

  public synchronized void upsertApplication(PolicyApplicationModel upsert) {
    PolicyApplicationModel db;
    // Sha wins as the lookup key whenever it is set, the same rule removeApplication and the sweep
    // in applyPolicyItems follow.
    if (upsert.sha == null) {
      db = getByPackage(upsert.packageName);
    } else {
      db = getBySha(upsert.sha);
    }

    if (db == null) {
      insertApplication(upsert);
    } else {
      // A match is updated through clone and re-inserted from the stored object rather than from
      // upsert.
      db.clone(upsert);
      insertApplication(db);
    }
  }

  public void applyPolicyItems(List<PolicyItem> items) {
    HashMap<String, PolicyApplicationModel> updated = new HashMap<>();
    if (CollectionUtils.isNotEmpty(items)) {
      for (PolicyItem item : items) {
        switch (item.getType()) {
          case APPLICATION:
            PolicyApplicationItem appItem = (PolicyApplicationItem) item;
            PolicyApplicationModel appModel = new PolicyApplicationModel(appItem);
            upsertApplication(appModel);
            // Application items are recorded under their package name and binary items under their
            // sha. These are the keys the sweep below checks.
            updated.put(appModel.packageName, appModel);
            break;
          case BINARY:
            PolicyBinaryItem binItem = (PolicyBinaryItem) item;
            PolicyApplicationModel binModel = new PolicyApplicationModel(binItem);
            upsertApplication(binModel);
            updated.put(binModel.sha, binModel);
            break;
          default:
            SdkLogger.verbose("got unsupported type:", item.getType());
        }
      }
    }

    // Sweep example: with a batch of application "a.b" and binary sha "x", the stored rows
    // {package "a.b", no sha} and {sha "x"} stay, and {package "c.d", no sha} is removed. An empty
    // or null batch removes every stored row.
    List<PolicyApplicationModel> dbModels = getAllApplications();
    if (CollectionUtils.isNotEmpty(dbModels)) {
      for (PolicyApplicationModel model : dbModels) {
        boolean removed = false;
        if (model.sha == null) {
          if (!updated.containsKey(model.packageName)) {
            removed = true;
          }
        } else if (!updated.containsKey(model.sha)) {
          removed = true;
        }

        if (removed) {
          removeApplication(model);
          SdkLogger.verbose("Deleting old PolicyApplicationModel:\n", model);
        }
      }
    }
  }

  public synchronized void removeApplication(PolicyApplicationModel item) {
    if (item.sha == null) {
      deleteByPackage(item.packageName);
    } else {
      deleteBySha(item.sha);
    }
  }

  public abstract List<PolicyApplicationModel> getAllApplications();

  public abstract void deleteByPackage(String packageName);

  public abstract void deleteBySha(String sha);

  public abstract PolicyApplicationModel getByPackage(String packageName);

  public abstract void insertApplication(PolicyApplicationModel item);

  public abstract PolicyApplicationModel getBySha(String sha);
}
