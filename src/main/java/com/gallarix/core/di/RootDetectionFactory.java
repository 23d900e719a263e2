/*
 * Supplies an IRootDetection by gathering six values from their providers: Context, DexExtractor,
 * PersistenceManager, CommonUtils, SdkLogger and ITrackerUtils. It hands them to
 * CoreModule.provideRootDetection. Like the DAO factories, it keeps no instance between calls. The
 * static provideRootDetection runs the same module call for callers that already hold all six
 * values.
 */
package com.gallarix.core.di;

import android.content.Context;

import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootDetectionFactory implements Factory<IRootDetection> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DexExtractor> dexExtractorProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<SdkLogger> sdkLoggerProvider;

  private final Provider<ITrackerUtils> trackerUtilsProvider;

  /**
   * Only stores the module and providers; no provider is queried until get() runs.
   */
  public RootDetectionFactory(
      CoreModule module,
      Provider<Context> contextProvider,
      Provider<DexExtractor> dexExtractorProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<SdkLogger> sdkLoggerProvider,
      Provider<ITrackerUtils> trackerUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dexExtractorProvider = dexExtractorProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.sdkLoggerProvider = sdkLoggerProvider;
    this.trackerUtilsProvider = trackerUtilsProvider;
  }

  @Override
  public IRootDetection get() {
    // The providers are queried in parameter order on every call, so each injection resolves all
    // six dependencies again and the module method runs again.
    return provideRootDetection(
        module,
        contextProvider.get(),
        dexExtractorProvider.get(),
        persistenceManagerProvider.get(),
        commonUtilsProvider.get(),
        sdkLoggerProvider.get(),
        trackerUtilsProvider.get());
  }

  public static RootDetectionFactory create(
      CoreModule module,
      Provider<Context> contextProvider,
      Provider<DexExtractor> dexExtractorProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<SdkLogger> sdkLoggerProvider,
      Provider<ITrackerUtils> trackerUtilsProvider) {
    return new RootDetectionFactory(
        module,
        contextProvider,
        dexExtractorProvider,
        persistenceManagerProvider,
        commonUtilsProvider,
        sdkLoggerProvider,
        trackerUtilsProvider);
  }

  /**
   * The module is the receiver of the call, not a forwarded argument. The remaining six arguments
   * go through to CoreModule.provideRootDetection in the same order.
   */
  public static IRootDetection provideRootDetection(
      CoreModule module,
      Context context,
      DexExtractor dexExtractor,
      PersistenceManager persistenceManager,
      CommonUtils commonUtils,
      SdkLogger sdkLogger,
      ITrackerUtils trackerUtils) {
    // Unlike the other factories here, the result is returned with no Preconditions.checkNotNull.
    // A null from the module reaches the caller, which is why ProvidersComponent marks
    // rootDetection() as @Nullable.
    return module.provideRootDetection(
        context, dexExtractor, persistenceManager, commonUtils, sdkLogger, trackerUtils);
  }
}
