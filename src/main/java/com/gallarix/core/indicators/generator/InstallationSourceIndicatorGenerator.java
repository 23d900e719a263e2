/*
 * Produces the INSTALLATION_SOURCE indicator, naming the package that installed the app under
 * installation_method. A missing or blank installer is reported as UNKNOWN and no lookup is made.
 * Otherwise the installer is looked up in AppList. If AppList knows it, the installer's app ID
 * goes under sha256, and its certificates' SHA-1 thumbprints go under cert_thumprint when the
 * fingerprint check passes. These extra keys are absent in every other case.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppList;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.CertDetails;

import j.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstallationSourceIndicatorGenerator extends BasicIndicatorGenerator {

    public static final String NAME = "INSTALLATION_SOURCE";

    static final String PARAM_INSTALLER = "installation_method";
    static final String PARAM_SHA256 = "sha256";
    static final String PARAM_CERT_THUMBPRINT = "cert_thumprint";

    private final AppList appList;

    public InstallationSourceIndicatorGenerator(AppList appList) {
        this.appList = appList;
    }

    /**
     * Fills data in place and adds nothing when AppList has no entry for the installer name.
     */
    private void getInstallerDetails(String installer, Map<String, Object> data) {
        final AppBasicInfo installerInfo = appList.getAppInfo(installer);

        if (installerInfo != null) {

            data.put(PARAM_SHA256, installerInfo.getAppID());

            final List<CertDetails> fingerPrints = installerInfo.getFingerprints();
            // only when the installer has certificate fingerprints
            if (a_2.c(fingerPrints)) {
                // Adds one thumbprint per certificate, in the list's order.
                final List<String> prints = new ArrayList<>();
                for (CertDetails cert : fingerPrints) {
                    prints.add(cert.getSha1Thumbprint());
                }
                data.put(PARAM_CERT_THUMBPRINT, prints);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getData(AppBasicInfo appInfo) {

        String importance = appInfo.getInstaller();

        final HashMap<String, Object> data = new HashMap<>();

        // Trimming is only used to decide whether the name is blank; the untrimmed name is what
        // gets looked up and stored.
        if (importance != null && !importance.trim().isEmpty()) {
            getInstallerDetails(importance, data);
        } else {
            importance = BasicIndicatorGenerator.UNKNOWN;
        }

        // Set after the lookup on every path, so installation_method is present even when AppList
        // has no entry.
        data.put(PARAM_INSTALLER, importance);

        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NAME;
    }
}
