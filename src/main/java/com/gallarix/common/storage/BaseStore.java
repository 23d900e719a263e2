package com.gallarix.common.storage;

/**
 * A value that a KeyValueStore can hold under a key, either a nested store or a leaf; the
 * KeyValueStore methods add and read the values.
 */
public interface BaseStore {
}
