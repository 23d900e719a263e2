/*
 * Loads a server policy into local stores and matches installed apps and device attributes against
 * it. Each match becomes a threat record (MalwareInfo or PropertyInfo) that carries the mitigation
 * group, its summary, findings and show/remove alert actions. parseData and parsePolicy(Policy)
 * write action parameters, groups, mitigations, application and binary entries, and certificate
 * threats into the injected stores. The check methods later read those same stores, so matching
 * only finds what an earlier load wrote. Batch checks (checkInPolicy, checkThreatFactors) loop
 * over apps, delegate to their single-app variants and append each hit to a list owned by the
 * caller.
 */
package com.gallarix.core.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.DeviceDetectedAttributeModel;
import com.gallarix.core.model.PolicyActionParamModel;
import com.gallarix.core.model.PolicyApplicationModel;
import com.gallarix.core.model.PolicyGroupModel;
import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.model.policy.Group;
import com.gallarix.core.model.policy.Mitigation;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.core.model.policy.PolicyActionParam;
import com.gallarix.core.model.policy.PolicyApplicationItem;
import com.gallarix.core.model.policy.PolicyBinaryItem;
import com.gallarix.core.model.policy.PolicyGroupItem;
import com.gallarix.core.model.policy.PolicyItem;
import com.gallarix.core.model.policy.PolicyMitigationItem;
import com.gallarix.core.model.policy.PolicyNetworkCertificateItem;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.policy.enums.PolicyItemType;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.serialization.PolicyActionParamAdapter;
import com.gallarix.core.serialization.PolicyGroupItemAdapter;
import com.gallarix.core.serialization.PolicyItemTypeAdapter;
import com.gallarix.core.serialization.PolicyMitigationItemAdapter;
import com.gallarix.core.serialization.RiskLevelAdapter;
import com.gallarix.core.serialization.ThreatActionAdapter;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.CertDetails;
import com.gallarix.core.shared.model.MalwareInfo;
import com.gallarix.core.shared.model.PropertyInfo;
import com.gallarix.core.signature.MalwareManager;

import org.apache.commons.collections4.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Keeps no per-call state of its own beyond the injected stores and the shared static Gson; every
 * result object is built fresh inside the method that returns it.
 */
public class PolicyUtils implements IPolicyUtils {


    /**
     * Holds the per-action parameter rows that getParams reads; parseData replaces them from the
     * action_params section.
     */
    PolicyActionParamDao mPolicyActionParamModelDao;

    /**
     * Top-level keys of the policy JSON that parseData reads; the five list-section keys,
     * black_list through white_listed_certificate, are also stamped onto each parsed item as its
     * policy name.
     */
    public static final String JSON_GROUPS = "groups";
    public static final String JSON_MITIGATION = "mitigation";
    public static final String JSON_ACTION_PARAMS = "action_params";
    public static final String JSON_BLACKLIST = "black_list";
    public static final String JSON_WHITELIST = "white_list";
    public static final String JSON_USER_APPROVAL = "user_approval";
    public static final String JSON_POLICY_VIOLATION = "policy_violation";
    public static final String JSON_WHITE_LISTED_CERTIFICATE = "white_listed_certificate";

    /**
     * Shared by all instances; the registered adapters make fromJson in parseData and the private
     * parsePolicy decode the enums and the action-param, mitigation and group items through custom
     * converters instead of plain field mapping.
     */
    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(ThreatAction.class, new ThreatActionAdapter())
            .registerTypeAdapter(RiskLevel.class, new RiskLevelAdapter())
            .registerTypeAdapter(PolicyItemType.class, new PolicyItemTypeAdapter())
            .registerTypeAdapter(PolicyActionParam.class, new PolicyActionParamAdapter())
            .registerTypeAdapter(PolicyMitigationItem.class, new PolicyMitigationItemAdapter())
            .registerTypeAdapter(PolicyGroupItem.class, new PolicyGroupItemAdapter())
            .create();

    /**
     * Mitigation rows looked up by threat-factor or policy name; every check method asks this
     * store whether anything counts as a threat.
     */
    protected PolicyMitigationStore mPolicyMitigationModelDao;
    ApplicationPolicyStore mPolicyApplicationModelDao;
    /**
     * Group rows looked up by the group name a mitigation carries, to fetch the summary text
     * placed in each result's groups map.
     */
    PolicyGroupStore mPolicyGroupModelDao;
    protected GsonConverter mGsonUtils;
    protected MalwareManager mMalwareDetection;
    BasicThreatUtils mBasicThreatUtils;
    Utils utils;

    /**
     * Only stores the collaborators; nothing is read or loaded until a parse or check method runs.
     */
    public PolicyUtils(PolicyActionParamDao policyActionParamModelDao, PolicyMitigationStore policyMitigationModelDao,
            ApplicationPolicyStore policyApplicationModelDao, PolicyGroupStore policyGroupModelDao,
            GsonConverter gsonUtils, MalwareManager malwareDetection, BasicThreatUtils basicThreatUtils,
            Utils utils) {

        this.mPolicyActionParamModelDao = policyActionParamModelDao;
        this.mPolicyMitigationModelDao = policyMitigationModelDao;
        this.mPolicyApplicationModelDao = policyApplicationModelDao;
        this.mPolicyGroupModelDao = policyGroupModelDao;
        this.mBasicThreatUtils = basicThreatUtils;
        this.mGsonUtils = gsonUtils;
        this.mMalwareDetection = malwareDetection;
        this.utils = utils;
    }

    /**
     * Create app's "signature" out of android app info
     * @param appInfo - android app info object
     * @return signature
     */
    protected MalwareInfo androidAppToMalwareInfo(OnlyWifiAppInfo appInfo) {
        // Base record used by policyAppToSignature and checkThreatFactorsSingleApp: the app ID
        // becomes the threat ID and the APK location the only entry in paths, and callers add
        // groups, details, actions and risk afterwards.
        MalwareInfo malwareInfo = new MalwareInfo();
        malwareInfo.setThreatId(appInfo.getAppID());
        malwareInfo.setPackageName(appInfo.getPackageName());
        malwareInfo.setAppName(appInfo.getName());
        malwareInfo.setTimestamp(System.currentTimeMillis());
        List<String> locations = new ArrayList<>();
        locations.add(appInfo.getApkLocation());
        malwareInfo.setPaths(locations);

        return malwareInfo;
    }

    @Override
    public BasicThreatModel checkAttributeThreat(AttributeItem p, String feature, String description, boolean isServerThreat) {
        // A null attribute gives null rather than an exception, as every no-match path below does.
        if (p == null) {
            SdkLogger.info2("got null attribute");
            return null;
        }

        Map<String, String> groups = new HashMap<>();
        List<PolicyDetailsFinding> findings = new ArrayList<>();

        String group = "";

        // Picks the metadata group: a root property gives "root", otherwise an MITM property gives
        // "network", and any other property, for example a plain settings flag, gives
        // "device_settings".
        String policyGroup = Utils.isRootProperty(p.name) ? "root" : (
                utils.isMITMProperty(p.name) ? "network" : "device_settings");


        PolicyDetailsMetadata metadata = new PolicyDetailsMetadata(policyGroup);
        PolicyMitigationDetails details = new PolicyMitigationDetails(
                metadata,
                findings);

        // The mitigation is looked up by the attribute's threat factor, not its name, and the
        // group it names becomes the finding's category.
        PolicyMitigationModel policyItemByFeature = mPolicyMitigationModelDao.getMitigationByName(p.threatFactor);

        // With no mitigation, group keeps its empty value, and only the malware check decides
        // whether the method returns here or at the empty-group check below.
        if (policyItemByFeature == null) {
            SdkLogger.verbose2("no mitigation for:", p.threatFactor);
            if (!mMalwareDetection.isMalware(p.sha)) {
                return null;
            }
        } else {
            PolicyMitigationItem policyItem = new PolicyMitigationItem(policyItemByFeature);
            group = policyItem.getGroup();
            PolicyGroupModel policyGroup1 = mPolicyGroupModelDao.getPolicyGroupByName(group);
            PolicyGroupItem groupItem = new PolicyGroupItem(policyGroup1);
            groups.put(group, groupItem.getSummary());
        }

        // A record is built only when a mitigation supplied a non-empty group; a mitigation whose
        // group is null or empty also ends here.
        if (TextUtils.isEmpty(group)) {
            SdkLogger.verbose2("no mitigation actions for:", p.threatFactor);
            return null;
        }

        // The single threat factor serves both as the finding's raw value and as the record's
        // threatFactors list.
        List<String> threatFactors = Arrays.asList(p.threatFactor);
        PolicyDetailsFinding findingValue = new PolicyDetailsFinding(group, threatFactors);
        findings.add(findingValue);

        // Fixed actions: the alert is shown when the threat is raised and removed when it clears;
        // unlike policyAppToSignature, no action parameters are attached.
        List<ThreatAction> threatOn = new ArrayList<>();
        threatOn.add(ThreatAction.SHOW_MALWARE_ALERT);

        List<ThreatAction> threatOff = new ArrayList<>();
        threatOff.add(ThreatAction.REMOVE_MALWARE_ALERT);

        PropertyInfo propertyInfo = new PropertyInfo();

        // The property name is the key, the detected feature the value and the hash the threat ID;
        // the caller's description goes into extra, while description and title stay empty and
        // risk is always UN.
        propertyInfo.setKey(p.name);
        propertyInfo.setValue(feature);
        propertyInfo.setThreatId(p.sha);
        propertyInfo.setThreatOn(threatOn);
        propertyInfo.setThreatOff(threatOff);
        propertyInfo.setTimestamp(System.currentTimeMillis());
        propertyInfo.setDetectedOnServer(isServerThreat);
        propertyInfo.setRiskLevel(RiskLevel.UN.name());
        propertyInfo.setExtra(description);
        propertyInfo.setDescription("");
        propertyInfo.setTitle("");
        propertyInfo.setThreatFactors(threatFactors);
        propertyInfo.setGroups(groups);
        propertyInfo.setDetails(details);

        return propertyInfo;
    }



    /**
     * Checks whether the app matches a policy entry, by hash or by package name and certificate.
     * @param androidAppInfo
     * @return malwareInfo or null if not in policy
     */
    @Override
    public MalwareInfo checkInPolicySingleApp(OnlyWifiAppInfo androidAppInfo) {
        // Stays null unless one of the two match rules below succeeds.
        MalwareInfo foundSignature = null;
        // look up a policy entry for the app by package name or hash
        PolicyApplicationModel policyItem = mPolicyApplicationModelDao.findByPackageOrSha(androidAppInfo.getPackageName(), androidAppInfo.getAppID());
        if (policyItem != null) {
            String policyPackageName;

            // A row without a hash is a package rule. The package must match exactly, and at least
            // one of the app's certificate SHA-1 thumbprints must appear in the row's
            // certificates; the first matching thumbprint ends the loop. For example, an app com.x
            // with thumbprints [a, b] matches a row for com.x that lists b.
            if (policyItem.sha == null) {
                policyPackageName = policyItem.packageName;

                if (androidAppInfo.getPackageName().equals(policyPackageName)) {
                    for (CertDetails certDetails: androidAppInfo.getFingerprints()) {
                        if (policyItem.certificates.contains(certDetails.getSha1Thumbprint())) {
                            foundSignature = policyAppToSignature(androidAppInfo, policyItem);
                            break;
                        }
                    }
                }
            } else {
                // A row with a hash is a hash rule: the app ID must equal it, whatever the package
                // or certificates. Because the lookup also matches by package, a row found only by
                // package but holding a different hash gives null.
                if (androidAppInfo.getAppID().equals(policyItem.sha)) {
                    foundSignature = policyAppToSignature(androidAppInfo, policyItem);
                }
            }
        }

        return foundSignature;
    }

    @Override
    public BasicThreatModel checkThreatFactorsForDeviceDetectedAttribute(DeviceDetectedAttributeModel attributeModel) {
        // Always returns null after logging, so device-detected attributes never produce a threat
        // here.
        SdkLogger.warning2("DDA IS NOT SUPPORTED");
        return null;
    }

    /**
     * check if app exists on policy. if it does, then set risk level, groups and add the app to the
     * foundApps list
     */
    @Override
    public boolean checkInPolicy(List<OnlyWifiAppInfo> allApps, List<BasicThreatModel> foundApps) {

        // Each app is checked on its own; hits are appended in input order and misses are skipped.
        for (OnlyWifiAppInfo androidAppInfo : allApps) {
            MalwareInfo policySignatureObject = checkInPolicySingleApp(androidAppInfo);
            if (policySignatureObject != null) {
                SdkLogger.verbose2("Threat found in policy:",policySignatureObject);
                foundApps.add(policySignatureObject);
            }
        }

        // Counts entries the caller already put in foundApps too, so true means the list is
        // non-empty, not that this call added an entry.
        boolean shouldUpload = foundApps.size() > 0;
        return shouldUpload;
    }

    @Override
    public boolean checkThreatFactors(List<AppThreatFactorsDetails> allApps, Map<String, OnlyWifiAppInfo> nonSystemAppsMap,
            List<BasicThreatModel> foundApps, boolean fastAnalysis) {
        // Each threat-factor record is joined to its installed app by using its hash as the key
        // into nonSystemAppsMap.
        for (AppThreatFactorsDetails appThreatFactors : allApps) {
            MalwareInfo uploadItem = null;
            OnlyWifiAppInfo androidAppInfo = nonSystemAppsMap.get(appThreatFactors.getHash());
            if (androidAppInfo != null) {
                uploadItem = checkThreatFactorsSingleApp(androidAppInfo, appThreatFactors);
            } else {
                // Records whose hash is not in the map are logged and skipped, not reported.
                SdkLogger.warning2("App is not existing in the given map, for " + appThreatFactors.getHash());
            }

            if (uploadItem != null) {
                SdkLogger.verbose2("Threat found:",uploadItem);
                // Marks whether the hit came from a fast analysis pass; only matched records are
                // marked.
                uploadItem.setDetectedByFastAnalysis(fastAnalysis);
                foundApps.add(uploadItem);
            }
        }

        // As in checkInPolicy, the result is true whenever foundApps is non-empty after the loop,
        // including entries passed in.
        boolean shouldUpload = foundApps.size() > 0;
        return shouldUpload;
    }


    @Override
    public MalwareInfo checkThreatFactorsSingleApp(OnlyWifiAppInfo appInfo, AppThreatFactorsDetails appThreatFactors) {
        // One store call fetches mitigations for all factors; factors without a mitigation are
        // simply absent from the result.
        String[] threatFactorsArray = appThreatFactors.getThreatFactors();
        List<PolicyMitigationModel> mitigationsForThreatFactors = mPolicyMitigationModelDao.getMitigationsByNames(threatFactorsArray);

        // check if we have matching mitigations
        if(CollectionUtils.isNotEmpty(mitigationsForThreatFactors)) {
            Map<String, String> groups = new HashMap();
            Map<String, List<String>> groupToFindingRawValues = new HashMap<>();

            PolicyAppDetailsMetadata metadata = new PolicyAppDetailsMetadata(appInfo.getName(),
                    appInfo.getPackageName(), appInfo.getAppID(), appInfo.getApkLocation());
            List<PolicyDetailsFinding> findings = new ArrayList<>();
            PolicyMitigationDetails details = new PolicyMitigationDetails(
                    metadata,
                    findings);

            RiskLevel risk = RiskLevel.UN;
            // Merges mitigations per group: groups maps each group to its summary, and
            // groupToFindingRawValues collects the mitigation names under it. For example, factors
            // [A, B, C] with mitigations A and C, both in group g, give groups {g: summary} and
            // one finding g: [A, C], while B appears only in threatFactors.
            for (PolicyMitigationModel mit: mitigationsForThreatFactors) {
                PolicyMitigationItem mitigationItem = new PolicyMitigationItem(mit);
                String group = mitigationItem.getGroup();
                PolicyGroupModel policyGroup = mPolicyGroupModelDao.getPolicyGroupByName(group);
                PolicyGroupItem groupItem = new PolicyGroupItem(policyGroup);
                groups.put(group, groupItem.getSummary());

                // Creates the group's list the first time the group is seen and reuses it
                // afterwards, so names for the same group build up in one finding.
                List<String> rawValueList = groupToFindingRawValues.containsKey(group) ? groupToFindingRawValues.get(group) : new ArrayList<String>();
                if (!groupToFindingRawValues.containsKey(group)) {
                    groupToFindingRawValues.put(group, rawValueList);
                }

                rawValueList.add(mit.name);
            }

            // Adds one finding per group in HashMap iteration order, which need not follow the
            // order of the mitigations.
            if (groupToFindingRawValues.size() > 0) {
                for (String category : groupToFindingRawValues.keySet()) {
                    PolicyDetailsFinding policyDetailsFinding = new PolicyDetailsFinding(category, groupToFindingRawValues.get(category));
                    findings.add(policyDetailsFinding);
                }
            }
            if (groups.size() > 0) {
                MalwareInfo malwareInfo = androidAppToMalwareInfo(appInfo);

                List<ThreatAction> threatOn = new ArrayList<>();
                List<ThreatAction> threatOff = new ArrayList<>();

                threatOn.add(ThreatAction.SHOW_MALWARE_ALERT);
                threatOff.add(ThreatAction.REMOVE_MALWARE_ALERT);

                malwareInfo.setThreatOn(threatOn);
                malwareInfo.setThreatOff(threatOff);
                malwareInfo.setDescription("");
                // Lists every factor the app reported, including those with no mitigation.
                malwareInfo.setThreatFactors(Arrays.asList(threatFactorsArray));
                // Risk stays UN here; it is not read from the mitigations.
                malwareInfo.setRiskLevel(risk.name());
                malwareInfo.setGroups(groups);
                malwareInfo.setDetails(details);

                return malwareInfo;

            }
        } else {
            SdkLogger.verbose2("can't find mitigations for:", appInfo);
        }
        // Reached when no mitigation matched the app's threat factors.
        return null;
    }

    /**
     * Builds a map from action name to stored parameters, on-actions first and then off-actions.
     * An action in both lists is looked up twice and its key rewritten with that same action's
     * row, and empty input lists give an empty map.
     */
    protected Map<String, Map<String,String>> getParams(List<ThreatAction> threatOn, List<ThreatAction> threatOff) {

        List<ThreatAction> allActions = new ArrayList<>();

        allActions.addAll(threatOn);
        allActions.addAll(threatOff);

        Map<String, Map<String,String>> actionParams = new HashMap<>();

        if (CollectionUtils.isNotEmpty(allActions)) {
            for (ThreatAction action: allActions) {
                PolicyActionParamModel paramItem = mPolicyActionParamModelDao.findByAction(action.name());

                // Actions with no stored row, or whose parameters fail the MapUtils.isNotEmpty check, are left
                // out of the map.
                if(paramItem != null && MapUtils.isNotEmpty(paramItem.actionParams)) {
                    actionParams.put(action.name(), paramItem.actionParams);
                }
            }
        }

        return actionParams;
    }

    @Override
    public void parseData(JsonObject data) {
        // Collectors shared by every list section; the private parsePolicy fills them, and they
        // are written to stores only after all sections are read.
        List<PolicyItem> parsedPolicy = new ArrayList<>();
        List<PolicyNetworkCertificateItem> parsedCertificates = new ArrayList<>();

        // Action parameters, groups and mitigations are stored first, each only when its key is
        // present; an absent key leaves that store untouched.
        if (data.has(JSON_ACTION_PARAMS)) {
            List<PolicyActionParam> actionsParams =
                    sGson.fromJson(data.get(JSON_ACTION_PARAMS),
                            new TypeToken<ArrayList<PolicyActionParam>>() {}.getType());

            mPolicyActionParamModelDao.replaceAll(actionsParams);
        }

        if (data.has(JSON_GROUPS)) {
            List<PolicyGroupItem> policyGroups =
                    sGson.fromJson(data.get(JSON_GROUPS),
                            new TypeToken<ArrayList<PolicyGroupItem>>() {}.getType());

            mPolicyGroupModelDao.applyPolicyGroups(policyGroups);
        }

        if (data.has(JSON_MITIGATION)) {
            List<PolicyMitigationItem> policyMitigations =
                    sGson.fromJson(data.get(JSON_MITIGATION),
                            new TypeToken<ArrayList<PolicyMitigationItem>>() {}.getType());

            mPolicyMitigationModelDao.applyMitigations(policyMitigations);
        }

        // The list sections are read in a fixed order, and each item keeps the key it came from as
        // its policy name; for example, an entry under black_list gets policy black_list.
        if (data.has(JSON_BLACKLIST)) {
            parsePolicy(JSON_BLACKLIST, data.get(JSON_BLACKLIST), parsedPolicy, parsedCertificates);
        }

        if (data.has(JSON_WHITELIST)) {
            parsePolicy(JSON_WHITELIST, data.get(JSON_WHITELIST), parsedPolicy, parsedCertificates);
        }

        if (data.has(JSON_USER_APPROVAL)) {
            parsePolicy(JSON_USER_APPROVAL, data.get(JSON_USER_APPROVAL), parsedPolicy, parsedCertificates);
        }

        if (data.has(JSON_POLICY_VIOLATION)) {
            parsePolicy(JSON_POLICY_VIOLATION, data.get(JSON_POLICY_VIOLATION), parsedPolicy, parsedCertificates);
        }

        if (data.has(JSON_WHITE_LISTED_CERTIFICATE)) {
            parsePolicy(JSON_WHITE_LISTED_CERTIFICATE, data.get(JSON_WHITE_LISTED_CERTIFICATE), parsedPolicy, parsedCertificates);
        }

        // Runs even when no list section was present, passing an empty list.
        mPolicyApplicationModelDao.applyPolicyItems(parsedPolicy);

        List<BasicThreatModel> certs = new ArrayList<>();

        // Each certificate becomes a NETWORK_CERTIFICATE threat keyed by its ID, with empty lists,
        // the current time, an empty string and null as the remaining arguments.
        for (PolicyNetworkCertificateItem policyCert : parsedCertificates) {
            BasicThreatModel threat = mBasicThreatUtils.createThreatModel(policyCert.getId(),
                    ThreatType.NETWORK_CERTIFICATE,
                    new ArrayList<String>(),
                    new ArrayList<String>(),
                    System.currentTimeMillis(),
                    "", null);
            SdkLogger.verbose2("Certs:", policyCert);
            certs.add(threat);
        }

        // Also runs with an empty list when no certificates were parsed.
        mBasicThreatUtils.updateAllNetworkCertificates(certs);

    }

    @Override
    public void parsePolicy(Policy policy) {

        // This overload handles only a typed Policy's groups and mitigations; action parameters,
        // application entries and certificates are not touched.
        List<Group> groups = policy.getGroups();
        List<PolicyGroupItem> groupItems = new ArrayList<>();
        for(Group group: groups){
            // Each group keeps just its name and summary.
            groupItems.add(new PolicyGroupItem(group.getGroup(), group.getSummary()));
        }
        mPolicyGroupModelDao.applyPolicyGroups(groupItems);

        List<Mitigation> mitigations = policy.getMitigations();
        List<PolicyMitigationItem> mitigationItems = new ArrayList<>();
        for(Mitigation mitigation: mitigations){
            // Each mitigation becomes an item of threat name and group.
            mitigationItems.add(new PolicyMitigationItem(mitigation.getThreat(), mitigation.getGroup()));
        }
        mPolicyMitigationModelDao.applyMitigations(mitigationItems);
    }

    protected MalwareInfo policyAppToSignature(OnlyWifiAppInfo appInfo, PolicyApplicationModel policyItem) {

        // Logs how many mitigations are stored before the lookup, for tracing empty-store cases.
        SdkLogger.verbose2("MITIGATION COUNT:", mPolicyMitigationModelDao.countMitigations());

        // Built before the mitigation lookup and discarded when none is found.
        MalwareInfo malwareInfo = androidAppToMalwareInfo(appInfo);

        // The entry's policy name is uppercased for the lookup; for example, black_list is looked
        // up as BLACK_LIST.
        PolicyMitigationModel mitigationItem = mPolicyMitigationModelDao.getMitigationByName(policyItem.policy.toUpperCase());
        if (mitigationItem == null) {
            SdkLogger.verbose2("no mitigation for:", policyItem.policy);
            return null;
        }
        PolicyMitigationItem policyMitigationItem = new PolicyMitigationItem(mitigationItem);

        // support only one group.
        String group = policyMitigationItem.getGroup();
        // Only the mitigation's one group goes into groups, together with the summary stored for
        // it.
        PolicyGroupModel policyGroup = mPolicyGroupModelDao.getPolicyGroupByName(group);
        PolicyGroupItem groupItem = new PolicyGroupItem(policyGroup);
        String summary = groupItem.getSummary();

        Map<String, String> groups = new HashMap<>();
        groups.put(group, summary);

        malwareInfo.setGroups(groups);

        PolicyAppDetailsMetadata metadata = new PolicyAppDetailsMetadata(appInfo.getName(),
                appInfo.getPackageName(), appInfo.getAppID(), appInfo.getApkLocation());
        List<PolicyDetailsFinding> findings = new ArrayList<>();
        PolicyMitigationDetails details = new PolicyMitigationDetails(
                metadata,
                findings);


        // A single finding: the mitigation's name under its group.
        List<String> findingsFactors = new ArrayList<>();
        findingsFactors.add(mitigationItem.name);
        PolicyDetailsFinding details1 = new PolicyDetailsFinding(group, findingsFactors);
        findings.add(details1);
        malwareInfo.setDetails(details);


        List<ThreatAction> threatOn = new ArrayList<>();
        List<ThreatAction> threatOff = new ArrayList<>();

        // The alert actions are fixed as in the other builders, but the action parameters come
        // from the mitigation's own on and off actions through getParams.
        threatOn.add(ThreatAction.SHOW_MALWARE_ALERT);
        threatOff.add(ThreatAction.REMOVE_MALWARE_ALERT);

        malwareInfo.setThreatOn(threatOn);
        malwareInfo.setThreatOff(threatOff);
        malwareInfo.setActionsParameters(getParams(policyMitigationItem.getActionsOn(), policyMitigationItem.getActionsOff()));

        // A mitigation without a risk level reports UN.
        RiskLevel mitigationItem1 = mitigationItem.riskLevel;
        RiskLevel riskLevel = mitigationItem1 != null ? mitigationItem1 : RiskLevel.UN;
        malwareInfo.setRiskLevel(riskLevel.name());

        return malwareInfo;
    }

    /**
     * Expects a JSON array of objects, each with a string type that picks the target class and
     * collector. APPLICATION and BINARY entries go to parsedPolicy and NETWORK_CERTIFICATE entries
     * to parsedCertificates; PROFILE is logged and dropped, and any other type is logged as
     * unsupported.
     */
    private void parsePolicy(String policy, JsonElement element,
            List<PolicyItem> parsedPolicy, List<PolicyNetworkCertificateItem> parsedCertificates) {
        JsonArray policyArray = element.getAsJsonArray();

        for (JsonElement policyElement : policyArray) {

            PolicyItemType type = PolicyItemType.fromJsonName(
                    policyElement.getAsJsonObject().get("type").getAsString());

            switch (type) {
                case APPLICATION: {
                    PolicyApplicationItem policyApplicationItem =
                            sGson.fromJson(policyElement, PolicyApplicationItem.class);

                    // setPolicy stamps the section key the entry came from.
                    policyApplicationItem.setPolicy(policy);
                    parsedPolicy.add(policyApplicationItem);
                }
                break;
                case PROFILE: {
                    SdkLogger.verbose2("Not supporting profile");
                }
                break;
                case BINARY: {
                    PolicyBinaryItem policyBinaryItem =
                            sGson.fromJson(policyElement, PolicyBinaryItem.class);

                    policyBinaryItem.setPolicy(policy);
                    parsedPolicy.add(policyBinaryItem);
                }
                break;
                case NETWORK_CERTIFICATE: {
                    PolicyNetworkCertificateItem policyCert =
                            sGson.fromJson(policyElement, PolicyNetworkCertificateItem.class);
                    policyCert.setPolicy(policy);
                    parsedCertificates.add(policyCert);
                }
                break;
                default: {
                    SdkLogger.warning2("Got unsupported policy item");
                }
            }
        }
    }
}
