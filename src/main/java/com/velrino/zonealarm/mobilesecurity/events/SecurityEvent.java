/*
 * Turns the raw outcome of a security check into a timeline entry made of a localized message, an
 * icon and a severity. The public constructor first chains to the protected one, which records the
 * time and type, loads the app icon as a default and picks the date and time formats. It then
 * calls buildEventMessage, which dispatches on the type to a per-type helper that overwrites
 * message, icon and severity. The helpers share one severity scale: 0 safe, 2 warning, 1 high
 * risk. EventType holds the integer codes and their string keys, and formatDateTime renders the
 * stored timestamp for display.
 */
package com.velrino.zonealarm.mobilesecurity.events;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import gr.cosmote.mobilesecurity.R;

import java.text.DateFormat;
import java.util.Date;

public class SecurityEvent {

    /**
     * Milliseconds since the epoch, as consumed by Date.setTime in formatDateTime and by the
     * comparator for ordering.
     */
    protected long timestamp = 0;

    /**
     * 0 safe, 1 high risk, 2 warning; it stays at the default 0 when no branch sets it.
     */
    protected int severity;

    /**
     * Stays null for types buildEventMessage has no case for, and for a network payload that does
     * not split into exactly two parts.
     */
    protected String message;

    /**
     * Starts as the app icon set by the protected constructor and is replaced whenever a state
     * helper or the network parser runs.
     */
    protected Drawable icon;

    protected int eventType;

    /**
     * The date part follows the device's date settings through Android's DateFormat, while the
     * time part uses the default-locale MEDIUM style.
     */
    protected DateFormat dateFormat, timeFormat;

    public static class EventType {

        public static final int NEW_APP_SCANNED = 0;

        public static final int UPDATED_APP_SCANNED = 1;

        public static final int APP_SCANNED_THREAT = 2;

        public static final int APP_BACKGROUND_SCAN = 3;

        public static final int NETWORK_BACKGROUND_SCAN = 4;

        public static final int NETWORK_THREAT_CHECK = 5;

        public static final int HARMFUL_SITE_BLOCKED = 6;

        public static final int MY_DEVICE_CHECK = 7;

        public static final int VERSION_CHECK = 8;

        public static final int UNKNOWN_SOURCES_CHECK = 9;

        public static final int USB_DEBUGGING_CHECK = 10;

        public static final int STORAGE_PERMISSION_CHECK = 11;

        public static final int MANUAL_FULL_SCAN = 13;

        /**
         * Maps a code to its string key, and the keys do not always echo the constant names:
         * MY_DEVICE_CHECK gives "root_check". A code with no case logs an error and gets the empty
         * key.
         */
        public static String eventTypeKey(int eventType) {
            switch (eventType) {
                case NEW_APP_SCANNED:
                    return "new_app_scanned";
                case UPDATED_APP_SCANNED:
                    return "updated_app_scanned";
                case APP_SCANNED_THREAT:
                    return "app_threat";
                case APP_BACKGROUND_SCAN:
                    return "app_background_scan";
                case NETWORK_BACKGROUND_SCAN:
                    return "network_background_scan";
                case NETWORK_THREAT_CHECK:
                    return "network_threat";
                case HARMFUL_SITE_BLOCKED:
                    return "harmful_site_blocked";
                case MY_DEVICE_CHECK:
                    return "root_check";
                case VERSION_CHECK:
                    return "za_version_check";
                case UNKNOWN_SOURCES_CHECK:
                    return "unknown_sources_enabled";
                case STORAGE_PERMISSION_CHECK:
                    return "storage_permission_disabled";
                case USB_DEBUGGING_CHECK:
                    return "usb_debugging_enabled";
                default:
                    AppLogger.error("Unknown event type");
                    return "";
            }
        }
    }

    /**
     * Joins the two formatted parts with a single space. A timestamp of 0 renders the epoch
     * instant in the device's time zone.
     */
    public String formatDateTime() {
        Date date = new Date();
        date.setTime(timestamp);
        String datePart = dateFormat.format(date);
        String timePart = timeFormat.format(date);
        return datePart + " " + timePart;
    }

    /**
     * Sets defaults only. The public constructor must call buildEventMessage afterwards, or
     * message stays null and severity stays 0.
     */
    protected SecurityEvent(long timestamp, int type, Context context) {
        this.timestamp = timestamp;
        this.eventType = type;
        this.icon = context.getResources().getDrawable(R.mipmap.icon);
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int getSeverity() {
        return this.severity;
    }

    public String getMessage() {
        return this.message;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /* Expects "<ssid>,<severity>"; any other shape leaves the event untouched */
    private void parseNetworkThreat(Context context, String message) {
        final Resources resources = context.getResources();

        try {
            // split drops trailing empty strings, so "Home," yields one part and is ignored.
            // "Home,2" yields ssid Home and code 2, and "a,b,c" yields three parts and is ignored.
            String[] splitted = message.split(",");
            if (splitted.length == 2) {
                String ssidOrFlow = splitted[0];
                // A non-numeric code throws NumberFormatException, which lands in the high-risk
                // fallback in the catch block.
                int severity = Integer.parseInt(splitted[1]);

                // Code 1 gives the high-risk text with the red icon (severity 1). Code 2 gives the
                // low-risk text with the warning icon (severity 2). Any other number falls back to
                // high risk with the generic name Wi-Fi instead of the ssid.
                switch (severity) {
                    case 1:
                        this.message = String
                                .format(resources
                                                .getString(R.string.new_network_threat_found_event),
                                        resources.getString(R.string.high_risk),
                                        ssidOrFlow);
                        this.icon = context.getResources().getDrawable(
                                R.drawable.x_red_icon);
                        this.severity = 1;
                        break;
                    case 2:
                        this.message = String
                                .format(resources
                                                .getString(R.string.new_network_threat_found_event),
                                        resources.getString(R.string.low_risk),
                                        ssidOrFlow);
                        this.icon = context.getResources().getDrawable(
                                R.drawable.warning_icon);
                        this.severity = 2;
                        break;
                    default:
                    /* This should never occur */
                        AppLogger.error("Threat severity type is unknown!");
                        this.message = String
                                .format(resources
                                                .getString(R.string.new_network_threat_found_event),
                                        resources.getString(R.string.high_risk), "Wi-Fi");
                        this.icon = context.getResources().getDrawable(
                                R.drawable.x_red_icon);
                        this.severity = 1;
                }
            }
        } catch (Exception ignored) {
            // Any exception, including the one from calling split on a null message, produces the
            // same high-risk Wi-Fi fallback as an unknown code.
            this.message = String
                    .format(context
                                    .getString(R.string.new_network_threat_found_event),
                            resources.getString(R.string.high_risk), "Wi-Fi");
            this.icon = context.getResources().getDrawable(
                    R.drawable.x_red_icon);
            this.severity = 1;
        }
    }

    /**
     * Only "true", in any letter case, counts as rooted; null or any other text takes the safe
     * branch. Each branch uses the first entry of its string array as the title.
     */
    private void parseMyDeviceThreat(Context context, String message) {
        boolean isRooted = (Boolean.parseBoolean(message));
        if (isRooted) {
            this.message = context.getResources().getStringArray(
                    R.array.my_device_threat_title)[0];
            setHighRisk(context);
        } else {
            this.message = context.getResources().getStringArray(
                    R.array.my_device_safe_title)[0];
            setSafeState(context);
        }
    }

    /**
     * The three state helpers set icon and severity as a pair: high risk is 1, warning is 2 and
     * safe is 0.
     */
    private void setHighRisk(Context context) {
        this.icon = context.getResources().getDrawable(R.drawable.x_red_icon);
        this.severity = 1;
    }

    private void setWarningState(Context context) {
        this.icon = context.getResources().getDrawable(
                R.drawable.event_warning_icon);
        this.severity = 2;
    }

    private void setSafeState(Context context) {
        this.icon = context.getResources().getDrawable(R.drawable.v_icon);
        this.severity = 0;
    }

    /**
     * Dispatches on the eventType stored by the constructor. Each branch either sets message and
     * calls a state helper, or delegates to a parser that does both. A code with no case leaves
     * the constructor defaults in place.
     */
    private void buildEventMessage(Context context, String param, AppPackageInspector stateController) {

        switch (eventType) {
            case EventType.NEW_APP_SCANNED:
                // The three app-scan types format the label that the inspector returns for the
                // package in param. These are the only branches that use stateController.
                this.message = String.format(
                        context.getString(R.string.new_app_scanned_event),
                        stateController.getAppLabel(param, param));
                setSafeState(context);
                break;

            case EventType.UPDATED_APP_SCANNED:
                this.message = String.format(
                        context.getString(R.string.update_app_scanned_event),
                        stateController.getAppLabel(param, param));
                setSafeState(context);
                break;

            case EventType.APP_SCANNED_THREAT:
                this.message = String.format(
                        context.getString(R.string.new_app_threat_found_event),
                        stateController.getAppLabel(param, param));
                setHighRisk(context);
                break;

            case EventType.APP_BACKGROUND_SCAN:
                this.message = String.format(
                        context.getString(R.string.app_background_scan_event),
                        param);
                setSafeState(context);
                break;

            case EventType.MY_DEVICE_CHECK:
                parseMyDeviceThreat(context, param);
                break;

            case EventType.VERSION_CHECK:
                parseZaVersionCheck(context, param);
                break;

            case EventType.HARMFUL_SITE_BLOCKED:
                this.message = String.format(
                        context.getString(R.string.harmful_site_blocked_event),
                        param);
                setHighRisk(context);
                break;

            case EventType.NETWORK_THREAT_CHECK:
                parseNetworkThreat(context, param);
                break;

            case EventType.NETWORK_BACKGROUND_SCAN:
                // Only this exact sentinel text switches to the message without a network name.
                // Any other param is formatted into the message.
                if ("unknown network name (network info failed)".equals(param)) {

                    this.message = context.getString(R.string.background_network_scan_event_no_wifi_name);
                }
                else {

                    this.message = String.format(
                            context.getString(R.string.background_network_scan_event),
                            param);
                }
                setSafeState(context);
				break;

            case EventType.UNKNOWN_SOURCES_CHECK:
                setUnknownSources(context, param);
                break;

            case EventType.USB_DEBUGGING_CHECK:
                setUsbDebugging(context, param);
                break;

            case EventType.STORAGE_PERMISSION_CHECK:
                setStoragePermission(context, param);
                break;

            case EventType.MANUAL_FULL_SCAN:
                this.message = context.getString(R.string.manual_full_scan_event);
                setSafeState(context);
				break;

            default:
                break;
        }
    }

    /**
     * "true" gives the storage_permission_off text with warning state, and anything else,
     * including null, gives the safe text.
     */
    private void setStoragePermission(Context context, String param) {
        boolean isGivingPermission = Boolean.parseBoolean(param);
        if (isGivingPermission) {
            this.message = context.getString(R.string.storage_permission_off);
            setWarningState(context);
        } else {
            this.message = context.getString(R.string.storage_permission);
            setSafeState(context);
        }
    }

    /**
     * Enabled unknown sources rates as a warning (2), not as high risk; null or non-"true" text
     * counts as disabled.
     */
    private void setUnknownSources(Context context, String param) {
        boolean isEnabled = Boolean.parseBoolean(param);
        if (isEnabled) {
            this.message = context.getString(R.string.unknown_sources_insecure);
            setWarningState(context);
        } else {
            this.message = context.getString(R.string.unknown_sources_safe);
            setSafeState(context);
        }
    }

    /**
     * Mirrors setUnknownSources: enabled USB debugging is a warning (2), and any other param is
     * safe.
     */
    private void setUsbDebugging(Context context, String param) {
        boolean isEnabled = Boolean.parseBoolean(param);
        if (isEnabled) {
            this.message = context.getString(R.string.usb_debugging_insecure);
            setWarningState(context);
        } else {
            this.message = context.getString(R.string.usb_debugging_safe);
            setSafeState(context);
        }
    }


    /**
     * An outdated version is rated high risk (1), which is stricter than the warning level used
     * for unknown sources and USB debugging.
     */
    private void parseZaVersionCheck(Context context, String param) {
        boolean isCurrentVersion = Boolean.parseBoolean(param);
        if (isCurrentVersion) {
            this.message = context.getString(R.string.za_version_check_safe);
            setSafeState(context);
        } else {
            this.message = context.getString(R.string.za_version_check_insecure);
            setHighRisk(context);
        }
    }

    public int getEventType() {
        return this.eventType;
    }

    /**
     * param carries a payload that depends on the type: a package name, free text for the message,
     * a boolean string, or "ssid,severity" for network threats.
     */
    public SecurityEvent(long timestamp, String param, int eventType, Context context, AppPackageInspector stateController) {
        this(timestamp, eventType, context);
        buildEventMessage(context, param, stateController);
    }

}
