/*
 * Activates the app with a code passed in the launching Intent's "ACTIVATION_CODE" extra, and
 * shows the outcome. onCreate binds the views and then calls activateFromIntent. If LicenseManager
 * reports state 0, it only shows the already-activated text; otherwise it submits the code through
 * AccountActivator. The callback records an analytics event either way. On success it deletes the
 * stored code from preferences and marks the app activated; on failure it picks a message by error
 * code. showActivationStatus swaps the progress bar and the button, and the button leads on to
 * MainActivity.
 */
package com.velrino.zonealarm.mobilesecurity.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.ActivationManager;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.account.registration.AccountActivator;
import com.velrino.zonealarm.mobilesecurity.listener.activation.ActivationCallback;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.policy.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.preferences.PreferenceKeys;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimator;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.j_2;

import gr.cosmote.mobilesecurity.R;

public class ActivationActivity extends AppCompatActivity {

    private static final String LOG_TAG = ActivationActivity.class.getSimpleName();

    @BindView(R.id.activationTextView)
    TextView activationTextView;

    @BindView(R.id.activationProgressBar)
    ProgressBar activationProgressBar;

    @BindView(R.id.activationButton)
    Button activationButton;

    /**
     * Needs the bound views, so it runs only after ButterKnife.bind. With no Intent or no code
     * extra, nothing is shown or animated, and the screen keeps the layout's initial text.
     */
    private void activateFromIntent() {
        // A license state of 0 is treated as already activated, so no code is submitted.
        if (LicenseManager.getInstance().getActivationState() == 0) {
            showActivationStatus(getResources().getString(R.string.activation_code_already_activated), false);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            if(intent.getStringExtra("ACTIVATION_CODE") != null) {
                String activationCode = intent.getStringExtra("ACTIVATION_CODE");
                showActivationStatus(getResources().getString(R.string.activating), true);
                activateWithCode(activationCode);
            }
        }
    }


    /**
     * The generated binding wires this to the button's click. finish() removes this screen, so
     * Back from MainActivity does not return here.
     */
    @OnClick(R.id.activationButton)
    public void onDoneClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(LOG_TAG + "onCreate");
        setContentView(R.layout.activity_activation);
        // Binding must come before activateFromIntent, because showActivationStatus writes to the
        // bound views.
        ButterKnife.bind(this);
        activateFromIntent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info(LOG_TAG + "onResume");
        DeviceUtils.getInstance().setCurrentActivity(this);

    }

    /**
     * Posts the change to the UI thread, so the activation callbacks can call it from any thread.
     * When activating is true, the button fades from alpha 1 to 0 and the progress bar from 0 to 1
     * over 300 ms; when false, the reverse happens.
     */
    private void showActivationStatus(final String msg, final boolean activating) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activationTextView.setText(msg);
                if (activating) {
                    ViewAnimator.animateAlpha(activationButton, false, 1f, 0f, 300, 0, null);
                    ViewAnimator.animateAlpha(activationProgressBar, false, 0f, 1f, 300, 0, null);
                } else {
                    ViewAnimator.animateAlpha(activationProgressBar, false, 1f, 0f, 300, 0, null);
                    ViewAnimator.animateAlpha(activationButton, false, 0f, 1f, 300, 0, null);
                }
            }
        });
    }

    /**
     * The result arrives only through the callback, which updates the status text; the method
     * itself returns nothing.
     */
    public void activateWithCode(String secretCode) {
        AppLogger.info("registerFromInstallReferrerIfNeeded() - start");

        AccountActivator.getInstance().activate(secretCode, new ActivationCallback() {
            @Override
            public void onSuccess() {
                AppLogger.info("registerFromInstallReferrerIfNeeded() - onSuccess()");
                j_2 tracker = ZaApplication.getDefaultTracker();

                d_2 eventBuilder = new d_2();
                eventBuilder.b("Subscription");
                eventBuilder.a("Activation Code From URL Success");
                tracker.a(eventBuilder.a());
                SharedPreferences sharedPreferences = getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
                // commit() writes synchronously, so the stored code under ACTIVATION_CODE_KEY is
                // gone before the activity is marked activated.
                sharedPreferences.edit().remove(PreferenceKeys.ACTIVATION_CODE_KEY).commit();
                ActivationManager.markActivated(ActivationActivity.this);
                showActivationStatus(getResources().getString(R.string.activation_code_success), false);
            }

            @Override
            public void onFailure(int errorCode) {
                AppLogger.info("registerFromInstallReferrerIfNeeded() - onFail()");
                j_2 tracker = ZaApplication.getDefaultTracker();
                d_2 eventBuilder = new d_2();
                eventBuilder.b("Subscription");
                // The numeric error code is appended to the event label, for example "Activation
                // Code From URL Failed - 3".
                eventBuilder.a("Activation Code From URL Failed - " + errorCode);
                tracker.a(eventBuilder.a());
                // Code 1 shows the used-before text and 3 the invalid text; any other value, such
                // as 2, falls to the generic error text.
                switch (errorCode) {
                    case 1:
                        showActivationStatus(getResources().getString(R.string.activation_code_used_before), false);
                        break;
                    case 3:
                        showActivationStatus(getResources().getString(R.string.activation_code_invalid), false);
                        break;
                    default:
                        showActivationStatus(getResources().getString(R.string.activation_code_error), false);

                }
            }
        });
    }


}
