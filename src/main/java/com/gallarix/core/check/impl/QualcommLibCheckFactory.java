/*
 * Dagger factory for QualcommLibCheck, whose only dependency is a PersistenceManager provider.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class QualcommLibCheckFactory implements Factory<QualcommLibCheck> {
  private final javax.inject.Provider<PersistenceManager> securityStateProvider;

  public QualcommLibCheckFactory(javax.inject.Provider<PersistenceManager> securityStateProvider) {
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public QualcommLibCheck get() {
    // Asks the provider on every call and returns a new check each time.
    return newInstance(securityStateProvider.get());
  }

  public static QualcommLibCheckFactory create(
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    return new QualcommLibCheckFactory(securityStateProvider);
  }

  /**
   * Direct construction from a ready PersistenceManager, used by get.
   */
  public static QualcommLibCheck newInstance(PersistenceManager securityState) {
    return new QualcommLibCheck(securityState);
  }
}
