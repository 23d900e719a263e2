package app.conversion;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import com.gallarix.detection.NetworkThreat;
import com.gallarix.detection.RootIndicator;

import java.util.ArrayList;
import java.util.List;

import app.env.BaseCaptiveChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;

/**
 * What the security library knows about itself and the device it runs on: its version, the host
 * app, the permissions it holds and which property detections belong to which detection group
 * (root indicators, network threats, the other device properties).
 */
public abstract class AppInfo {
    /**
     * The library's own version, and the same version as a number: a.b.c.d becomes
     * a*10^8 + b*10^6 + c*10^4 + d.
     */
    public static final String LIBRARY_VERSION = "4.3.0.9137";

    protected final Context context;
    protected final ConnectivityManager connectivityManager;
    protected final SecurityConfigStore settings;
    protected final PackageManager packageManager;
    protected final DeviceInfo deviceInfo;
    protected final BaseCaptiveChecker captiveChecker;

    public AppInfo(Context context, ConnectivityManager connectivityManager, SecurityConfigStore settings,
                   PackageManager packageManager, DeviceInfo deviceInfo, BaseCaptiveChecker captiveChecker) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.settings = settings;
        this.packageManager = packageManager;
        this.deviceInfo = deviceInfo;
        this.captiveChecker = captiveChecker;
    }

    /**
     * The User-Agent the library's requests carry for the given host package.
     */
    protected abstract String buildUserAgent(String hostPackage);

    /**
     * Called with each device property whose reported value changed.
     */
    public abstract void onDevicePropertiesChanged(PropertyRecord record);

    public String getUserAgent() {
        return buildUserAgent(context.getPackageName());
    }

    public String getVersion() {
        return LIBRARY_VERSION;
    }

    public String describe() {
        return "version: " + getVersion() + ", host: " + context.getPackageName() + " " + deviceInfo.getVersion()
                + ", network: " + describeNetwork();
    }

    private String describeNetwork() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }

    /**
     * The given version as a number (see LIBRARY_VERSION), or -1 when it is empty or not of the
     * form a.b.c.d. For example "3.0.60.3574" gives 300603574.
     */
    public int compareVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        String[] parts = version.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 100000000 + Integer.parseInt(parts[1]) * 1000000
                    + Integer.parseInt(parts[2]) * 10000 + Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isFirstRun() {
        return settings.getBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_RUN);
    }

    /**
     * Root indicators belong to root detection, not to the device settings group.
     */
    public boolean isPropertyExcluded(String propertyName) {
        for (RootIndicator indicator : RootIndicator.values()) {
            if (indicator.name().equals(propertyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Network threats are reported as properties but belong to network detection.
     */
    public boolean isPropertyMonitored(String propertyName) {
        return getNetworkTypes().contains(propertyName);
    }

    /**
     * The names of the network threat properties, in a new list the caller may change.
     */
    public List<String> getNetworkTypes() {
        List<String> types = new ArrayList<>();
        for (NetworkThreat threat : NetworkThreat.values()) {
            types.add(threat.name());
        }
        return types;
    }

    /**
     * The names of the device settings properties, in a new list the caller may change.
     */
    public List<String> getPropertyKeys() {
        List<String> keys = new ArrayList<>();
        for (DeviceProperty property : DeviceProperty.values()) {
            keys.add(property.name());
        }
        return keys;
    }

    /**
     * The properties that are not device settings: the network threats.
     */
    public List<String> getExtraPropertyKeys() {
        return getNetworkTypes();
    }

    public boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The exception as it is reported: its class and message.
     */
    public String describeError(Exception e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
