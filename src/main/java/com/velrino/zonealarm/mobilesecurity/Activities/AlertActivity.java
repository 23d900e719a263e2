/*
 * Shows a single alert dialog when the activity starts, chosen from the launching intent. A
 * serializable threat-app extra leads to the malware dialog; without one, an ALERT_TYPE extra of 3
 * leads to the RepackageWarningDialogFragment dialog; anything else is only logged. The static
 * alertType field is separate from that extra and is process-wide: createIntent sets it, and other
 * code can query it or reset it through the static accessors.
 */
package com.velrino.zonealarm.mobilesecurity.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.RepackageWarningDialogFragment;
import app.log.Logger;

import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;

import gr.cosmote.mobilesecurity.R;

import java.io.Serializable;

public class AlertActivity extends AppCompatActivity {
    private static final String TAG = "AlertActivity";

    /**
     * -1 is the "no alert type" value; hasAlertType and resetAlertType both depend on it.
     */
    private static int alertType = -1;

    /**
     * Sets both the intent extra and the static field to 3, the value onCreate treats as the
     * generic alert.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("ALERT_TYPE", 3);
        setAlertType(3);
        return intent;
    }

    private void showMalwareAlert(Serializable threatApp) {
        MaliciousAppAlertFragment dialogFragment = MaliciousAppAlertFragment.newInstance(threatApp);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showGenericAlert() {
        RepackageWarningDialogFragment dialogFragment = RepackageWarningDialogFragment.Companion.create();
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title text and colour are set before super.onCreate.
        setTitle("");
        setTitleColor(R.color.transparent);
        super.onCreate(savedInstanceState);
        // Android 8.0 and 8.1 keep the default orientation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_analyze_malware);
        Intent intent = getIntent();
        // When the activity is recreated, the fragment manager restores a dialog already tagged
        // TAG, so this check stops a second copy from being shown.
        if (intent != null && getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            Serializable threatApp = intent.getSerializableExtra("threat_app_model");
            // This local variable hides the static field; a missing extra reads as 0, which
            // matches no branch.
            int alertType = intent.getIntExtra("ALERT_TYPE", 0);
            // A threat app takes precedence over the alert type, even when ALERT_TYPE is 3.
            if (threatApp != null) {
                showMalwareAlert(threatApp);
            } else if (alertType == 3){
                showGenericAlert();
            } else {
                Logger.warnMessage("Alert for malicious has sent, but the data is null!");
            }
        } else if (intent == null) {
            Logger.errorMessage("Intent is null");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns; no dialog is shown for the new intent, because the
        // selection logic runs only in onCreate.
        setIntent(intent);
    }

    public static boolean hasAlertType() {
        return alertType != -1;
    }

    public static void setAlertType(int type) {
        alertType = type;
    }

    public static void resetAlertType() {
        alertType = -1;
    }

    public static int getAlertType() {
        return alertType;
    }
}
