/*
 * Builds the high-severity alert about installed malicious apps. The constructor takes the
 * analyzer's malware list, drops the entries AppPolicy excludes, and sets action to send (2) when
 * any remain or to remove (3) when none do. When sending, buildNotification resolves the app label
 * through PackageInspector for the one-app text, or uses a plural count for more. It then adds
 * either an uninstall button or a details button. Id 1 is used both for posting and for removal.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import app.navigation.AppUtils;
import app.threat.ThreatAnalyzer;
import gr.cosmote.mobilesecurity.R;
import registration.RegistrationHost;
import policy.AppPolicy;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

import java.util.ArrayList;
import java.util.List;

public class AppsNotification extends AppNotification {

    /**
     * Supplied by the caller and read by loadThreats during construction.
     */
    private final ThreatAnalyzer threatAnalyzer;
    private final List<PackageThreat> threats;
    /**
     * Used only to turn a threat's path into a display label.
     */
    private final PackageInspector packageInspector;
    private final int threatCount;
    private boolean single;

    public AppsNotification(ThreatAnalyzer threatAnalyzer, PackageInspector packageInspector) {
        super(1);

        this.threatAnalyzer = threatAnalyzer;
        this.packageInspector = packageInspector;
        // loadThreats reads threatAnalyzer, so the two assignments above must come before this
        // call.
        threats = loadThreats();
        threatCount = threats.size();
        if(threatCount > 0){
            single = threatCount == 1;
            action = 2;
        }else{
            action = 3;
            Logger.infoMessage("Remove malware app/s notification");
        }
    }

    private String buildContentText(Context context) throws Exception {
        String contentText;
        if(threats.size() == threatCount) {
            if(threatCount == 1) {
                final PackageThreat threat = threats.get(0);
                // The label is looked up by path, with null as the second argument.
                String name = packageInspector.getAppLabel(threat.getPath(), null);
                contentText = String.format(context.getResources().getString(R.string.applications_notification_threat_text_single_app), name);

                // The check runs after formatting, so a missing label still throws, and
                // buildNotification then returns null instead of posting text built from a null
                // name.
                if (name == null){
                    throw new Exception("Name hasn't been found for the application");
                }
            } else {
                contentText = context.getResources().getQuantityString(R.plurals.applications_notification_threat_text_multiple_apps, threatCount, threatCount);
            }
        }else {
            throw new Exception("Number of threats NOT EQUAL to number of malicious applications");
        }
        return contentText;
    }

    private List<PackageThreat> loadThreats() {
        List<PackageThreat> malApps = threatAnalyzer.getMalwareApps();
        List<PackageThreat> filteredThreats = new ArrayList<>();
        final AppPolicy appPolicy = AppPolicy.getInstance();
        // Mode 3 counts as registered, and that flag is passed to every exclusion check below.
        final boolean isRegistered = appPolicy.getPolicy().getMode() == 3;

        for ( PackageThreat threat : malApps) {
            // Excluded threats are dropped before counting. For example, 3 malware apps with 1
            // excluded give threatCount 2, which leads to the plural text and the details button.
            if (!appPolicy.isExcluded(threat, isRegistered)) {
                filteredThreats.add(threat);
            }
        }

        return filteredThreats;
    }

    private PendingIntent buildRemoveIntent(@NonNull Context context){
        final Intent intent = NotificationHelper.createMainActivityIntent(context);
        intent.setAction(AppUtils.APPS_ACTION_KEY);
        // The extra key differs from the package-file alert's key, and request code 1 keeps this
        // PendingIntent separate from the details button's code 20.
        intent.putExtra("malicious_application_name", threats.get(0).getPath());
        intent.putExtra("open_fragment_from_notification", 20);
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, RegistrationHost registrationHost) {
        try {
            String contentText = buildContentText(context);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apps_notification_channel_id")
                    .setContentTitle(context.getResources().getString(R.string.notification_threat_title))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

            // add action button
            String buttonTitle;
            PendingIntent pendingIntent;
            int resId;
            // One remaining threat gets an uninstall button that carries its path; several get a
            // button that only opens screen 20.
            if (single) {
                // add "uninstall" button
                buttonTitle = context.getResources().getString(R.string.uninstall);
                pendingIntent = buildRemoveIntent(context);
                resId = R.mipmap.uninstall_icon;
            } else {
                buttonTitle = context.getResources().getString(R.string.more_details);

                // add "more details" button
                final Intent intent = NotificationHelper.createMainActivityIntent(context);
                intent.putExtra("open_fragment_from_notification", 20);
                pendingIntent = PendingIntent.getActivity(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                resId = R.mipmap.more_details_icon;
            }
            NotificationCompat.Action action = new NotificationCompat.Action(resId, buttonTitle, pendingIntent);
            builder.addAction(action);

            Logger.infoMessage("Malicious apps notification has sent. Number of threats' applications = " + threatCount);
            // Returns importance 2 and the shared threat channel id to the caller.
            return new BuiltNotification(builder, 2, "threat_channel_id", context, registrationHost);

        } catch (Exception ex) {
            // A missing label or a count mismatch lands here, and the method then returns null.
            Logger.error("Error when creating content text", ex);
        }
        return null;
    }

    @Override
    public int[] getNotificationIds() {
        // Matches super(1).
        return new int[]{ 1 };
    }

    @Override
    protected int getSeverity() {
        // high severity
        return 3;
    }
}
