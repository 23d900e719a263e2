package com.gallarix.core.retry_msg.impl;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import com.gallarix.core.app_manager.AppList;
import com.gallarix.core.common.persistence.PersistenceManager;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.apis.AppListClientApiMethod;

/**
 * Each get() builds a new handler, calling get() on every provider field at that moment, so no
 * instance is shared between calls.
 */
public final class AppListRetrySendMsgHandler_Factory implements c_2<AppListRetrySendMsgHandler> {
  private final a_2<Utils> utilsProvider;

  private final a_2<AppList> appListProvider;

  private final a_2<AppListClientApiMethod> appListApiProvider;

  private final a_2<PersistenceManager> persistenceManagerProvider;

  private final a_2<GsonUtils> gsonUtilsProvider;

  public AppListRetrySendMsgHandler_Factory(
      a_2<Utils> utilsProvider,
      a_2<AppList> appListProvider,
      a_2<AppListClientApiMethod> appListApiProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<GsonUtils> gsonUtilsProvider) {
    this.utilsProvider = utilsProvider;
    this.appListProvider = appListProvider;
    this.appListApiProvider = appListApiProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
  }

  @Override
  public AppListRetrySendMsgHandler get() {
    // The argument order must match the handler constructor: utils, app list, API method,
    // persistence manager, Gson utils.
    return new AppListRetrySendMsgHandler(
        utilsProvider.get(),
        appListProvider.get(),
        appListApiProvider.get(),
        persistenceManagerProvider.get(),
        gsonUtilsProvider.get());
  }

  /**
   * Same as the constructor, with the providers passed through unchanged.
   */
  public static AppListRetrySendMsgHandler_Factory create(
      a_2<Utils> utilsProvider,
      a_2<AppList> appListProvider,
      a_2<AppListClientApiMethod> appListApiProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<GsonUtils> gsonUtilsProvider) {
    return new AppListRetrySendMsgHandler_Factory(
        utilsProvider,
        appListProvider,
        appListApiProvider,
        persistenceManagerProvider,
        gsonUtilsProvider);
  }
}
