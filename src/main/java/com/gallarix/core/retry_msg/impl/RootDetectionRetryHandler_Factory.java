package com.gallarix.core.retry_msg.impl;

import a.b.a.VpnUtils;
import a.c.a.c.c_2;
import a.c.b.a.a_2;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.gallarix.core.common.DexLoader;
import com.gallarix.core.common.UtcTimeUtil;
import com.gallarix.core.common.k.FeatureFlagHandler;
import com.gallarix.core.common.o.PersistenceManager;
import com.gallarix.core.common.utils.BatteryUtils;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.PropertiesUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.d.DevicePropertyDao;
import com.gallarix.core.d.RetryMsgDao;
import com.gallarix.core.e.HeartbleedDetector;
import com.gallarix.core.e.c.AdbPortDetector;
import com.gallarix.core.e.e.RootDetector;
import com.gallarix.core.g.GsonUtils;
import com.gallarix.core.k.ThreatsProcessor;
import com.gallarix.core.m.RetryManager;
import com.gallarix.core.n.WorkingManager;

/**
 * Builds RootDetectionRetryHandler from twenty-three stored sources, one per constructor parameter
 * of the handler. Field order follows the handler's parameter order so that get() reads in the
 * same sequence.
 */
public final class RootDetectionRetryHandler_Factory implements c_2<RootDetectionRetryHandler> {
  private final a_2<RetryManager> retryManagerProvider;

  private final a_2<DevicePropertyDao> devicePropertyDaoProvider;

  private final a_2<Utils> utilsProvider;

  private final a_2<HeartbleedDetector> heartbleedDetectorProvider;

  private final a_2<DevicePolicyManager> policyManagerProvider;

  private final a_2<WorkingManager> workingManagerProvider;

  private final a_2<VPNSettingsProvider> settingProvider;

  private final a_2<RetryMsgDao> retryMsgDaoProvider;

  private final a_2<ThreatsProcessor> threatsProcessorProvider;

  private final a_2<Context> ctxProvider;

  private final a_2<CommonUtils> commonUtilsProvider;

  private final a_2<PersistenceManager> persistenceManagerProvider;

  private final a_2<PropertiesUtils> propertiesUtilsProvider;

  private final a_2<IPolicyUtils> policyUtilsProvider;

  private final a_2<IRootDetection> rootDetectionHelperProvider;

  private final a_2<GsonUtils> gsonUtilsProvider;

  private final a_2<FeatureFlagHandler> featureFlagHandlerProvider;

  private final a_2<VpnUtils> vpnUtilsProvider;

  private final a_2<AdbPortDetector> adbPortDetectorProvider;

  private final a_2<RootDetector> rootDetectorProvider;

  private final a_2<DexLoader> dexLoaderProvider;

  private final a_2<BatteryUtils> batteryUtilsProvider;

  private final a_2<UtcTimeUtil> utcTimeUtilProvider;

  /**
   * Stores the arguments as given, with no null checks. A null argument surfaces only in get(): as
   * a NullPointerException for every field on which get() is called, or as a null handed straight
   * to the handler for rootDetectionHelperProvider.
   */
  public RootDetectionRetryHandler_Factory(a_2<RetryManager> retryManagerProvider,
      a_2<DevicePropertyDao> devicePropertyDaoProvider, a_2<Utils> utilsProvider,
      a_2<HeartbleedDetector> heartbleedDetectorProvider,
      a_2<DevicePolicyManager> policyManagerProvider,
      a_2<WorkingManager> workingManagerProvider,
      a_2<VPNSettingsProvider> settingProvider, a_2<RetryMsgDao> retryMsgDaoProvider,
      a_2<ThreatsProcessor> threatsProcessorProvider, a_2<Context> ctxProvider,
      a_2<CommonUtils> commonUtilsProvider, a_2<PersistenceManager> persistenceManagerProvider,
      a_2<PropertiesUtils> propertiesUtilsProvider, a_2<IPolicyUtils> policyUtilsProvider,
      a_2<IRootDetection> rootDetectionHelperProvider, a_2<GsonUtils> gsonUtilsProvider,
      a_2<FeatureFlagHandler> featureFlagHandlerProvider, a_2<VpnUtils> vpnUtilsProvider,
      a_2<AdbPortDetector> adbPortDetectorProvider, a_2<RootDetector> rootDetectorProvider,
      a_2<DexLoader> dexLoaderProvider, a_2<BatteryUtils> batteryUtilsProvider,
      a_2<UtcTimeUtil> utcTimeUtilProvider) {
    this.retryManagerProvider = retryManagerProvider;
    this.devicePropertyDaoProvider = devicePropertyDaoProvider;
    this.utilsProvider = utilsProvider;
    this.heartbleedDetectorProvider = heartbleedDetectorProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.workingManagerProvider = workingManagerProvider;
    this.settingProvider = settingProvider;
    this.retryMsgDaoProvider = retryMsgDaoProvider;
    this.threatsProcessorProvider = threatsProcessorProvider;
    this.ctxProvider = ctxProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.propertiesUtilsProvider = propertiesUtilsProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.rootDetectionHelperProvider = rootDetectionHelperProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
    this.vpnUtilsProvider = vpnUtilsProvider;
    this.adbPortDetectorProvider = adbPortDetectorProvider;
    this.rootDetectorProvider = rootDetectorProvider;
    this.dexLoaderProvider = dexLoaderProvider;
    this.batteryUtilsProvider = batteryUtilsProvider;
    this.utcTimeUtilProvider = utcTimeUtilProvider;
  }

  @Override
  public RootDetectionRetryHandler get() {
    // Every call builds a new handler and calls get() on each stored field in argument order, left
    // to right as Java evaluates arguments. Whether the handlers share dependency instances
    // depends only on what those get() calls return.
    return new RootDetectionRetryHandler(retryManagerProvider.get(),
        devicePropertyDaoProvider.get(),
        utilsProvider.get(),
        heartbleedDetectorProvider.get(),
        policyManagerProvider.get(),
        workingManagerProvider.get(),
        settingProvider.get(),
        retryMsgDaoProvider.get(),
        threatsProcessorProvider.get(),
        ctxProvider.get(),
        commonUtilsProvider.get(),
        persistenceManagerProvider.get(),
        propertiesUtilsProvider.get(),
        policyUtilsProvider.get(),
        rootDetectionHelperProvider,
        gsonUtilsProvider.get(),
        featureFlagHandlerProvider.get(),
        vpnUtilsProvider.get(),
        adbPortDetectorProvider.get(),
        rootDetectorProvider.get(),
        dexLoaderProvider.get(),
        batteryUtilsProvider.get(),
        utcTimeUtilProvider.get());
  }

  /**
   * Static entry point with the same parameter list and order as the constructor. It adds no
   * checks and no caching, so each call yields a separate factory.
   */
  public static RootDetectionRetryHandler_Factory create(a_2<RetryManager> retryManagerProvider,
      a_2<DevicePropertyDao> devicePropertyDaoProvider, a_2<Utils> utilsProvider,
      a_2<HeartbleedDetector> heartbleedDetectorProvider,
      a_2<DevicePolicyManager> policyManagerProvider,
      a_2<WorkingManager> workingManagerProvider,
      a_2<VPNSettingsProvider> settingProvider, a_2<RetryMsgDao> retryMsgDaoProvider,
      a_2<ThreatsProcessor> threatsProcessorProvider, a_2<Context> ctxProvider,
      a_2<CommonUtils> commonUtilsProvider, a_2<PersistenceManager> persistenceManagerProvider,
      a_2<PropertiesUtils> propertiesUtilsProvider, a_2<IPolicyUtils> policyUtilsProvider,
      a_2<IRootDetection> rootDetectionHelperProvider, a_2<GsonUtils> gsonUtilsProvider,
      a_2<FeatureFlagHandler> featureFlagHandlerProvider, a_2<VpnUtils> vpnUtilsProvider,
      a_2<AdbPortDetector> adbPortDetectorProvider, a_2<RootDetector> rootDetectorProvider,
      a_2<DexLoader> dexLoaderProvider, a_2<BatteryUtils> batteryUtilsProvider,
      a_2<UtcTimeUtil> utcTimeUtilProvider) {
    // Arguments are forwarded positionally. Keep this list in step with the constructor if a
    // dependency is added, removed or moved.
    return new RootDetectionRetryHandler_Factory(retryManagerProvider, devicePropertyDaoProvider, utilsProvider, heartbleedDetectorProvider, policyManagerProvider, workingManagerProvider, settingProvider, retryMsgDaoProvider, threatsProcessorProvider, ctxProvider, commonUtilsProvider, persistenceManagerProvider, propertiesUtilsProvider, policyUtilsProvider, rootDetectionHelperProvider, gsonUtilsProvider, featureFlagHandlerProvider, vpnUtilsProvider, adbPortDetectorProvider, rootDetectorProvider, dexLoaderProvider, batteryUtilsProvider, utcTimeUtilProvider);
  }
}
