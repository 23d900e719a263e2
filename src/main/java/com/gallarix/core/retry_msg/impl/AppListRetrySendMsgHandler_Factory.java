/*
 * Builds AppListRetrySendMsgHandler instances for Dagger from five providers, one per constructor
 * argument. The providers are stored once. Each get() call asks every provider for a value at that
 * moment and builds a new handler, passing the values in the constructor's order. create is a
 * static shortcut for the constructor.
 */
package com.gallarix.core.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.app_manager.AppList;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.apis.AppListClientApiMethod;

public final class AppListRetrySendMsgHandler_Factory implements Factory<AppListRetrySendMsgHandler> {
  private final Provider<Utils> utilsProvider;

  private final Provider<AppList> appListProvider;

  /**
   * Supplies the AppListClientApiMethod argument even though its name is shorter.
   */
  private final Provider<AppListClientApiMethod> appListApiProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<GsonUtils> gsonUtilsProvider;

  public AppListRetrySendMsgHandler_Factory(
      Provider<Utils> utilsProvider,
      Provider<AppList> appListProvider,
      Provider<AppListClientApiMethod> appListApiProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    this.utilsProvider = utilsProvider;
    this.appListProvider = appListProvider;
    this.appListApiProvider = appListApiProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
  }

  /**
   * The providers are read on every call, in argument order: Utils, AppList,
   * AppListClientApiMethod, PersistenceManager, then GsonUtils.
   */
  @Override
  public AppListRetrySendMsgHandler get() {
    return new AppListRetrySendMsgHandler(
        utilsProvider.get(),
        appListProvider.get(),
        appListApiProvider.get(),
        persistenceManagerProvider.get(),
        gsonUtilsProvider.get());
  }

  public static AppListRetrySendMsgHandler_Factory create(
      Provider<Utils> utilsProvider,
      Provider<AppList> appListProvider,
      Provider<AppListClientApiMethod> appListApiProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    return new AppListRetrySendMsgHandler_Factory(
        utilsProvider,
        appListProvider,
        appListApiProvider,
        persistenceManagerProvider,
        gsonUtilsProvider);
  }
}
