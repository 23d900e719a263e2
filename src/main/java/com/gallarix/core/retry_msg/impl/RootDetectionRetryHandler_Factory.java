/*
 * Builds RootDetectionRetryHandler instances for the Dagger graph from twenty-three providers, one
 * per constructor dependency. The providers are captured once when the factory is built, by the
 * constructor or the static create method. On each get call, twenty-two of them are resolved and
 * the results are passed positionally to a new handler. The IRootDetection provider is handed over
 * unresolved. The factory shares no other state. Whether two handlers share a dependency depends
 * on the scope of that dependency's binding, not on this class.
 */
package com.gallarix.core.retry_msg.impl;

import a.b.a.VpnUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.gallarix.core.common.DexLoader;
import com.gallarix.core.common.UtcTimeUtil;
import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.prefs.PersistenceManager;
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
 * No caching happens here: every get call constructs a fresh handler. Dependencies that are
 * unscoped in the graph are resolved again on each call.
 */
public final class RootDetectionRetryHandler_Factory implements Factory<RootDetectionRetryHandler> {
  private final Provider<RetryManager> retryManagerProvider;

  private final Provider<DevicePropertyDao> devicePropertyDaoProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<HeartbleedDetector> heartbleedDetectorProvider;

  private final Provider<DevicePolicyManager> policyManagerProvider;

  private final Provider<WorkingManager> workingManagerProvider;

  private final Provider<VPNSettingsProvider> settingProvider;

  private final Provider<RetryMsgDao> retryMsgDaoProvider;

  private final Provider<ThreatsProcessor> threatsProcessorProvider;

  private final Provider<Context> ctxProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<PropertiesUtils> propertiesUtilsProvider;

  private final Provider<IPolicyUtils> policyUtilsProvider;

  /**
   * This is the only provider that get passes through as a Provider rather than calling it. The
   * handler can therefore resolve IRootDetection later, or more than once, instead of receiving
   * one fixed instance when it is built.
   */
  private final Provider<IRootDetection> rootDetectionHelperProvider;

  private final Provider<GsonUtils> gsonUtilsProvider;

  private final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  private final Provider<VpnUtils> vpnUtilsProvider;

  private final Provider<AdbPortDetector> adbPortDetectorProvider;

  private final Provider<RootDetector> rootDetectorProvider;

  private final Provider<DexLoader> dexLoaderProvider;

  private final Provider<BatteryUtils> batteryUtilsProvider;

  private final Provider<UtcTimeUtil> utcTimeUtilProvider;

  /**
   * Only stores the providers; none is called here, so no dependency is created until get runs.
   * Parameter order matches the field list and the create method. A caller that swaps two
   * providers of the same type would compile but wire the wrong dependency.
   */
  public RootDetectionRetryHandler_Factory(Provider<RetryManager> retryManagerProvider,
      Provider<DevicePropertyDao> devicePropertyDaoProvider, Provider<Utils> utilsProvider,
      Provider<HeartbleedDetector> heartbleedDetectorProvider,
      Provider<DevicePolicyManager> policyManagerProvider,
      Provider<WorkingManager> workingManagerProvider,
      Provider<VPNSettingsProvider> settingProvider, Provider<RetryMsgDao> retryMsgDaoProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider, Provider<Context> ctxProvider,
      Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager> persistenceManagerProvider,
      Provider<PropertiesUtils> propertiesUtilsProvider, Provider<IPolicyUtils> policyUtilsProvider,
      Provider<IRootDetection> rootDetectionHelperProvider, Provider<GsonUtils> gsonUtilsProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider, Provider<VpnUtils> vpnUtilsProvider,
      Provider<AdbPortDetector> adbPortDetectorProvider, Provider<RootDetector> rootDetectorProvider,
      Provider<DexLoader> dexLoaderProvider, Provider<BatteryUtils> batteryUtilsProvider,
      Provider<UtcTimeUtil> utcTimeUtilProvider) {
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

  /**
   * Each call resolves twenty-two providers in declaration order, left to right, and builds one
   * handler. If any provider throws, no handler is created. Calls to providers earlier in the list
   * may already have run by then.
   */
  @Override
  public RootDetectionRetryHandler get() {
    // Argument positions must line up with the RootDetectionRetryHandler constructor parameters
    // one for one. For example, retryManagerProvider.get() fills the first slot and
    // utcTimeUtilProvider.get() the twenty-third. The fifteenth slot gets
    // rootDetectionHelperProvider itself, not its value. Adding or reordering a dependency means
    // changing the fields, the constructor, this call and create together.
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
   * Static entry point that generated component code can use instead of the constructor. It
   * forwards all twenty-three providers unchanged, so it has the same ordering contract and the
   * same lack of eager resolution.
   */
  public static RootDetectionRetryHandler_Factory create(Provider<RetryManager> retryManagerProvider,
      Provider<DevicePropertyDao> devicePropertyDaoProvider, Provider<Utils> utilsProvider,
      Provider<HeartbleedDetector> heartbleedDetectorProvider,
      Provider<DevicePolicyManager> policyManagerProvider,
      Provider<WorkingManager> workingManagerProvider,
      Provider<VPNSettingsProvider> settingProvider, Provider<RetryMsgDao> retryMsgDaoProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider, Provider<Context> ctxProvider,
      Provider<CommonUtils> commonUtilsProvider, Provider<PersistenceManager> persistenceManagerProvider,
      Provider<PropertiesUtils> propertiesUtilsProvider, Provider<IPolicyUtils> policyUtilsProvider,
      Provider<IRootDetection> rootDetectionHelperProvider, Provider<GsonUtils> gsonUtilsProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider, Provider<VpnUtils> vpnUtilsProvider,
      Provider<AdbPortDetector> adbPortDetectorProvider, Provider<RootDetector> rootDetectorProvider,
      Provider<DexLoader> dexLoaderProvider, Provider<BatteryUtils> batteryUtilsProvider,
      Provider<UtcTimeUtil> utcTimeUtilProvider) {
    // Returns a new factory on every call; no factory instance is shared or reused across calls.
    return new RootDetectionRetryHandler_Factory(retryManagerProvider, devicePropertyDaoProvider, utilsProvider, heartbleedDetectorProvider, policyManagerProvider, workingManagerProvider, settingProvider, retryMsgDaoProvider, threatsProcessorProvider, ctxProvider, commonUtilsProvider, persistenceManagerProvider, propertiesUtilsProvider, policyUtilsProvider, rootDetectionHelperProvider, gsonUtilsProvider, featureFlagHandlerProvider, vpnUtilsProvider, adbPortDetectorProvider, rootDetectorProvider, dexLoaderProvider, batteryUtilsProvider, utcTimeUtilProvider);
  }
}
