/*
 * Supplies ArpUtils instances for dependency injection: each get call builds a new ArpUtils from
 * whatever DAO the stored provider returns at that moment, and create is a static shortcut for the
 * constructor.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.dao.ArpRecordModelDao;

public final class ArpUtils_Factory implements Factory<ArpUtils> {
  private final Provider<ArpRecordModelDao> arpRecordModelDaoProvider;

  public ArpUtils_Factory(Provider<ArpRecordModelDao> arpRecordModelDaoProvider) {
    this.arpRecordModelDaoProvider = arpRecordModelDaoProvider;
  }

  @Override
  public ArpUtils get() {
    return new ArpUtils(arpRecordModelDaoProvider.get());
  }

  public static ArpUtils_Factory create(Provider<ArpRecordModelDao> arpRecordModelDaoProvider) {
    return new ArpUtils_Factory(arpRecordModelDaoProvider);
  }
}
