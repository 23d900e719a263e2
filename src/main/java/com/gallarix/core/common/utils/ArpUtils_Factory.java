package com.gallarix.core.common.utils;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import com.gallarix.core.dao.ArpRecordModelDao;

public final class ArpUtils_Factory implements c_2<ArpUtils> {
  private final a_2<ArpRecordModelDao> arpRecordModelDaoProvider;

  public ArpUtils_Factory(a_2<ArpRecordModelDao> arpRecordModelDaoProvider) {
    this.arpRecordModelDaoProvider = arpRecordModelDaoProvider;
  }

  @Override
  public ArpUtils get() {
    return new ArpUtils(arpRecordModelDaoProvider.get());
  }

  public static ArpUtils_Factory create(a_2<ArpRecordModelDao> arpRecordModelDaoProvider) {
    return new ArpUtils_Factory(arpRecordModelDaoProvider);
  }
}
