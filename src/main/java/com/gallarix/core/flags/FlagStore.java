/*
 * Declares operations on flags keyed by a string id: clear, save, store, check and remove.
 */
package com.gallarix.core.flags;

public interface FlagStore {
    void clear();
    void save(String flagId);
    boolean store(String flagId, boolean replaceExisting);
    boolean isSet(String flagId);
    void remove(String flagId);
}
