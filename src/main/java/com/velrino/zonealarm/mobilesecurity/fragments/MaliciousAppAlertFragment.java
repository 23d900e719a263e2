/*
 * Alert dialog about one malicious package or APK file, built on AlertDialogFragment by overriding
 * its hooks. readArguments pulls a PackageThreat from the "malicious_app" argument and derives the
 * display name. setMessageText and logShown both read the fields that readArguments sets. onAttach
 * injects threatDescriber, which logShown needs.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.Context;
import android.os.Bundle;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.core.PermissionLogger;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.AlertDialogFragment;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.io.Serializable;

public class MaliciousAppAlertFragment extends AlertDialogFragment {

    private static final String logTag = MaliciousAppAlertFragment.class.getSimpleName();

    private PackageThreat maliciousApp;
    private String appName;

    PermissionLogger threatDescriber;

    public MaliciousAppAlertFragment() {
        // Required empty public constructor
    }

    /**
     * The value is stored as a Serializable, but readArguments casts it to PackageThreat, so it
     * must be one.
     */
    public static MaliciousAppAlertFragment newInstance(Serializable maliciousAppArg) {
        MaliciousAppAlertFragment fragment = new MaliciousAppAlertFragment();
        Bundle args = new Bundle();
        args.putSerializable("malicious_app", maliciousAppArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setMessageText() {

        String messageToshow;

        // Type 1 selects the app message; any other type selects the APK-file message.
        if (maliciousApp.getType() == 1) {
            // String.format puts appName into the resource text.
            messageToshow = String.format(requireContext().getString(R.string.malicious_app_alert_message), appName);
        } else {
            messageToshow = String.format(requireContext().getString(R.string.malicious_apk_file_alert_message), appName);
        }

        message.setText(messageToshow);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // For example, with a type other than 1 and the path /sdcard/Download/x.apk, the next line
        // gives appName "x.apk".
        maliciousApp = (PackageThreat) arguments.getSerializable("malicious_app");

        // Scan type 1 shows the path as is, otherwise only the file name
        appName = maliciousApp.getType() == 1 ? maliciousApp.getPath() : new File(maliciousApp.getPath()).getName();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    /**
     * Needs threatDescriber, which is set only by the injection in onAttach.
     */
    @Override
    protected void logShown() {
        AppLogger.info("Show pop-up to user about malicious " + threatDescriber.describeSource(maliciousApp) + ": " + appName );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    protected int getOpenFragmentId() {
        return 2;
    }
}
