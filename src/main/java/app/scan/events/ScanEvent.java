/*
 * Turns one stored scan record (timestamp, integer type, string payload) into a displayable event
 * with a localized message, an icon and a severity. The public constructor first runs the
 * protected one, which stores the timestamp and type, loads the app's default icon and prepares
 * date and time formats. It then dispatches on the type to a helper that overwrites message, icon
 * and severity from the payload. Severity is 0 for OK, 1 for high risk and 2 for warning. A type
 * with no case keeps a null message, severity 0 and the default icon. EventTypeKeys separately
 * maps types to string keys.
 */
package app.scan.events;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;

import gr.cosmote.mobilesecurity.R;

import java.text.DateFormat;
import java.util.Date;

import app.log.Logger;

public class ScanEvent {
    protected Drawable icon;
    /**
     * Stays 0 unless a helper sets it: the apply methods use 0 with the check icon, 1 with the red
     * X and 2 with a warning icon.
     */
    protected int severity;
    /**
     * Null when the type has no case in applyEventByType, such as 11 or 12.
     */
    protected String message;
    protected long timestampMs;
    protected int type;
    protected DateFormat dateFormat;
    protected DateFormat timeFormat;

    /**
     * Sets only the base state, so the default icon is present even when no type branch replaces
     * it.
     */
    protected ScanEvent(long timestamp, int type, Context context){

        this.timestampMs = timestamp;
        this.type = type;
        icon = loadIcon(context, R.mipmap.icon);

        // The date part follows the device's date-format setting through the Android helper, while
        // the time part uses the JVM default locale's MEDIUM style.
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    }

    // data is "<network name>,<severity>"; anything unparsable is treated as a high risk Wi-Fi threat
    private void applyNetworkThreatEvent(Context context, String data) {
        // String.split drops trailing empty strings, so "Home," yields one element. That payload,
        // or one with extra commas such as "My,Net,2", skips the block and leaves message, icon
        // and severity unchanged.
        try {
            String[] networkThreatData = data.split(",");
            if (networkThreatData.length == 2) {
                String networkName = networkThreatData[0];
                int severity = Integer.parseInt(networkThreatData[1]);
                switch (severity) {
                    case  1:
                        message = context.getString(R.string.new_network_threat_found_event, context.getString(R.string.high_risk), networkName);
                        icon = loadIcon(context, R.drawable.x_red_icon);
                        this.severity = 1;
                        break;
                    case  2:
                        // For example, "Home,2" gives the low-risk message naming "Home", the
                        // warning icon and severity 2.
                        message = context.getString(R.string.new_network_threat_found_event, context.getString(R.string.low_risk), networkName);
                        icon = loadIcon(context, R.drawable.warning_icon);
                        this.severity = 2;
                        break;
                    // Any other number, such as "Home,0", is shown as high risk and names "Wi-Fi"
                    // instead of the parsed network name.
                    default:
                        Logger.errorMessage("Threat severity type is unknown!");
                        message = context.getString(R.string.new_network_threat_found_event, context.getString(R.string.high_risk), "Wi-Fi");
                        icon = loadIcon(context, R.drawable.x_red_icon);
                        this.severity = 1;
                        break;
                }
            }
        } catch (Exception e)
        {
            // Reached when the severity part is not a number, such as "Home,abc", or when data is
            // null and split throws.
            message = context.getString(R.string.new_network_threat_found_event, context.getString(R.string.high_risk), "Wi-Fi");
            icon = loadIcon(context, R.drawable.x_red_icon);
            this.severity = 1;
        }
    }

    private void applyRootCheckEvent(Context context, String data){
        // parseBoolean is true only for "true" in any letter case; null or any other text counts
        // as not rooted.
        boolean isRooted = Boolean.parseBoolean(data);
        if(isRooted) {
            message = context.getResources().getString(R.string.my_device_device_is_rooted);
            applyHighRiskIcon(context);
        } else {
            message = context.getResources().getString(R.string.my_device_device_not_rooted);
            applyOkRiskIcon(context);
        }
    }

    private void applyHighRiskIcon(Context context) {
        icon = loadIcon(context, R.drawable.x_red_icon);
        severity = 1;
    }

    private void applyWarningRiskIcon(Context context) {
        icon = loadIcon(context, R.drawable.event_warning_icon);
        severity = 2;
    }

    private void applyOkRiskIcon(Context context) {
        icon = loadIcon(context, R.drawable.v_icon);
        severity = 0;
    }

    /**
     * Only types 0 to 2 use packageInspector, so the other types never touch it. Those three pass
     * the payload as both arguments to getAppLabel.
     */
    private void applyEventByType(Context context, String threatData, PackageInspector packageInspector) {
        switch (this.type) {
            case 0:
                message = String.format(context.getString(R.string.new_app_scanned_event), packageInspector.getAppLabel(threatData, threatData));
                applyOkRiskIcon(context);
                break;
            case 1:
                message = String.format(context.getString(R.string.update_app_scanned_event), packageInspector.getAppLabel(threatData, threatData));
                applyOkRiskIcon(context);
                break;
            case 2:
                message = String.format(context.getString(R.string.new_app_threat_found_event), packageInspector.getAppLabel(threatData, threatData));
                applyHighRiskIcon(context);
                break;
            case 3:
                // Types 3 and 6 put the raw payload into the message without any lookup.
                message = String.format(context.getString(R.string.app_background_scan_event), threatData);
                applyOkRiskIcon(context);
                break;
            case 4:
                // Only this exact sentinel payload selects the message without a network name; any
                // other text is formatted in as the name.
                if("unknown network name (network info failed)".equals(threatData))
                {
                    message = context.getString(R.string.background_network_scan_event_no_wifi_name);
                } else
                    message = String.format(context.getString(R.string.background_network_scan_event), threatData);
                applyOkRiskIcon(context);
                break;
            case 5:
                applyNetworkThreatEvent(context, threatData);
                break;
            case 6:
                message = String.format(context.getString(R.string.harmful_site_blocked_event), threatData);
                applyHighRiskIcon(context);
                break;
            case 7:
                applyRootCheckEvent(context, threatData);
                break;
            case 8:
                applyZaVersionCheckEvent(context,threatData);
                break;
            case 9:
                applyUnknownSourcesEvent(context, threatData);
                break;
            case 10:
                applyUsbDebuggingEvent(context, threatData);
                break;
            // Type 13 ignores the payload. EventTypeKeys has no entry for it, so
            // eventTypeToKey(13) logs an error and returns "".
            case 13:
                message = context.getString(R.string.manual_full_scan_event);
                applyOkRiskIcon(context);
                 break;
            default:
                break;
        }
    }

    /**
     * An enabled setting counts as a warning (severity 2), not high risk. A payload other than
     * "true" reads as disabled.
     */
    private void applyUnknownSourcesEvent(Context context, String threatData) {
        boolean isUnknownSourcesEnabled = Boolean.parseBoolean(threatData);
        if(isUnknownSourcesEnabled){
            message = context.getString(R.string.unknown_sources_insecure);
            applyWarningRiskIcon(context);
        } else {
            message = context.getString(R.string.unknown_sources_safe);
            applyOkRiskIcon(context);
        }
    }

    private void applyUsbDebuggingEvent(Context context, String threatData) {
      boolean isUsbDebugginEnabled = Boolean.parseBoolean(threatData);
        if(isUsbDebugginEnabled) {
            message = context.getString(R.string.usb_debugging_insecure);
            applyWarningRiskIcon(context);
        } else {
            message = context.getString(R.string.usb_debugging_safe);
            applyOkRiskIcon(context);
        }
    }

    /**
     * Here "true" means the good case, so any other payload, including null, is reported as high
     * risk.
     */
    private void applyZaVersionCheckEvent(Context context, String threatData) {
        boolean isZAVersionUpToDate = Boolean.parseBoolean(threatData);
        if(isZAVersionUpToDate) {
            message = context.getString(R.string.app_is_up_to_date);
            applyOkRiskIcon(context);
        }else {
            message = context.getString(R.string.za_version_check_insecure);
            applyHighRiskIcon(context);
        }

    }

    /**
     * Joins the locale date and time of timestampMs with one space, using the formats set by the
     * protected constructor.
     */
    public String formatDateTime() {
        Date date = new Date();
        date.setTime(timestampMs);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * The base constructor must run first because the type helpers overwrite the icon and severity
     * it sets.
     */
    public ScanEvent(long timestamp, String threatData, int type, Context context, PackageInspector packageInspector) {
        this(timestamp, type, context);
        applyEventByType(context, threatData, packageInspector);
    }

    private Drawable loadIcon(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getType() {
        return type;
    }

    /**
     * Covers types 0 to 10 only; any other type, including 13, logs an error and returns an empty
     * string.
     */
    public static class EventTypeKeys
    {
        public static String eventTypeToKey(int type)
        {
            switch (type)
            {
                case 0:
                    return "new_app_scanned";
                case 1:
                    return "updated_app_scanned";
                case 2:
                    return "app_threat";
                case 3:
                    return "app_background_scan";
                case 4:
                    return "network_background_scan";
                case 5:
                    return "network_threat";
                case 6:
                    return "harmful_site_blocked";
                case 7:
                    return "root_check";
                case 8:
                    return "za_version_check";
                case 9:
                    return "unknown_sources_enabled";
                case 10:
                    return "usb_debugging_enabled";
                default:
                    Logger.errorMessage("Unknown event type");
                    return "";
            }
        }
    }
}
