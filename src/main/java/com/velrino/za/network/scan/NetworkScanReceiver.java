package com.velrino.za.network.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.mitm.MitmDetector;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

/**
 * Network (man-in-the-middle) scan requests and results. ACTION_SCAN starts a network scan through
 * the SDK when the current network supports it; ACTION_RESULT records a scan result (EXTRA_DETECTED,
 * EXTRA_NOTIFY). The detector is injected on each broadcast.
 */
public class NetworkScanReceiver extends BroadcastReceiver {
    public static final String ACTION_SCAN = "com.velrino.za.network.scan.action.SCAN";
    public static final String ACTION_RESULT = "com.velrino.za.network.scan.action.RESULT";
    public static final String EXTRA_DETECTED = "com.velrino.za.network.scan.extra.DETECTED";
    public static final String EXTRA_NOTIFY = "com.velrino.za.network.scan.extra.NOTIFY";

    public MitmDetector mitmDetector;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_SCAN.equals(action) && !ACTION_RESULT.equals(action)) {
            return;
        }
        ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);

        if (ACTION_SCAN.equals(action)) {
            if (mitmDetector.isSupported()) {
                mitmDetector.scanNetwork();
            } else {
                Logger.infoMessageWithTag("MITM", "network scan not supported on this network");
            }
        } else {
            mitmDetector.onMitmResult(intent.getBooleanExtra(EXTRA_DETECTED, false),
                    intent.getBooleanExtra(EXTRA_NOTIFY, false));
        }
    }
}
