/*
 * Supplies ThreatListRetrySendMsgHandler instances for dependency injection through the Dagger
 * Factory interface. It stores one javax.inject Provider for each of the handler's thirteen
 * constructor arguments. On every get call it asks each provider for a value and passes the
 * results to the handler constructor in the same order. The providers are only stored at
 * construction and are not called until get runs.
 */
package com.gallarix.core.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.gallarix.core.analysis.tracking.FastAnalysisTracker;
import com.gallarix.core.api.OddApi;
import com.gallarix.core.api.PolicyApiHandler;
import com.gallarix.core.api.threatfactors.AppThreatFactorsUtils;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.detection.MalwareDetection;
import com.gallarix.core.detection.ThreatsProcessor;
import com.gallarix.core.indicator.WorkingManager;
import com.gallarix.core.json.GsonUtils;

public final class ThreatListRetrySendMsgHandler_Factory implements Factory<ThreatListRetrySendMsgHandler> {
  /**
   * Each final field holds the Provider for one handler constructor parameter and is set once in
   * the constructor.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<MalwareDetection> malwareDetectionProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<FastAnalysisTracker> fastAnalysisTrackerProvider;

  private final Provider<IPolicyUtils> policyUtilsProvider;

  private final Provider<PolicyApiHandler> policyApiHandlerProvider;

  private final Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;

  private final Provider<WorkingManager> workingIndicatorManagerProvider;

  private final Provider<OddApi> oddApiProvider;

  private final Provider<IJobEnqueue> jobEnqueueProvider;

  private final Provider<ThreatsProcessor> threatsProcessorProvider;

  private final Provider<GsonUtils> gsonUtilsProvider;

  /**
   * Only stores the providers. The parameter order matches the handler's constructor, which get
   * relies on.
   */
  public ThreatListRetrySendMsgHandler_Factory(
      Provider<Context> appContextProvider,
      Provider<Utils> utilsProvider,
      Provider<MalwareDetection> malwareDetectionProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<FastAnalysisTracker> fastAnalysisTrackerProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<PolicyApiHandler> policyApiHandlerProvider,
      Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider,
      Provider<WorkingManager> workingIndicatorManagerProvider,
      Provider<OddApi> oddApiProvider,
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    this.appContextProvider = appContextProvider;
    this.utilsProvider = utilsProvider;
    this.malwareDetectionProvider = malwareDetectionProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.fastAnalysisTrackerProvider = fastAnalysisTrackerProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.policyApiHandlerProvider = policyApiHandlerProvider;
    this.appThreatFactorsUtilsProvider = appThreatFactorsUtilsProvider;
    this.workingIndicatorManagerProvider = workingIndicatorManagerProvider;
    this.oddApiProvider = oddApiProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.threatsProcessorProvider = threatsProcessorProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same parameters in the same order.
   */
  public static ThreatListRetrySendMsgHandler_Factory create(
      Provider<Context> appContextProvider,
      Provider<Utils> utilsProvider,
      Provider<MalwareDetection> malwareDetectionProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<FastAnalysisTracker> fastAnalysisTrackerProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<PolicyApiHandler> policyApiHandlerProvider,
      Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider,
      Provider<WorkingManager> workingIndicatorManagerProvider,
      Provider<OddApi> oddApiProvider,
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider,
      Provider<GsonUtils> gsonUtilsProvider) {
    return new ThreatListRetrySendMsgHandler_Factory(
        appContextProvider,
        utilsProvider,
        malwareDetectionProvider,
        persistenceManagerProvider,
        fastAnalysisTrackerProvider,
        policyUtilsProvider,
        policyApiHandlerProvider,
        appThreatFactorsUtilsProvider,
        workingIndicatorManagerProvider,
        oddApiProvider,
        jobEnqueueProvider,
        threatsProcessorProvider,
        gsonUtilsProvider);
  }

  @Override
  public ThreatListRetrySendMsgHandler get() {
    // Each call builds a new handler and calls every provider again, so whether dependencies are
    // shared between handlers depends on each provider's scope. Arguments are passed by position,
    // so any change to the handler's constructor signature must be mirrored here, in the
    // constructor and in create.
    return new ThreatListRetrySendMsgHandler(
        appContextProvider.get(),
        utilsProvider.get(),
        malwareDetectionProvider.get(),
        persistenceManagerProvider.get(),
        fastAnalysisTrackerProvider.get(),
        policyUtilsProvider.get(),
        policyApiHandlerProvider.get(),
        appThreatFactorsUtilsProvider.get(),
        workingIndicatorManagerProvider.get(),
        oddApiProvider.get(),
        jobEnqueueProvider.get(),
        threatsProcessorProvider.get(),
        gsonUtilsProvider.get());
  }
}
