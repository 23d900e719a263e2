/*
 * Writable key-value store extending BaseStore with typed put methods, key lookup, a size count,
 * and named child stores that putStore can nest.
 */
package com.gallarix.common.storage;

import java.math.BigInteger;

public interface KeyValueStore extends BaseStore {
    void putInt(String key, int value);

    void putStore(String key, BaseStore value);

    void putString(String key, String value);

    void putBigInteger(String key, BigInteger value);

    void putBoolean(String key, boolean value);

    boolean containsKey(String key);

    KeyValueStore getChild(String name);

    int size();
}
