/*
 * Declares the event table's queries and adds batch helpers: insertInTransaction forwards to
 * insertAll, and deleteByKeys calls deleteByKey once per (hash, path) key.
 */
package com.velrino.zonealarm.mobilesecurity.Events.db;

import java.util.List;

abstract class AppEventDao {

    abstract void insertAll(List<AppEvent> users);

    void insertInTransaction(List<AppEvent> appEvents){
        insertAll(appEvents);
    }

    abstract List<AppEvent> getEventsSince(long since);

    abstract void deleteByKey(String hash, String path);

    void deleteByKeys(List<AppEvent.EventKey> keys){
        for (AppEvent.EventKey key : keys) {
            deleteByKey(key.getHash(), key.getPath());
        }
    }
}
