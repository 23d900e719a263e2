/*
 * Builds APK-category statistics events. sendUploadAPKEvent fixes the severity to the high code
 * and the category to APK. The private overload turns the throwable into a short root-cause
 * message through Utils and passes it to the protected five-string sendStatistics. The injected
 * VPN settings, HTTP client and persistence manager are only stored here, and the three-argument
 * constructor leaves mPersistenceManager null.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.prefs.PersistenceManager;

public class DeviceStatisticsUtils {

    /**
     * Severity and category codes are short strings, passed as the first two arguments of
     * sendStatistics.
     */
    public static final String CATEGORY_APK = "APK";
    public static final String SEVERITY_HIGH = "HI";
    public static final String SEVERITY_INFO = "INFO";
    public static final String SEVERITY_NONE = "NN";
    public static final String SEVERITY_WARNING = "WN";

    VPNSettingsProvider mVPNSettingsProvider;
    Utils mUtils;
    RetryingHttpClient mSimpleAjaxUtils;
    PersistenceManager mPersistenceManager;

    public DeviceStatisticsUtils(VPNSettingsProvider VPNSettingsProvider, Utils utils, RetryingHttpClient simpleAjaxUtils,
                                 PersistenceManager persistenceManager) {
        mVPNSettingsProvider = VPNSettingsProvider;
        mUtils = utils;
        mSimpleAjaxUtils = simpleAjaxUtils;
        mPersistenceManager = persistenceManager;
    }

    public DeviceStatisticsUtils(VPNSettingsProvider VPNSettingsProvider, Utils utils, RetryingHttpClient simpleAjaxUtils) {
        mVPNSettingsProvider = VPNSettingsProvider;
        mUtils = utils;
        mSimpleAjaxUtils = simpleAjaxUtils;
    }

    protected void sendStatistics(String severity, String category, String eventName, String data, String stackTrace) {}

    /**
     * Reduces the throwable to its short root-cause message before delegating, so mUtils must be
     * non-null whenever this runs.
     */
    private void sendStatistics(String severity, String category,
                                String eventName, String data, Throwable throwable) {
         sendStatistics(severity, category, eventName, data,
                mUtils.getShortRootCauseMessage(throwable));
    }

    public void sendUploadAPKEvent(String eventName, String data, Throwable errors) {
        sendStatistics(DeviceStatisticsUtils.SEVERITY_HIGH, DeviceStatisticsUtils.CATEGORY_APK,
                eventName, data, errors);
    }
}
