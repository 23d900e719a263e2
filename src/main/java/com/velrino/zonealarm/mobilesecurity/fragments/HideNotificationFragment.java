package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

import gr.cosmote.mobilesecurity.R;
import app.log.Logger;

public class HideNotificationFragment extends androidx.fragment.app.DialogFragment {
    private static final String TAG = "HideNotificationFragment";
    /**
     * Static, so every instance shares one flag, and isDialogShowing can read it without an
     * instance. It is set when the dialog is built and cleared in the dismiss and onDestroy overrides.
     */
    private static boolean isShowing = false;

    public HideNotificationFragment() {
    }

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host is accepted. activity is later used for the layout inflater and
        // for the package name and uid.
        if (!(context instanceof MainActivity))
            throw new RuntimeException(context.toString() + " must be of MainActivity class");

        activity = (MainActivity) context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    public static androidx.fragment.app.DialogFragment newInstance(){
        HideNotificationFragment fragment = new HideNotificationFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle dialogArgs) {
        Logger.infoMessage(TAG + " - onCreateDialog");

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null parent means no layout params from a container. The dialog supplies its own
        // frame.
        View customLayout = inflater.inflate(R.layout.fragment_hide_notification, null);

        customLayout.findViewById(R.id.btnNotificationSettings).setOnClickListener(this::onSettingsClicked);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.requireContext());
        builder.setView(customLayout);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // The flag turns true once the dialog object is built, not when it actually appears on
        // screen.
        isShowing = true;
        return dialog;
    }

    private void onSettingsClicked(View view) {
        openNotificationSettings();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Also clears isShowing through the dismiss override, so a cancelled dialog reports as not
        // showing.
        dismiss();
    }

    public void openNotificationSettings() {
        Logger.infoMessage(TAG + " - clicked on settings");

        Intent intent = new Intent();
        String packageName = activity.getApplicationInfo().packageName;
        // Notification channels exist from API 26 (O). From that level on, the intent opens the
        // settings page of the "low_risk_id" channel for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "low_risk_id");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            // Below API 26 there is no channel page, so the app's details screen is opened for
            // this package instead.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        startActivity(intent);
    }

    public static String getLogTag(){
        return TAG;
    }

    public static boolean isDialogShowing()
    {
        return isShowing;
    }
}
