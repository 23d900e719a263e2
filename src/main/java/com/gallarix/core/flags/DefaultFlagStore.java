/*
 * A FlagStore that keeps nothing: mutators do nothing, and store and isSet always return false, so
 * no flag ever reads as set.
 */
package com.gallarix.core.flags;

public class DefaultFlagStore implements FlagStore {
    @Override
    public void clear() {

    }

    @Override
    public void save(String flagName) {

    }

    @Override
    public boolean store(String flagId, boolean replaceExisting) {
        return false;
    }

    @Override
    public boolean isSet(String flagId) {
        return false;
    }

    @Override
    public void remove(String flagId) {
    }
}
