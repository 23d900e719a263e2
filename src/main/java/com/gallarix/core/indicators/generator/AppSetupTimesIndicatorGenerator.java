/*
 * Produces the APP__SETUP_TIMES indicator for one app. The install time is taken from the app
 * info, and the last update time is looked up in AppList by package name. Each is formatted as a
 * UTC timestamp string and stored under the installed and updated keys.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.app_manager.AppList;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class AppSetupTimesIndicatorGenerator extends BasicIndicatorGenerator {

    public static final String NAME = "APP__SETUP_TIMES";

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only used through the
     * synchronized toDateFormat.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00", Locale.US);

    // The pattern states a +00:00 offset, so times are formatted in UTC
    static {
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    static final String PARAM_INSTALLED = "installed";
    static final String PARAM_UPDATED = "updated";

    private final AppList appList;

    public AppSetupTimesIndicatorGenerator(AppList appList) {
        this.appList = appList;
    }

    /**
     * Takes epoch milliseconds, so 0 becomes "1970-01-01 00:00:00+00:00". Any formatting failure
     * is logged and returns the literal "error" instead of throwing, so getData always fills both
     * keys.
     */
    private static synchronized String toDateFormat(long timestamp) {
        try {
            return formatter.format(timestamp);
        } catch (Exception e) {
            Logger.e("error in datetime format", e);
            return "error";
        }
    }

    @Override
    public Map<String, Object> getData(AppBasicInfo appInfo) {
        // The update time comes from AppList, while the install time comes from appInfo itself.
        final long lastUpdateTime = appList.getLastUpdateTime(appInfo.getPackageName());
        final String installationTime = toDateFormat(appInfo.getInstallTime());
        final String updateTime = toDateFormat(lastUpdateTime);

        final HashMap<String, Object> data = new HashMap<>();

        data.put(PARAM_INSTALLED, installationTime);
        data.put(PARAM_UPDATED, updateTime);
        return data;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
