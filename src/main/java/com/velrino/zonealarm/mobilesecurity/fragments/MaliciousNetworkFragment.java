/*
 * Alert dialog warning about a malicious network, filling the shared alert layout with the network
 * name passed in through newInstance.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.os.Bundle;

import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.AlertDialogFragment;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import gr.cosmote.mobilesecurity.R;

public class MaliciousNetworkFragment extends AlertDialogFragment {
    private static final String TAG = MaliciousNetworkFragment.class.getSimpleName();
    private String networkName;

    /**
     * The network name is passed in here and kept in the fragment's arguments. readArguments reads
     * it back under the same network_name_arg key.
     */
    public static MaliciousNetworkFragment newInstance( String networkName) {
        MaliciousNetworkFragment maliciousNetworkFragment = new MaliciousNetworkFragment();
        Bundle arg = new Bundle();
        arg.putString("network_name_arg", networkName);
        maliciousNetworkFragment.setArguments(arg);
        return maliciousNetworkFragment;
    }

    @Override
    protected void setMessageText() {
        // The name is substituted into the string resource's format pattern. readArguments runs
        // earlier in onCreateDialog, so networkName is already set whenever arguments exist.
        message.setText(String.format(requireContext().getString(R.string.malicious_network_alert_message), networkName));
    }

    @Override
    protected void readArguments(Bundle arguments) {
        networkName = arguments.getString("network_name_arg");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void logShown() {
        AppLogger.info("Show pop-up to user about malicious network: " + networkName);
    }

    @Override
    protected int getOpenFragmentId() {
        // Sent to MainActivity as the open_fragment extra when the user goes to the app from a
        // task-root host.
        return 1;
    }
}
