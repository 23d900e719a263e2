/*
 * Builds the single notification with id 1 that warns about threat apps, keeping only the apps
 * that ProtectionStatusManager reports as not enabled. The constructor loads that filtered list
 * once and sets action to send when it has entries, or to remove when it is empty. buildContent
 * names the app when there is exactly one and offers an uninstall action that opens the main
 * activity with the app's path. With several apps it shows a plural count with a details action
 * instead. Any failure while building is logged and yields null.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MaliciousAppsNotification extends BaseNotification {

    /**
     * Filtered once in the constructor; later changes in the threat data are not seen by this
     * instance.
     */
    private List<AppScanRecord> threatApps ;
    private AppPackageInspector appNameResolver;
    private ThreatFactorUtils threatFactorUtils;
    /**
     * Size of threatApps when it was loaded; buildThreatText checks that the list still has this
     * size.
     */
    private int threatAppCount;
    /**
     * Left false when the list is empty, since it is assigned only in the send branch.
     */
    private boolean singleThreat;

    public MaliciousAppsNotification(ThreatFactorUtils threatFactorUtils, AppPackageInspector appNameResolver) {
        super(1);
        this.threatFactorUtils = threatFactorUtils;
        this.appNameResolver = appNameResolver;
        this.threatApps = loadThreatApps();

        threatAppCount = threatApps.size();

        if (threatAppCount > 0)
        {
            singleThreat = threatAppCount == 1;
            // send
            action = 2;
        }
        else {
            // remove
            action = 3;
            AppLogger.info("Remove malware app/s notification");
        }
    }

    @Override
    public int[] getNotificationIds() {
        return new int[]{1};
    }

    @Override
    protected int getSendResult(){
        return 3;
    }

    /**
     * Throws instead of returning partial text; buildContent catches the exception and returns
     * null.
     */
    private String buildThreatText(Context context) throws Exception {
        if (threatApps.size() != threatAppCount)
            throw new Exception("Number of threats NOT EQUAL to number of malicious applications");

        String threatContentText;

        if (threatAppCount == 1){
            AppScanRecord appScanRecord = threatApps.get(0);
            String pathStr = appScanRecord.getPath();

            String appLabel = appNameResolver.getAppLabel(pathStr, null);
            // The text is formatted before the null check. A null label makes the next line throw,
            // so that text is never used.
            threatContentText = String.format(context.getResources().getString(R.string.applications_notification_threat_text_single_app), appLabel);

            if (appLabel == null || appLabel.equals(null))
                throw new Exception("Name hasn't been found for the application");
        }
        else
            threatContentText = context.getResources().getQuantityString(R.plurals.applications_notification_threat_text_multiple_apps,
                    threatAppCount, threatAppCount );

        return threatContentText;
    }

    /**
     * isAppsPaused is computed once, as the profile state being equal to 3, and is passed for
     * every record. Records for which isAppEnabled returns false are kept and the others are
     * dropped. An empty source list gives an empty result.
     */
    private List<AppScanRecord> loadThreatApps() {
        List<AppScanRecord> threatApps = threatFactorUtils.getThreatApplicationsFromTFDetails();
        List<AppScanRecord> activeThreatApps = new ArrayList<>();

        ProtectionStatusManager protectionStatusManager = ProtectionStatusManager.getInstance();
        boolean isAppsPaused = protectionStatusManager.getProfileStatus().getState() == 3;

        for (AppScanRecord appScanRecord : threatApps)
        {
            if (!protectionStatusManager.isAppEnabled(appScanRecord, isAppsPaused))
                activeThreatApps.add(appScanRecord);
        }

        return activeThreatApps;
    }

    private PendingIntent createUninstallIntent(Context context) {
        Intent uninstallIntent = NotificationHelper.createMainActivityIntent( context);
        uninstallIntent.setAction(AppUtils2.appsActionKey);
        // Called only when singleThreat is set, so index 0 is the one threat app, and its path is
        // carried to the activity.
        uninstallIntent.putExtra("malicious_application_name", threatApps.get(0).getPath());
        uninstallIntent.putExtra("open_fragment_from_notification", 20);

        // Request code 1 differs from the details action's 20, so the two never share a pending
        // intent.
        return PendingIntent.getActivity(context, 1, uninstallIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected PreparedNotification buildContent(Context context, SubscriptionController uiListener) {
        Bitmap largeIcon;

        try {
            String threatContentText = buildThreatText(context);

            NotificationCompat.Builder titleBuilder;
            titleBuilder = new NotificationCompat.Builder(context);

            titleBuilder.setContentTitle(context.getResources().getString(R.string.notification_threat_title));
            titleBuilder.setContentText(threatContentText);
            titleBuilder.setSmallIcon(R.drawable.notification_icon);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(threatContentText);
            titleBuilder.setStyle(bigStyle);

            if (Build.VERSION.SDK_INT < 21) {
                largeIcon = NotificationHelper.createIconBitmap(R.drawable.welcome,context);
                titleBuilder.setLargeIcon(largeIcon);
            }
            if (singleThreat) {
                String uninstall = context.getResources().getString(R.string.uninstall);
                PendingIntent uninstallIntent = createUninstallIntent(context);

                titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.uninstall_icon,
                        uninstall, uninstallIntent));
            } else {
                String moreDetails = context.getResources().getString(R.string.more_details);
                Intent moreDetailsIntent = NotificationHelper.createMainActivityIntent( context);
                moreDetailsIntent.putExtra("open_fragment_from_notification", 20);
                // Request code 20 with fragment extra 20 is the same pair the downloaded-file
                // details action uses.
                PendingIntent moreDetailsPendingIntent = PendingIntent.getActivity(context, 20, moreDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon,
                        moreDetails, moreDetailsPendingIntent));
            }
            AppLogger.info("Malicious apps notification has sent. Number of threats' applications = "+threatAppCount);

            // Posted on the threat channel with the same arguments as the device threat
            // notifications.
            return new PreparedNotification(titleBuilder, 2, "threat_channel_id",
                    context, uiListener);
        } catch (Exception ex) {
            AppLogger.error("Error when creating content text", ex);
        }

        return null;
    }
}
