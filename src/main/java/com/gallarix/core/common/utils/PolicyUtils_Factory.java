/*
 * Builds PolicyUtils for Dagger from eight Providers, one per constructor argument. get() resolves
 * every provider and calls newInstance on each call, so the factory caches nothing and each call
 * returns a new PolicyUtils; any reuse depends on the component that holds the factory. create
 * wraps a set of providers in a factory, and newInstance passes ready objects to the constructor
 * in the same argument order.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.signature.MalwareManager;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The final fields are set once in the constructor, and the factory keeps providers rather than
 * resolved instances.
 */
public final class PolicyUtils_Factory implements Factory<PolicyUtils> {
    private final Provider<PolicyActionParamDao> policyActionParamModelDaoProvider;

    private final Provider<PolicyMitigationStore> policyMitigationModelDaoProvider;

    private final Provider<ApplicationPolicyStore> policyApplicationModelDaoProvider;

    private final Provider<PolicyGroupStore> policyGroupModelDaoProvider;

    private final Provider<GsonConverter> gsonUtilsProvider;

    private final Provider<MalwareManager> malwareDetectionProvider;

    private final Provider<BasicThreatUtils> basicThreatUtilsProvider;

    private final Provider<Utils> utilsProvider;

    /**
     * Takes the providers in constructor order and only stores them; none is asked for a value
     * until get runs.
     */
    public PolicyUtils_Factory(Provider<PolicyActionParamDao> policyActionParamModelDaoProvider,
      Provider<PolicyMitigationStore> policyMitigationModelDaoProvider,
      Provider<ApplicationPolicyStore> policyApplicationModelDaoProvider,
      Provider<PolicyGroupStore> policyGroupModelDaoProvider,
      Provider<GsonConverter> gsonUtilsProvider,
      Provider<MalwareManager> malwareDetectionProvider,
      Provider<BasicThreatUtils> basicThreatUtilsProvider,
      Provider<Utils> utilsProvider) {  
    this.policyActionParamModelDaoProvider = policyActionParamModelDaoProvider;
    this.policyMitigationModelDaoProvider = policyMitigationModelDaoProvider;
    this.policyApplicationModelDaoProvider = policyApplicationModelDaoProvider;
    this.policyGroupModelDaoProvider = policyGroupModelDaoProvider;
    this.gsonUtilsProvider = gsonUtilsProvider;
    this.malwareDetectionProvider = malwareDetectionProvider;
    this.basicThreatUtilsProvider = basicThreatUtilsProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public PolicyUtils get() {  
    // Providers are resolved in constructor order; a provider that makes a new object on each get
    // gives each PolicyUtils its own collaborator.
    return newInstance(policyActionParamModelDaoProvider.get(), policyMitigationModelDaoProvider.get(), policyApplicationModelDaoProvider.get(), policyGroupModelDaoProvider.get(), gsonUtilsProvider.get(), malwareDetectionProvider.get(), basicThreatUtilsProvider.get(), utilsProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory without resolving any of
   * them.
   */
  public static PolicyUtils_Factory create(Provider<PolicyActionParamDao> policyActionParamModelDaoProvider,
      Provider<PolicyMitigationStore> policyMitigationModelDaoProvider,
      Provider<ApplicationPolicyStore> policyApplicationModelDaoProvider,
      Provider<PolicyGroupStore> policyGroupModelDaoProvider,
      Provider<GsonConverter> gsonUtilsProvider,
      Provider<MalwareManager> malwareDetectionProvider,
      Provider<BasicThreatUtils> basicThreatUtilsProvider,
      Provider<Utils> utilsProvider) {  
    return new PolicyUtils_Factory(policyActionParamModelDaoProvider, policyMitigationModelDaoProvider, policyApplicationModelDaoProvider, policyGroupModelDaoProvider, gsonUtilsProvider, malwareDetectionProvider, basicThreatUtilsProvider, utilsProvider);
  }

  /**
   * Lets code that already holds the collaborators build a PolicyUtils without going through
   * providers.
   */
  public static PolicyUtils newInstance(PolicyActionParamDao policyActionParamModelDao,
      PolicyMitigationStore policyMitigationModelDao,
      ApplicationPolicyStore policyApplicationModelDao,
      PolicyGroupStore policyGroupModelDao,
      GsonConverter gsonUtils,
      MalwareManager malwareDetection,
      BasicThreatUtils basicThreatUtils,
      Utils utils) {  
    return new PolicyUtils(policyActionParamModelDao, policyMitigationModelDao, policyApplicationModelDao, policyGroupModelDao, gsonUtils, malwareDetection, basicThreatUtils, utils);
  }
}
