/*
 * Builds the high-severity alert about flagged package files, which are identified by path. The
 * constructor copies the keys of AppPolicy's package-threat map into a list and counts them. It
 * then sets action to send (2) when there is at least one, or to remove (3) when there are none.
 * AppNotification.create calls buildNotification only when action is 2. That method formats text
 * for one or many threats and attaches one button chosen by the single flag. Id 5 is both the id
 * given to the base class and the only id returned for removal.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import app.navigation.AppUtils;
import gr.cosmote.mobilesecurity.R;
import registration.RegistrationHost;
import policy.AppPolicy;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ApkNotification extends AppNotification {

    private static final String TAG = AppsNotification.class.getSimpleName();
    private List<PackageThreat> apps;
    private int threatCount;
    /**
     * Set only when at least one threat exists; otherwise it stays false, but action is then 3, so
     * create never builds.
     */
    private boolean single;

    public ApkNotification() {
        super(5);

        // The list is filled once here, and threatCount is taken from this snapshot;
        // buildContentText later checks that the two still agree.
        apps = loadApps();
        threatCount = apps.size();
        if(threatCount > 0){
            single = threatCount == 1;
            action = 2;
        } else {
            action = 3;
            Logger.infoMessage("Remove apk file/s notification");
        }
    }

    private List<PackageThreat> loadApps() {
        apps = new ArrayList<>();
        AppPolicy appPolicy = AppPolicy.getInstance();
        // Only the map's keys are used. The list follows the set's iteration order, so in the
        // single-threat case apps.get(0) is simply the only element.
        Set<PackageThreat> maliciousApps = appPolicy.getPackageThreats(false).keySet();
        apps.addAll(maliciousApps);

        return apps;
    }

    private String buildContentText(Context context) throws Exception {
        String contentText;
        // A mismatch throws, which buildNotification catches, logs and turns into a null result.
        if (apps.size() == threatCount) {
            if (threatCount == 1) {
                PackageThreat packageThreat = apps.get(0);
                String name = packageThreat.getPath();
                // With exactly one threat, the file path itself, not an app label, fills the
                // single-app format string.
                contentText = String.format(context.getResources().getString(R.string.apk_notification_threat_text_single_app),  name);
            } else {
                // threatCount is passed twice: first to pick the plural form, then as the format
                // argument, so 3 threats select the plural form and insert "3".
                contentText = context.getResources().getQuantityString(R.plurals.apk_notification_threat_text_multiple_apps, threatCount, threatCount);
            }
        } else
            throw new Exception("Number of threats NOT EQUAL to number of malicious applications");
        return contentText;
    }

    private PendingIntent buildRemoveIntent(@NonNull Context context){
        final Intent intent = NotificationHelper.createMainActivityIntent(context);
        intent.setAction(AppUtils.APPS_ACTION_KEY);
        // The extras tell the main activity which path to remove and which screen (20) to open.
        // Request code 5 differs from the 20 used by the details button, so the two PendingIntents
        // stay distinct under FLAG_UPDATE_CURRENT.
        intent.putExtra("malicious_apk_name", apps.get(0).getPath());
        intent.putExtra("open_fragment_from_notification", 20);
        return PendingIntent.getActivity(context, 5 , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, RegistrationHost registrationHost) {
        try {
            String contentText = buildContentText(context);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apk_notification_channel_id")
                    .setContentTitle(context.getResources().getString(R.string.notification_threat_title))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

            // add action button
            String buttonTitle;
            PendingIntent pendingIntent;
            int resId;
            // One threat gets a remove button that carries its path; two or more get a button that
            // only opens screen 20.
            if (single) {
                // add "remove" button
                buttonTitle = context.getResources().getString(R.string.remove);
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

            Logger.infoMessage("Alert notification has sent. Number of threats' apk files = " + threatCount);
            // The wrapper gives the caller importance 2 and the shared threat channel id along
            // with the builder.
            return new BuiltNotification(builder, 2, "threat_channel_id", context, registrationHost);

        } catch (Exception ex) {
            // Any exception, including the count mismatch, ends here, so the caller receives null
            // and posts nothing.
            Logger.error("Error when creating content text", ex);
        }
        return null;
    }

    @Override
    public int[] getNotificationIds() {
        // Matches the id passed to super(5), so a remove action clears the same notification a
        // send action posted.
        return new int[]{ 5 };
    }

    /**
     * Read only through getEffectiveSeverity, which uses it only while action is 2.
     */
    @Override
    protected int getSeverity() {
        // high severity
        return 3;
    }
}
