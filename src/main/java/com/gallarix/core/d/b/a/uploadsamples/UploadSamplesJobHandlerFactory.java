package com.gallarix.core.d.b.a.uploadsamples;

import android.content.Context;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds UploadSamplesJobHandler from eight providers. get() calls each provider on every call and
 * always returns a new handler.
 */
public final class UploadSamplesJobHandlerFactory implements Factory<UploadSamplesJobHandler> {
  private final l.a.a<Context> contextProvider;
  private final l.a.a<PersistenceManager> sampleStorageProvider;
  private final l.a.a<ServerStatusProvider> sampleSettingsProvider;
  private final l.a.a<RetryingHttpClient> sampleUploaderProvider;
  private final l.a.a<VPNSettingsProvider> settingsProvider;
  private final l.a.a<Utils> utilsProvider;
  private final l.a.a<CommonUtils> commonUtilsProvider;
  private final l.a.a<IJobEnqueue> jobEnqueueProvider;

  public UploadSamplesJobHandlerFactory(l.a.a<Context> contextProvider, 
      l.a.a<PersistenceManager> sampleStorageProvider, 
      l.a.a<ServerStatusProvider> sampleSettingsProvider, 
      l.a.a<RetryingHttpClient> sampleUploaderProvider, 
      l.a.a<VPNSettingsProvider> settingsProvider, 
      l.a.a<Utils> utilsProvider, 
      l.a.a<CommonUtils> commonUtilsProvider, 
      l.a.a<IJobEnqueue> jobEnqueueProvider) {  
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
    // The argument order must follow the handler constructor. Every parameter has a distinct type,
    // so a misordered argument fails to compile rather than wiring the wrong dependency.
    return newInstance(contextProvider.get(), sampleStorageProvider.get(), sampleSettingsProvider.get(), sampleUploaderProvider.get(), settingsProvider.get(), utilsProvider.get(), commonUtilsProvider.get(), jobEnqueueProvider.get());
  }

  /**
   * Static entry point, equivalent to the constructor.
   */
  public static UploadSamplesJobHandlerFactory create(l.a.a<Context> contextProvider, 
      l.a.a<PersistenceManager> sampleStorageProvider, 
      l.a.a<ServerStatusProvider> sampleSettingsProvider, 
      l.a.a<RetryingHttpClient> sampleUploaderProvider, 
      l.a.a<VPNSettingsProvider> settingsProvider, 
      l.a.a<Utils> utilsProvider, 
      l.a.a<CommonUtils> commonUtilsProvider, 
      l.a.a<IJobEnqueue> jobEnqueueProvider) {  
    return new UploadSamplesJobHandlerFactory(contextProvider, sampleStorageProvider, sampleSettingsProvider, sampleUploaderProvider, settingsProvider, utilsProvider, commonUtilsProvider, jobEnqueueProvider);
  }
  
  /** Proxies {@link UploadSamplesJobHandler#UploadSamplesJobHandler} */
  public static UploadSamplesJobHandler newInstance(Context context, PersistenceManager sampleStorage, ServerStatusProvider sampleSettings, RetryingHttpClient sampleUploader, VPNSettingsProvider settingsProvider, Utils utils, CommonUtils commonUtils, IJobEnqueue jobEnqueue) {  
    // Builds the handler directly from ready dependencies, bypassing the providers.
    return new UploadSamplesJobHandler(context, sampleStorage, sampleSettings, sampleUploader, settingsProvider, utils, commonUtils, jobEnqueue);
  }
}
