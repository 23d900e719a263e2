package scanner;

import android.net.Uri;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.GeneralUtils;
import com.velrino.vpnsdk.dns.ITrafficInterceptorManager;
import com.velrino.vpnsdk.utils.ThreadUtils;

/**
 * Scans a file or content URI with the engines asked for (UrlReputationSdk.SCAN_FILE_REPUTATION
 * and/or SCAN_FILE_YARA) through the filtering service. The callback gets, on the main thread, a
 * JSON object with a "reputation" and a "yara" member (empty for an engine not asked for or that
 * failed), or null when there is no service.
 */
public class FileScanner {

    public static void scanFile(String tag, String filename, int engines, UrlReputationSdk.ReputationInfoCallback cb,
                                ITrafficInterceptorManager service) {
        ThreadUtils.runInBackground(() -> {
            String reputation = null;
            String yara = null;
            if (service != null) {
                if ((engines & UrlReputationSdk.SCAN_FILE_REPUTATION) != 0) {
                    reputation = UrlReputationSdk.getFileReputationInfoDirect(filename, "");
                }
                if ((engines & UrlReputationSdk.SCAN_FILE_YARA) != 0) {
                    try {
                        yara = service.scanFile(filename);
                    } catch (Throwable e) {
                        UrlReputationSdk.LogE(tag, "scanFile(yara): " + e);
                    }
                }
            }
            deliver(cb, service == null ? null : GeneralUtils.combineJson(reputation, yara));
        });
    }

    /**
     * A URI is scanned by YARA only; its reputation needs a file path.
     */
    public static void scanUri(String tag, Uri uri, int engines, UrlReputationSdk.ReputationInfoCallback cb,
                               ITrafficInterceptorManager service) {
        ThreadUtils.runInBackground(() -> {
            String yara = null;
            if (service != null && (engines & UrlReputationSdk.SCAN_FILE_YARA) != 0) {
                try {
                    yara = service.scanUri(uri);
                } catch (Throwable e) {
                    UrlReputationSdk.LogE(tag, "scanUri(yara): " + e);
                }
            }
            deliver(cb, service == null ? null : GeneralUtils.combineJson(null, yara));
        });
    }

    /**
     * Hands the compiled rules file to the service's YARA engine.
     */
    public static void setYaraRules(String tag, String filename, ITrafficInterceptorManager service) {
        if (service == null) {
            UrlReputationSdk.LogE(tag, "setYaraRules: no service");
            return;
        }
        try {
            if (!service.setYaraRules(filename)) {
                UrlReputationSdk.LogE(tag, "setYaraRules: rules not accepted");
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogE(tag, "setYaraRules: " + e);
        }
    }

    private static void deliver(UrlReputationSdk.ReputationInfoCallback cb, String info) {
        if (cb != null) {
            ThreadUtils.runOnMain(() -> cb.onReputationInfo(info));
        }
    }
}
