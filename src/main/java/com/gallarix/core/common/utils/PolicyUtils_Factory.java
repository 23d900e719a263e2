package com.gallarix.core.common.utils;

import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.signature.MalwareManager;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Builds a new PolicyUtils on every get(), passing one value from each of the eight held fields.
 */
public final class PolicyUtils_Factory implements Factory<PolicyUtils> {
    private final a<PolicyActionParamDao> policyActionParamModelDaoProvider;

    private final a<PolicyMitigationStore> policyMitigationModelDaoProvider;

    private final a<ApplicationPolicyStore> policyApplicationModelDaoProvider;

    private final a<PolicyGroupStore> policyGroupModelDaoProvider;

    private final a<GsonConverter> gsonUtilsProvider;

    private final a<MalwareManager> malwareDetectionProvider;

    private final a<BasicThreatUtils> basicThreatUtilsProvider;

    private final a<Utils> utilsProvider;

    public PolicyUtils_Factory(a<PolicyActionParamDao> policyActionParamModelDaoProvider,
      a<PolicyMitigationStore> policyMitigationModelDaoProvider,
      a<ApplicationPolicyStore> policyApplicationModelDaoProvider,
      a<PolicyGroupStore> policyGroupModelDaoProvider,
      a<GsonConverter> gsonUtilsProvider,
      a<MalwareManager> malwareDetectionProvider,
      a<BasicThreatUtils> basicThreatUtilsProvider,
      a<Utils> utilsProvider) {  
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
    // The argument order must match the PolicyUtils constructor. All eight types differ, so a
    // reorder fails to compile rather than swapping stores.
    return newInstance(policyActionParamModelDaoProvider.get(), policyMitigationModelDaoProvider.get(), policyApplicationModelDaoProvider.get(), policyGroupModelDaoProvider.get(), gsonUtilsProvider.get(), malwareDetectionProvider.get(), basicThreatUtilsProvider.get(), utilsProvider.get());
  }

  public static PolicyUtils_Factory create(a<PolicyActionParamDao> policyActionParamModelDaoProvider,
      a<PolicyMitigationStore> policyMitigationModelDaoProvider,
      a<ApplicationPolicyStore> policyApplicationModelDaoProvider,
      a<PolicyGroupStore> policyGroupModelDaoProvider,
      a<GsonConverter> gsonUtilsProvider,
      a<MalwareManager> malwareDetectionProvider,
      a<BasicThreatUtils> basicThreatUtilsProvider,
      a<Utils> utilsProvider) {  
    // Only stores the eight fields; nothing is resolved until get() is called.
    return new PolicyUtils_Factory(policyActionParamModelDaoProvider, policyMitigationModelDaoProvider, policyApplicationModelDaoProvider, policyGroupModelDaoProvider, gsonUtilsProvider, malwareDetectionProvider, basicThreatUtilsProvider, utilsProvider);
  }

  public static PolicyUtils newInstance(PolicyActionParamDao policyActionParamModelDao,
      PolicyMitigationStore policyMitigationModelDao,
      ApplicationPolicyStore policyApplicationModelDao,
      PolicyGroupStore policyGroupModelDao,
      GsonConverter gsonUtils,
      MalwareManager malwareDetection,
      BasicThreatUtils basicThreatUtils,
      Utils utils) {  
    // Always creates a new instance and keeps no reference to it.
    return new PolicyUtils(policyActionParamModelDao, policyMitigationModelDao, policyApplicationModelDao, policyGroupModelDao, gsonUtils, malwareDetection, basicThreatUtils, utils);
  }
}
