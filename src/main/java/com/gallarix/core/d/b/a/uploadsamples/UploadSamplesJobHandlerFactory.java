/*
 * Dagger factory for UploadSamplesJobHandler holding one javax.inject.Provider per constructor
 * argument. get() resolves all eight providers on each call and passes the values, in constructor
 * order, to newInstance(), which calls the handler constructor. create() builds the factory from
 * the same providers. The order is context, persistence manager, server status provider, HTTP
 * client, VPN settings provider, utils, common utils, job enqueuer, and it must match across the
 * constructor, create() and newInstance().
 */
package com.gallarix.core.d.b.a.uploadsamples;

import android.content.Context;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.configuration.VPNSettingsProvider;
import dagger.internal.Factory;

public final class UploadSamplesJobHandlerFactory implements Factory<UploadSamplesJobHandler> {
  /**
   * Supplies the injected Context that the handler keeps for finding the samples directory in
   * uploadSample().
   */
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<PersistenceManager> sampleStorageProvider;
  /**
   * Supplies the ServerStatusProvider, which the handler holds as sampleSettings and reads for the
   * retry delay after a no-response error.
   */
  private final javax.inject.Provider<ServerStatusProvider> sampleSettingsProvider;
  private final javax.inject.Provider<RetryingHttpClient> sampleUploaderProvider;
  /**
   * Supplies the VPNSettingsProvider whose settings give the sample upload URL.
   */
  private final javax.inject.Provider<VPNSettingsProvider> settingsProvider;
  private final javax.inject.Provider<Utils> utilsProvider;
  private final javax.inject.Provider<CommonUtils> commonUtilsProvider;
  private final javax.inject.Provider<IJobEnqueue> jobEnqueueProvider;

  public UploadSamplesJobHandlerFactory(javax.inject.Provider<Context> contextProvider, 
      javax.inject.Provider<PersistenceManager> sampleStorageProvider, 
      javax.inject.Provider<ServerStatusProvider> sampleSettingsProvider, 
      javax.inject.Provider<RetryingHttpClient> sampleUploaderProvider, 
      javax.inject.Provider<VPNSettingsProvider> settingsProvider, 
      javax.inject.Provider<Utils> utilsProvider, 
      javax.inject.Provider<CommonUtils> commonUtilsProvider, 
      javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {  
    this.contextProvider = contextProvider;
    this.sampleStorageProvider = sampleStorageProvider;
    this.sampleSettingsProvider = sampleSettingsProvider;
    this.sampleUploaderProvider = sampleUploaderProvider;
    this.settingsProvider = settingsProvider;
    this.utilsProvider = utilsProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
  }

  @Override
  public UploadSamplesJobHandler get() {  
    // Each handler built here gets the values the providers return at that moment; whether
    // repeated calls share collaborators depends on the provider bindings.
    return newInstance(contextProvider.get(), sampleStorageProvider.get(), sampleSettingsProvider.get(), sampleUploaderProvider.get(), settingsProvider.get(), utilsProvider.get(), commonUtilsProvider.get(), jobEnqueueProvider.get());
  }

  public static UploadSamplesJobHandlerFactory create(javax.inject.Provider<Context> contextProvider, 
      javax.inject.Provider<PersistenceManager> sampleStorageProvider, 
      javax.inject.Provider<ServerStatusProvider> sampleSettingsProvider, 
      javax.inject.Provider<RetryingHttpClient> sampleUploaderProvider, 
      javax.inject.Provider<VPNSettingsProvider> settingsProvider, 
      javax.inject.Provider<Utils> utilsProvider, 
      javax.inject.Provider<CommonUtils> commonUtilsProvider, 
      javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {  
    return new UploadSamplesJobHandlerFactory(contextProvider, sampleStorageProvider, sampleSettingsProvider, sampleUploaderProvider, settingsProvider, utilsProvider, commonUtilsProvider, jobEnqueueProvider);
  }
  
  /** Proxies {@link UploadSamplesJobHandler#UploadSamplesJobHandler} */
  public static UploadSamplesJobHandler newInstance(Context context, PersistenceManager sampleStorage, ServerStatusProvider sampleSettings, RetryingHttpClient sampleUploader, VPNSettingsProvider settingsProvider, Utils utils, CommonUtils commonUtils, IJobEnqueue jobEnqueue) {  
    // Positional call in which every parameter type differs, so swapping two arguments would not
    // compile.
    return new UploadSamplesJobHandler(context, sampleStorage, sampleSettings, sampleUploader, settingsProvider, utils, commonUtils, jobEnqueue);
  }
}
