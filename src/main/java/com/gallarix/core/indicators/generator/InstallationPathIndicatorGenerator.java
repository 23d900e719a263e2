/*
 * Produces the INSTALLATION_PATH indicator, holding the app's APK location under the install_path
 * key.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.HashMap;
import java.util.Map;

public final class InstallationPathIndicatorGenerator extends BasicIndicatorGenerator {

    public static final String NAME = "INSTALLATION_PATH";

    static final String PARAM_INSTALL_PATH = "install_path";

    public InstallationPathIndicatorGenerator() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getData(AppBasicInfo appInfo) {

        final String installApkPath = appInfo.getApkLocation();

        // A null, empty or whitespace-only path becomes UNKNOWN; for example, "  " maps to
        // UNKNOWN, while a real path is kept as given, untrimmed.
        final String importance = (installApkPath == null || installApkPath.trim().isEmpty())
                ? BasicIndicatorGenerator.UNKNOWN : installApkPath;

        final HashMap<String, Object> data = new HashMap<>();

        data.put(PARAM_INSTALL_PATH, importance);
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
