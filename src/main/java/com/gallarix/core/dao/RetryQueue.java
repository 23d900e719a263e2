/*
 * Stores retry messages and limits the convenience queries to two report types. The constructor
 * fills typeNames with the names of PROPERTIES_LIST and NETWORK_SECURITY. Each no-argument helper
 * passes that list to a matching abstract ByType query that a subclass supplies. upsert finds a
 * message by target URL within those types, then either inserts the new message or calls clone on
 * the stored one with it and updates that stored object.
 */
package com.gallarix.core.dao;

import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.types.ReportType;

import java.util.ArrayList;
import java.util.List;

public abstract class RetryQueue {
  /**
   * Filled only in the constructor and shared by every helper, so all of them filter on the same
   * two type names.
   */
  private final ArrayList<String> typeNames = new ArrayList<>();

    public RetryQueue() {
        this.typeNames.add(ReportType.PROPERTIES_LIST.name());
        this.typeNames.add(ReportType.NETWORK_SECURITY.name());
    }

    public abstract RetryMsg findByUrl(String targetUrl);

    public abstract int countByUrl(String targetUrl);

    /**
     * Package-private, so outside the package the counts are reached only through countQueued and
     * countSent.
     */
    abstract int countQueuedByType(List<String> typeName);

    abstract int countSentByType(List<String> typeName);

    public abstract RetryMsg findByUrlAndType(String targetUrl, List<String> typeName);

    public abstract List<RetryMsg> getPendingByType(List<String> typeName);

    public abstract List<RetryMsg> getFailedByType(List<String> typeName);

    public abstract List<RetryMsg> getExpiredByType(List<String> typeName);

    public abstract List<RetryMsg> getSentByType(List<String> typeName);

    public abstract boolean hasQueuedByType(List<String> typeName);

    public abstract void update(RetryMsg msg);

    public abstract void insert(RetryMsg msg);

    public abstract void delete(RetryMsg msg);

    public abstract void deleteByUrl(String targetUrl);

    public abstract void deleteAll();

    public int countQueued() {
      return countQueuedByType(typeNames);
    }

    public  int countSent() {
      return countSentByType(typeNames);
    }

  public RetryMsg findByTargetUrl(String targetUrl) {
      return findByUrlAndType(targetUrl, typeNames);
    }

  public List<RetryMsg> getPending() {
      return getPendingByType(typeNames);
    }

  public List<RetryMsg> getFailed() {
      return getFailedByType(typeNames);
    }

  public List<RetryMsg> getExpired() {
      return getExpiredByType(typeNames);
    }

  public List<RetryMsg> getSent() {
      return getSentByType(typeNames);
    }

  public boolean hasQueued() {
      return hasQueuedByType(typeNames);
    }

  /**
   * synchronized stops two upserts on this instance from both finding no row and both inserting;
   * other writers that call insert directly are not covered. msg must be non-null, because its
   * targetUrl is read first.
   */
  public synchronized void upsert(RetryMsg msg) {
        RetryMsg existing = findByTargetUrl(msg.targetUrl);
        if (existing == null) {
            insert(msg);
        } else {
            existing.clone(msg);
            update(existing);
        }
    }
}
