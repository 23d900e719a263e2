/*
 * Shows a dialog about one scanned file. It reads a scan record and an error flag from its
 * argument bundle, then shows either the failure message alone or the malicious-file message with
 * its title, red circle and buttons. The close button, a cancel, and the end of the install and
 * remove paths all go through W1, which calls finish() on y() after its super call. Installing
 * first stores both record keys as true in the mute preferences and hands two notifications to the
 * notification helper, then passes the record's path to the installer. Removing hands the path to
 * a remove dialog whose callback re-handles the APK notification and closes.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.MaliciousAppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.UiHelper;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.google.firebase.crashlytics.c_2;

import gr.cosmote.mobilesecurity.R;

import java.io.File;

public class InstallerDialogFragment extends b_2 {

    /**
     * Prefix for the log line written in T0.
     */
    private static final String installerLogTag = InstallerDialogFragment.class.getSimpleName();

    /**
     * Set from the "model_arg" argument in a2; the three button handlers use its path, and the
     * install path also uses its two keys.
     */
    private AppScanRecord scannedApp;
    /**
     * Stays false unless the bundle's "error_occurred_arg" is true, because Bundle.getBoolean
     * returns false for a missing key.
     */
    private boolean errorOccurred = false;

    /**
     * These four views are filled by ButterKnife.bind in a2 and are read by showErrorState.
     */
    @BindView(R.id.dialogTitle)
    TextView title;
    @BindView(R.id.circleLayout)
    FrameLayout redCircle;
    @BindView(R.id.buttonsLayout)
    LinearLayout buttonsLayout;
    @BindView(R.id.dialogMessage)
    TextView message;
    /**
     * installer performs the install, notificationManager receives the rebuilt notifications,
     * threatFactorUtils and threatAppStore only feed MaliciousAppsNotification, and actionHandler
     * is passed to the remove dialog.
     */
    AppUtils2 installer;
    NotificationHelper notificationManager;
    ThreatFactorUtils threatFactorUtils;
    AppPackageInspector threatAppStore;
    ApkFileDatabase actionHandler;

    /**
     * commit() writes the preferences synchronously before returning, unlike apply().
     */
    private void recordSuspiciousApp(AppScanRecord record) {

        String secondaryKey = record.getSecondaryKey();
        String primaryKey = record.getPrimaryKey();

        // Mute both keys of the record, then refresh the threat notifications
        y()
                .getSharedPreferences(PrefKeys.MuteKeys.muteSharedPreferences, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(secondaryKey, Boolean.TRUE)
                .putBoolean(primaryKey, Boolean.TRUE)
                .commit();

        // Both notifications are handed over only after the two mute keys have been stored.
        notificationManager.handle(new MaliciousAppsNotification(threatFactorUtils, threatAppStore));
        notificationManager.handle(new ApkNotification());
    }

    /**
     * The bundle keys here must match the ones a2 reads. The bundle is passed to E1.
     */
    public static InstallerDialogFragment newInstance(AppScanRecord model, boolean errorOccurred) {

        InstallerDialogFragment dialogFragment = new InstallerDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("model_arg", model);
        arguments.putBoolean("error_occurred_arg", errorOccurred);

        dialogFragment.E1(arguments);

        return dialogFragment;
    }

    /**
     * Both branches set all four views, so the result never depends on an earlier call. When true,
     * only the message remains, showing the failure text.
     */
    private void showErrorState(boolean isError) {

        if (isError) {
            redCircle.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            message.setText(T().getString(R.string.scan_failed_message_dialog));
        } else {
            redCircle.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            message.setText(T().getString(R.string.file_malicious_message_dialog));
        }
    }

    /**
     * Injection here fills installer, notificationManager, threatFactorUtils, threatAppStore and
     * actionHandler, which the install and remove handlers need.
     */
    @Override
    public void v0(Context ctx) {
        super.v0(ctx);

        (((ZaApplication) ctx.getApplicationContext()).getZaComponent()).inject(this);
    }

    /**
     * Calls super, then logs the tag followed by " - onResume".
     */
    @Override
    public void T0() {
        super.T0();
        AppLogger.info(installerLogTag + " - onResume");
    }

    /**
     * Every close path ends here, so each path both runs the super call and calls finish() on y().
     */
    @Override
    public void W1() {
        super.W1();
        y().finish();
        AppLogger.info("Close Installer");
    }

    /**
     * The layout is inflated with no parent, and the builder receives it as the dialog content.
     * Views must be bound before showErrorState touches them. If D() returns null, scannedApp
     * stays null and errorOccurred keeps false.
     */
    @Override
    public Dialog a2(Bundle savedInstanceState) {

        final LayoutInflater inflater = y().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.activity_analyze_result_dialog, null);

        ButterKnife.bind(this, dialogLayout);

        Bundle arguments = D();
        if (arguments != null) {
            scannedApp = (AppScanRecord) arguments.getSerializable("model_arg");
            errorOccurred = arguments.getBoolean("error_occurred_arg");
        }

        showErrorState(errorOccurred);

        androidx.appcompat.app.a.a_2 builder = new androidx.appcompat.app.a.a_2(y());
        builder.t(dialogLayout);

        return builder.a();
    }

    /**
     * Does nothing but close through W1.
     */
    @OnClick(R.id.closeBtn)
    public void cancelInstallation() {

        W1();
    }

    /**
     * The mute and the notification refresh happen first, so they stay in place even when the
     * install throws. Any exception is logged and handed to the c_2 instance with a message, and
     * W1 still runs afterwards.
     */
    @OnClick(R.id.installFileBtn)
    public void muteAndInstall() {

        recordSuspiciousApp(scannedApp);

        try {
            installer.installApk(scannedApp.getPath(), y());
        } catch (Exception e) {
            AppLogger.error("Installer failed", e);
            c_2 crashlytics = c_2.a();
            crashlytics.c("Installer failed");
            crashlytics.d(e);
        }

        W1();
        AppLogger.info("Install suspicious " + new File(scannedApp.getPath()).getName() + " anyway - " + "installer dialog");
    }

    /**
     * Cancelling the dialog closes the same way the close button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        W1();
    }

    /**
     * The callback re-handles the APK notification before closing. The log line is written as soon
     * as showRemoveApkDialog returns, whether or not its callback has run.
     */
    @OnClick(R.id.removeFileBtn)
    public void removeFile() {

        UiHelper.showRemoveApkDialog(y(), scannedApp.getPath(), ()-> {
            notificationManager.handle(new ApkNotification());
            W1();
        }, null, actionHandler);

        AppLogger.info("Remove file  " + new File(scannedApp.getPath()).getName() + " - " + "installer dialog");
    }
}
