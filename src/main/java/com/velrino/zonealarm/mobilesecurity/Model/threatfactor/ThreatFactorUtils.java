/*
 * Turns risks fetched from the SDK service into results the app can show. Apps come from risks
 * requested under "ThreatApplication": each app risk whose first finding is in the malware group
 * becomes an AppScanRecord. Network threats come from "ThreatNetwork" risks: the threat factors of
 * each risk's MITM-group finding are folded into three flags, which become a NetworkCheckResult.
 * Each call fetches the risks again, so no result carries over between calls. Of the fields, only
 * sdkClientWrapper is read here; the others are handed on unchanged to NetworkCheckResult.create.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.gallarix.sdk.details.SBMAppMetadata;
import com.gallarix.sdk.details.SBMFinding;
import com.gallarix.sdk.details.SBMRisk;
import com.gallarix.sdk.details.SBMRiskType;

import java.util.ArrayList;
import java.util.List;

public class ThreatFactorUtils {
    private AppUtils2 utils;
    private Context context;
    private NetworkNameProvider androidOChangesUtils;
    private WifiInfoDbHelper wifiDBHandler;
    private PermissionDialogs permissionUtils;
    private SdkService sdkClientWrapper;

    public ThreatFactorUtils(Context context, SdkService sdkClientWrapper, AppUtils2 utils,
                                                        NetworkNameProvider androidOChangesUtils, WifiInfoDbHelper wifiDBHandler,
                                                        PermissionDialogs permissionUtils) {

        this.sdkClientWrapper = sdkClientWrapper;
        this.utils = utils;
        this.context = context;
        this.androidOChangesUtils = androidOChangesUtils;
        this.wifiDBHandler = wifiDBHandler;
        this.permissionUtils = permissionUtils;
    }


    /**
     * Only the first finding is checked, and only when the risk type is APP; thanks to
     * short-circuit evaluation, findings.get(0) runs only for APP risks, where an empty list would
     * throw IndexOutOfBoundsException.
     */
    private boolean isMalwareAppFound(SBMRisk risk, List<SBMFinding> findings){
        if (risk.metadata.riskType == SBMRiskType.APP &&
                ThreatFactorFindings.APPLICATION_MALWARE_GROUP.equals(findings.get(0).group))
            return true;
        else
            return false;
    }

    /**
     * Stops at the first MITM-group finding and appends its threat factors to the caller's list,
     * so any later MITM findings in the same risk are ignored; if there is none, the list stays
     * unchanged and false is returned.
     */
    private boolean isMitmFound(List<SBMFinding> findings, List<String> arrThreatFactors)
    {
        for(SBMFinding finding: findings)
            if (ThreatFactorFindings.MITM_GROUP.equals(finding.group)) {
                arrThreatFactors.addAll(finding.threatFactors);
                return true;
            }

        return false;
    }


    /**
     * Input order is kept. For example, the risks [APP with first finding MALWARE, NETWORK risk,
     * APP with null appMetadata] give one record; the last risk is dropped before
     * isMalwareAppFound runs.
     */
    public List<AppScanRecord> getThreatApplicationsFromRisks(List<SBMRisk> threatAppRisks)
    {
        List<AppScanRecord> threatApps = new ArrayList<>();

        for (SBMRisk risk : threatAppRisks) {

            List<SBMFinding> findings = risk.findings;
            SBMAppMetadata appMetadata = risk.metadata.appMetadata;

            if (appMetadata != null && isMalwareAppFound(risk, findings)) {
                // app malware
                threatApps.add(AppScanRecord.createRecord(appMetadata.appId
                        , appMetadata.packageName
                        , findings.get(0).threatFactors));
            }
        }

        return threatApps;
    }

    public List<AppScanRecord> getThreatApplicationsFromTFDetails()
    {
        List<SBMRisk> appRisks = sdkClientWrapper.getRisks("ThreatApplication");
        return getThreatApplicationsFromRisks(appRisks);
    }

    /**
     * Joins the threat factors of all findings in order, keeping duplicates; an empty input gives
     * an empty list.
     */
    public List<String> getThreatFactorList(List<SBMFinding> findingList)
    {
        List<String> threatFactorsList = new ArrayList<>();

        for (SBMFinding finding : findingList)
            threatFactorsList.addAll(finding.threatFactors);

        return threatFactorsList;
    }


    /**
     * Each flag is OR-ed over every network risk and every factor in it: once set it stays true,
     * and with no matching risks all three stay false. The activation code is passed through
     * unchanged.
     */
    public NetworkCheckResult getThreatNetworkFromTFDetails(Integer enhanceCapsActivationCode)
    {
        boolean certificateFailure = false;
        boolean stripping = false;
        boolean arpPoisoning = false;


        List<SBMRisk> networkRisks = sdkClientWrapper.getRisks("ThreatNetwork");

        for (SBMRisk networkRisk : networkRisks)
        {
            // Risks that are fetched under "ThreatNetwork" but whose type is not NETWORK are
            // skipped.
            if (networkRisk.metadata.riskType == SBMRiskType.NETWORK)
            {

                List<SBMFinding> findings = networkRisk.findings;
                // A new list per risk, so isMitmFound never scans one risk's factors again with
                // the next risk.
                List<String> arrThreatFactors = new ArrayList<>();

                if(isMitmFound(findings, arrThreatFactors))
                {
                    for (String threatFactorName : arrThreatFactors) {
                        int caseID = -1;

                        // Maps names to case numbers, and unknown names keep -1, so they set no
                        // flag. For example, [MITM_CERT_PINNING_FAIL, MITM_ARP_POISONING] gives
                        // cases 1 and 3: certificateFailure and arpPoisoning become true and
                        // stripping stays false. A null name makes the String switch throw
                        // NullPointerException.
                        switch (threatFactorName)
                        {
                            case ThreatFactorFindings.INVALID_CERT:
                                caseID = 0;
                                break;
                            case ThreatFactorFindings.PINNING:
                                caseID = 1;
                                break;
                            case ThreatFactorFindings.STRIPPING:
                                caseID = 2;
                                break;
                            case ThreatFactorFindings.ARP_POISONING:
                                caseID = 3;
                                break;
                            default:
                                break;
                        }

                        switch (caseID)
                        {
                            // Cases 0 and 1 share one branch, so an invalid certificate and a
                            // pinning failure both set certificateFailure.
                            case 0:
                            case 1:
                                certificateFailure = true;
                                break;
                            case 2:
                                stripping = true;
                                break;
                            case 3:
                                arpPoisoning = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        }

        return NetworkCheckResult.create(certificateFailure, stripping, arpPoisoning, enhanceCapsActivationCode, context, utils, androidOChangesUtils, wifiDBHandler, permissionUtils);
    }
}
