/*
 * Supplies PropertiesRetrySendMsgHandler instances through the Factory interface from
 * dagger.internal. The constructor stores twenty providers, and get() resolves each one and passes
 * the results by position to the handler's constructor. The static create method only wraps the
 * constructor, so a factory obtained either way behaves the same. The order of the get() arguments
 * must match the handler constructor's parameter order, because position is what pairs each
 * provider with its parameter.
 */
package com.gallarix.core.retry_msg.impl;

import a.b.a.b_2;
import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.gallarix.core.common.UtcTimeUtil;
import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.BatteryUtils;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IUtils;
import com.gallarix.core.common.utils.PropertiesUtils;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.dao.RetryMsgDao;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.detection.HeartbleedDetector;
import com.gallarix.core.detection.adb.AdbPortDetector;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.threats.ThreatsProcessor;
import com.gallarix.core.retry.RetryManager;
import com.gallarix.core.working.WorkingManager;

/**
 * Holds only providers and keeps no handler it has built, so one factory can serve any number of
 * get() calls.
 */
public final class PropertiesRetrySendMsgHandler_Factory
    implements Factory<PropertiesRetrySendMsgHandler> {
  /**
   * None of these providers is called when the factory is built; each is resolved only inside
   * get(), so building the factory creates none of the dependencies.
   */
  private final Provider<RetryManager> retryManagerProvider;

  private final Provider<DevicePropertyDao> devicePropertyDaoProvider;

  private final Provider<IUtils> utilsProvider;

  private final Provider<HeartbleedDetector> heartbleedDetectorProvider;

  /**
   * Android framework types, DevicePolicyManager here and Context below, arrive through providers
   * just like the app's own classes, so this factory looks none of them up itself.
   */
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

  private final Provider<GsonUtils> gsonUtilsProvider;

  private final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  /**
   * The provider type is kept as b_2. It is the seventeenth provider, and it lines up with the
   * seventeenth argument passed in get().
   */
  private final Provider<b_2> vpnUtilsProvider;

  private final Provider<AdbPortDetector> adbPortDetectorProvider;

  private final Provider<BatteryUtils> batteryUtilsProvider;

  private final Provider<UtcTimeUtil> utcTimeUtilProvider;

  /**
   * Stores the twenty providers without calling any of them and without checks. A null provider is
   * accepted here and fails only later, as a NullPointerException when get() dereferences it.
   */
  public PropertiesRetrySendMsgHandler_Factory(
      Provider<RetryManager> retryManagerProvider,
      Provider<DevicePropertyDao> devicePropertyDaoProvider,
      Provider<IUtils> utilsProvider,
      Provider<HeartbleedDetector> heartbleedDetectorProvider,
      Provider<DevicePolicyManager> policyManagerProvider,
      Provider<WorkingManager> workingManagerProvider,
      Provider<VPNSettingsProvider> settingProvider,
      Provider<RetryMsgDao> retryMsgDaoProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider,
      Provider<Context> ctxProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<PropertiesUtils> propertiesUtilsProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<GsonUtils> gsonUtilsProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<b_2> vpnUtilsProvider,
      Provider<AdbPortDetector> adbPortDetectorProvider,
      Provider<BatteryUtils> batteryUtilsProvider,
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
    this.gsonUtilsProvider = gsonUtilsProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
    this.vpnUtilsProvider = vpnUtilsProvider;
    this.adbPortDetectorProvider = adbPortDetectorProvider;
    this.batteryUtilsProvider = batteryUtilsProvider;
    this.utcTimeUtilProvider = utcTimeUtilProvider;
  }

  @Override
  public PropertiesRetrySendMsgHandler get() {
    // Each call builds a new handler and calls get() on all twenty providers in declaration order.
    // Whether two handlers share a dependency depends on how that provider is bound. For example,
    // a singleton-bound PersistenceManager is shared, while an unscoped one is new for each
    // handler.
    return new PropertiesRetrySendMsgHandler(
        retryManagerProvider.get(),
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
        gsonUtilsProvider.get(),
        featureFlagHandlerProvider.get(),
        vpnUtilsProvider.get(),
        adbPortDetectorProvider.get(),
        batteryUtilsProvider.get(),
        utcTimeUtilProvider.get());
  }

  /**
   * Static equivalent of the constructor with no validation or caching, so calling it twice gives
   * two independent factories over the same providers.
   */
  public static PropertiesRetrySendMsgHandler_Factory create(
      Provider<RetryManager> retryManagerProvider,
      Provider<DevicePropertyDao> devicePropertyDaoProvider,
      Provider<IUtils> utilsProvider,
      Provider<HeartbleedDetector> heartbleedDetectorProvider,
      Provider<DevicePolicyManager> policyManagerProvider,
      Provider<WorkingManager> workingManagerProvider,
      Provider<VPNSettingsProvider> settingProvider,
      Provider<RetryMsgDao> retryMsgDaoProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider,
      Provider<Context> ctxProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<PropertiesUtils> propertiesUtilsProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<GsonUtils> gsonUtilsProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<b_2> vpnUtilsProvider,
      Provider<AdbPortDetector> adbPortDetectorProvider,
      Provider<BatteryUtils> batteryUtilsProvider,
      Provider<UtcTimeUtil> utcTimeUtilProvider) {
    return new PropertiesRetrySendMsgHandler_Factory(
        retryManagerProvider,
        devicePropertyDaoProvider,
        utilsProvider,
        heartbleedDetectorProvider,
        policyManagerProvider,
        workingManagerProvider,
        settingProvider,
        retryMsgDaoProvider,
        threatsProcessorProvider,
        ctxProvider,
        commonUtilsProvider,
        persistenceManagerProvider,
        propertiesUtilsProvider,
        policyUtilsProvider,
        gsonUtilsProvider,
        featureFlagHandlerProvider,
        vpnUtilsProvider,
        adbPortDetectorProvider,
        batteryUtilsProvider,
        utcTimeUtilProvider);
  }
}
