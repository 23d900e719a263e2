/*
 * Deprecated contract with two operations, counting and deleting all stored entries.
 */
package com.gallarix.core.dao;

@Deprecated
public abstract class ScannedAppStore {
  public abstract int count();

  public abstract void deleteAll();
}
