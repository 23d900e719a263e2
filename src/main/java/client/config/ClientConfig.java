/*
 * An AppInfo that supplies its own user-agent text and ignores device-property change notices; all
 * other behaviour, including the context and deviceInfo fields it reads, comes from AppInfo.
 */
package client.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.conversion.AppInfo;
import app.env.BaseCaptiveChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import com.gallarix.core.device.properties.model.PropertyRecord;

/**
 * The client configuration object
 */

public class       ClientConfig extends AppInfo {
    public ClientConfig(Context context, ConnectivityManager connectivityManager, SecurityConfigStore securityConfigStore, PackageManager packageManager, DeviceInfo deviceInfo, BaseCaptiveChecker captiveChecker) {
        super(context, connectivityManager, securityConfigStore, packageManager, deviceInfo, captiveChecker);
    }

    @Override
    protected String buildUserAgent(String hostPackage) {
        // Builds a fixed prefix and SDK version, then a parenthesised list of semicolon-separated
        // fields: host package, the host's ApplicationInfo.name, the DeviceInfo version and a
        // fixed version code. ApplicationInfo.name can be null, and then prints as "null".
        return "sbm-sdk/" + "4.3.0.9137" + " (host_package:" + hostPackage + "; host_name:" + this.context.getApplicationInfo().name + "; host_version:" + deviceInfo.getVersion() + "; version_code:" + "403009137" + ";)";
    }

    @Override
    public void onDevicePropertiesChanged(PropertyRecord record) {}
}
