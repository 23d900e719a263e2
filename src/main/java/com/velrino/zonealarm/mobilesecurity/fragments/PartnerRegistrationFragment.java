/*
 * Runs a one-button registration screen that activates the app over a mobile data connection,
 * switching its subtitle, button and spinner according to the integer screenState. onCreateView
 * settles the carrier name and picks the starting state without drawing it. onResume then replays
 * that state through showScreen, which records errorCode and hands off to a show helper.
 * ActivationManager's callback either finishes registration through onActivationSuccess or sends
 * the failure reason back into showScreen. A button click reads screenState: in the
 * network-required state it tries to move off Wi-Fi onto mobile data, and otherwise it re-checks
 * the network and activates again.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.BaseFragment;
import com.velrino.zonealarm.mobilesecurity.ActivationManager;
import com.velrino.zonealarm.mobilesecurity.policy.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.connectivity.type.ConnectivityTypes;
import com.velrino.zonealarm.mobilesecurity.listener.callbacks.ActivationCallback;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.prefs.PreferenceKeys;

import gr.cosmote.mobilesecurity.R;

public class PartnerRegistrationFragment extends BaseFragment {

    /**
     * Preference key that reads as true until the first successful activation writes false;
     * showActivationError also reads it to pick its wording.
     */
    private static final String FIRST_TIME_ACTIVATION = "com.velrino.zonealarm.mobilesecurity.fragments.firstTimeActivation";
    @BindView(R.id.autoRegistrationBtn)
    Button autoRegistrationButton;
    @BindView(R.id.autoRegistrationSubtitle)
    TextView autoRegistrationTextView;
    @BindView(R.id.autoRegistrationProgressBar)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.activationCodeEditText)
    EditText activationCodeEditText;
    @BindView(R.id.cosmoteNoLicenseView)
    View cosmoteNoLicenseView;

    public static PartnerRegistrationFragment newInstance() {
        return new PartnerRegistrationFragment();
    }

    /**
     * Current screen, one of the SHOW_* constants below. Each show helper sets it, and both the
     * button click and onResume branch on it. onCreateView assigns it on every path before the
     * first onResume.
     */
    private int screenState;
    private static final int SHOW_ACTIVATION_SPINNER = 1;
    private static final int SHOW_NETWORK_REQUIRED = 2;
    private static final int SHOW_ACTIVATION_ERROR = 3;
    private static final int SHOW_ACTIVATION_ERROR_MESSAGE = 4;
    private static final int SHOW_NOT_SUPPORTED_CARRIER_ERROR = 5;
    private static final int SHOW_NO_SIM_ERROR = 6;

    /**
     * Kept so onResume can redisplay the same code. It is -1 whenever the current screen is neither
     * SHOW_ACTIVATION_ERROR nor SHOW_ACTIVATION_ERROR_MESSAGE.
     */
    private int errorCode = -1;
    /**
     * Formatted into the error and carrier messages. With feature 1 on, it is set only when one of
     * the two partner checks matches.
     */
    private String carrierName;


    /**
     * Hides the button and subtitle and marks the spinner state before the asynchronous activate
     * call, so an onResume during activation replays this state and calls startActivation again.
     */
    private void startActivation(){
        // 4 is View.INVISIBLE, which keeps the hidden views' layout space, and 0 is View.VISIBLE.
        autoRegistrationButton.setVisibility(4);
        autoRegistrationTextView.setVisibility(4);
        progressBar.setVisibility(0);
        screenState = SHOW_ACTIVATION_SPINNER;

        ActivationManager.getInstance().activate(new ActivationCallback() {
            @Override
            public void onSuccess() {
                PartnerRegistrationFragment.this.onActivationSuccess();
            }

            @Override
            public void onFailure(int reason) {
                AppLogger.logInfo("onFail reason: "+ reason);
                // Reason 101 records an analytics failure and then, like 102, goes to the
                // contact-support message screen. Any other reason, for example 500, shows the
                // error_activating text with 500 in it and a retry button.
                switch (reason)
                {
                    case 101:
                        AnalyticsTracker.getInstance().trackActivationFailure();
                        showScreen(SHOW_ACTIVATION_ERROR_MESSAGE, reason);
                        break;
                    case 102:
                        showScreen(SHOW_ACTIVATION_ERROR_MESSAGE, reason);
                        break;
                    default:
                        showScreen(SHOW_ACTIVATION_ERROR, reason);
                }
            }
        });
    }

    /**
     * Activation needs mobile data; without it the user is asked to get onto mobile data first.
     */
    private void checkNetworkAndRegister(){
        if(ConnectivityTypes.isMobileConnected()){
            startActivation();

        } else
        {
            showNetworkRequired();
        }
    }

    /**
     * Picks the wording from the current link: on Wi-Fi the user is asked to disconnect, otherwise
     * to turn on mobile data. Setting SHOW_NETWORK_REQUIRED makes the next click go to
     * switchToMobileData instead of a plain retry.
     */
    private void showNetworkRequired(){
        String messageString;
        String buttonString;

        if (ConnectivityTypes.isWifiConnected()) {
            messageString = activity.getResources().getString(R.string.disconnect_wifi_to_register);
            buttonString = activity.getResources().getString(R.string.disconnect_from_wifi_button);
        } else {
            messageString = activity.getResources().getString(R.string.mobile_data_needed_to_register);
            buttonString = activity.getString(R.string.connect_to_cellular_network_button);
        }

        progressBar.setVisibility(View.GONE);
        autoRegistrationTextView.setText(messageString);
        autoRegistrationButton.setText(buttonString);
        autoRegistrationTextView.setVisibility(0);
        autoRegistrationButton.setVisibility(0);
        screenState = SHOW_NETWORK_REQUIRED;
    }


    /**
     * The button is visible only in the network-required and activation-error states. In the first
     * it tries to switch to mobile data; in the second it re-checks the network and activates
     * again.
     */
    @OnClick(R.id.autoRegistrationBtn)
    public void autoRegistrationBtn() {


        if (screenState == SHOW_NETWORK_REQUIRED) {
            switchToMobileData();

        } else
        {
                checkNetworkAndRegister();
        }

    }

    /**
     * Gives the connection one second to change after Wi-Fi is turned off, then re-checks. The
     * sleep runs on a background thread so the UI thread stays free, and the main-Looper Handler
     * brings the check back, because views may only be touched there. If the sleep is interrupted,
     * the error is logged and the spinner stays up.
     */
    private void recheckNetworkAfterDelay() {
        //show progressBar
        autoRegistrationButton.setVisibility(4);
        autoRegistrationTextView.setVisibility(4);
        progressBar.setVisibility(0);

        //wait 1 second
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() { //continue on UI
                            if (ConnectivityTypes.isMobileConnected()) {
                                startActivation();
                            } else{
                                showNetworkRequired();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    AppLogger.logError("Waiting thread sleep error", e);
                }
            }
        });

        thread.start();

    }

    /**
     * Tries Wi-Fi first: if it is connected and setWifiEnabled(false) reports success, the delayed
     * re-check takes over. Otherwise, without mobile data it opens the system data roaming
     * settings and sets the spinner state. When the user returns, onResume then starts activation
     * if mobile data is up, or shows the network-required screen if it is not. Any exception is
     * only logged, leaving the screen as it was.
     */
    private void switchToMobileData() {
        try {

            boolean wifiDisabled = false;
            if (ConnectivityTypes.isWifiConnected()) {
                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiDisabled = wifiManager.setWifiEnabled(false);
                AppLogger.logDebug("is Wifi disabled = " + wifiDisabled);
                if(wifiDisabled) {
                    recheckNetworkAfterDelay();
                    return;
                }

            }

            //if already connected to mobile -> move forward
            if (!ConnectivityTypes.isMobileConnected()) {
                AppLogger.logDebug("3G is disconnected");
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                // SINGLE_TOP reuses a settings screen already at the top rather than stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                screenState = SHOW_ACTIVATION_SPINNER;
            } else {
                AppLogger.logInfo("3G is connected");
                startActivation();
            }

        } catch (Exception ex) {
            AppLogger.logError("Switch to 3G error", ex);
        }
    }


    /**
     * Calls setScreenLocked(true) on the host activity, then redraws the current state. The SIM
     * and carrier errors are redrawn with no code, regardless of the network. Every other state
     * falls back to SHOW_NETWORK_REQUIRED while mobile data is off. For example,
     * SHOW_ACTIVATION_ERROR with errorCode 7 and mobile data on redraws the error with 7; the same
     * state with mobile data off shows the network-required screen, and showScreen resets
     * errorCode to -1.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppLogger.logInfo("PartnerRegistrationFragment - onResume");

        AnalyticsTracker.getInstance().trackScreen(4);

        activity.setScreenLocked(true);

        if( (screenState == SHOW_NOT_SUPPORTED_CARRIER_ERROR) || (screenState == SHOW_NO_SIM_ERROR) ) {
            showScreen(screenState, -1);
        } else {
            showScreen(ConnectivityTypes.isMobileConnected() ? screenState : SHOW_NETWORK_REQUIRED, errorCode);
        }

    }

    @Override
    protected String getScreenName() {
        return activity.getResources().getString(R.string.short_app_name) + " Registration screen";
    }

    /**
     * Analytics success is tracked only on the first activation, guarded by FIRST_TIME_ACTIVATION.
     * Both flags go out in one synchronous commit before the activity is told to finish
     * registration.
     */
    public void onActivationSuccess() {
        SharedPreferences sharedPref = activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (sharedPref.getBoolean(FIRST_TIME_ACTIVATION, true)) {
            editor.putBoolean(FIRST_TIME_ACTIVATION, false);
            AnalyticsTracker.getInstance().trackActivationSuccess();
        }
        editor.putBoolean(PreferenceKeys.ACTIVATION_COMPLETE, true).commit();
        activity.finishRegistration();

    }

    /**
     * Binds the views, settles carrierName and chooses the starting state; nothing is drawn until
     * onResume. A device without SIM support returns early with SHOW_NO_SIM_ERROR and skips the
     * carrier check. With feature 1 on, the name comes from whichever partner check matches first;
     * otherwise it comes from the carrier_name resource.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.partner_registration_fragment,
                container, false);
        ButterKnife.bind(this, v);

        if (ZaApplication.isFeatureEnabled(1)){
            if (LicenseManager.getInstance().isFirstPartner()) {
                carrierName = "NorthCom";
            } else
            if (LicenseManager.getInstance().isSecondPartner()) {
                carrierName = "EastCom";
            }
        } else {
            carrierName = activity.getResources().getString(R.string.carrier_name);
        }

        String titleMessageString = String.format("%s\n%s",
                activity.getString(R.string.welcome),
                activity.getString(R.string.to)
        );

        titleTextView.setText(titleMessageString);

        activationCodeEditText.setVisibility(View.GONE);

        if(!DeviceUtils.getInstance().isSimSupported()) {
            screenState = SHOW_NO_SIM_ERROR;
            return v;
        }

        if( isVendorAuthorized() ) {
            screenState = SHOW_ACTIVATION_SPINNER;
        } else
        {
            screenState = SHOW_NOT_SUPPORTED_CARRIER_ERROR;
        }

        return v;
    }

    /**
     * Compares the telephony network operator code with the network list of the matching partner.
     * When the device is neither partner, it compares the code with the single
     * cleanpipe_network_number resource instead, refusing a null code in that branch.
     */
    private boolean isVendorAuthorized() {

        boolean authorizedVendor = false;
        String vendor = telephonyManager.getNetworkOperator();

        if (LicenseManager.getInstance().isFirstPartner()){
            authorizedVendor = LicenseManager.firstPartnerNetworks.contains(vendor);
        } else
        if (LicenseManager.getInstance().isSecondPartner()){
            authorizedVendor = LicenseManager.secondPartnerNetworks.contains(vendor);
        } else
        {
            //check whether the carrier's network number is the authorized one
            if (vendor != null && vendor.equals(A().getString(R.string.cleanpipe_network_number))) {
                authorizedVendor = true;
                AppLogger.logInfo("Vendor is authorized");
            } else {
                AppLogger.logInfo("Unauthorized vendor");
            }

        }

        return authorizedVendor;

    }


    /**
     * Common entry for every state. It resets the shared widgets (no-license panel hidden,
     * subtitle shown), stores errorCode only for the two activation error states so onResume can
     * reuse it, and dispatches. The helpers set screenState themselves. An unknown screen value is
     * logged and leaves the views as just reset.
     */
    public void showScreen(int screen, int errorCode) {

        cosmoteNoLicenseView.setVisibility(View.GONE);
        autoRegistrationTextView.setVisibility(View.VISIBLE);
        String message;
        // only the two activation error screens keep their error code
        if (screen == SHOW_ACTIVATION_ERROR || screen == SHOW_ACTIVATION_ERROR_MESSAGE) {
            this.errorCode = errorCode;
        } else {
            this.errorCode = -1;
        }

        switch(screen)
        {
            case SHOW_NETWORK_REQUIRED:
                showNetworkRequired();
                break;
            case SHOW_ACTIVATION_SPINNER:
                startActivation();
                break;
            case SHOW_ACTIVATION_ERROR:

                // The format resource receives carrierName and then errorCode, in that order.
                message = String.format(activity.getString(R.string.error_activating), carrierName, errorCode);
                showErrorMessage(message);
                break;
            case SHOW_NOT_SUPPORTED_CARRIER_ERROR:

                // One specific carrier name gets the not_correct_sim_an variant of the message;
                // every other name uses not_correct_sim.
                if("EastCom".equals(carrierName)) {
                    message = String.format(activity.getString(R.string.not_correct_sim_an), carrierName);
                } else {
                    message = String.format(activity.getString(R.string.not_correct_sim), carrierName);
                }
                showTextMessage(message, SHOW_NOT_SUPPORTED_CARRIER_ERROR);
                break;
            case SHOW_ACTIVATION_ERROR_MESSAGE:
                showActivationError(errorCode);
                break;
            case SHOW_NO_SIM_ERROR:
                message = activity.getString(R.string.device_no_sim_support);
                showTextMessage(message, SHOW_NO_SIM_ERROR);
                break;
            default:
                AppLogger.logError("Unknown screen type");
                break;
        }

    }

    /**
     * Chooses one of three presentations. With feature 2 on, a first-time user gets the
     * contact-support text as HTML with a product name turned into a store link, and a user who
     * has activated before gets renew_mobile_plan instead. With feature 4 on and an empty
     * formatted message, the separate no-license panel is filled instead, with code 102 shown as
     * "(102)" plus the carrier line. Otherwise the formatted text is shown plain.
     */
    private void showActivationError(int errorCode) {
        String message = String.format(activity.getString(R.string.contact_support_not_activated), carrierName, errorCode);

        if(ZaApplication.isFeatureEnabled(2)) {

            SharedPreferences sharedPref = activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
            if (sharedPref.getBoolean(FIRST_TIME_ACTIVATION, true)) {
                message = message.replace("Protect Mobile", "<a href=\"https://store.example/auth?module=SubStore&subtempid=11110481\">Protect Mobile</a>");
                showHtmlMessage(Html.fromHtml(message), SHOW_ACTIVATION_ERROR_MESSAGE);
            }
            else {
                message = activity.getString(R.string.renew_mobile_plan);
                showHtmlMessage(Html.fromHtml(message), SHOW_ACTIVATION_ERROR_MESSAGE);
            }

        } else if(ZaApplication.isFeatureEnabled(4) && message.isEmpty()) {

            TextView tv_no_license_str1 = cosmoteNoLicenseView.findViewById(R.id.cosmoteErrorCode);
            tv_no_license_str1.setText(String.format("(%d)", errorCode));
            TextView tv_no_license_str3 = cosmoteNoLicenseView.findViewById(R.id.cosmoteNoLicenseText5);
            tv_no_license_str3.setText(String.format(getString(R.string.contact_support_not_activated_5), carrierName));

            showNoLicenseView(SHOW_ACTIVATION_ERROR_MESSAGE);

        } else {
            showTextMessage(message, SHOW_ACTIVATION_ERROR_MESSAGE);
        }

    }

    /**
     * Hides the spinner, button and subtitle; showScreen hides the panel again on the next state
     * change.
     */
    private void showNoLicenseView(int screenNumber) {
        progressBar.setVisibility(View.GONE);
        autoRegistrationButton.setVisibility(View.GONE);
        cosmoteNoLicenseView.setVisibility(View.VISIBLE);
        autoRegistrationTextView.setVisibility(View.GONE);
        screenState = screenNumber;
    }

    /**
     * Unlike the text helpers, it keeps the button visible, relabelled with
     * auto_registration_problem_button. It always sets SHOW_ACTIVATION_ERROR, so the next click
     * goes through checkNetworkAndRegister.
     */
    private void showErrorMessage(String message) {

        progressBar.setVisibility(View.GONE);
        autoRegistrationTextView.setText(message);
        screenState = SHOW_ACTIVATION_ERROR;
        autoRegistrationButton.setText(activity.getString(R.string.auto_registration_problem_button));
        autoRegistrationTextView.setVisibility(0);
        autoRegistrationButton.setVisibility(0);
    }

    /**
     * LinkMovementMethod makes links in the Spanned text respond to taps. The button is hidden, so
     * no retry is offered from this state.
     */
    private void showHtmlMessage(Spanned message, int newScreenState) {

        autoRegistrationTextView.setClickable(true);
        autoRegistrationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        progressBar.setVisibility(View.GONE);
        autoRegistrationButton.setVisibility(View.GONE);
        autoRegistrationTextView.setText(message);
        autoRegistrationTextView.setVisibility(0);
        screenState = newScreenState;

    }

    /**
     * Shows a message with no button, so the user cannot retry from this state; only a later
     * onResume redraws it.
     */
    private void showTextMessage(String message, int newScreenState) {

        progressBar.setVisibility(View.GONE);
        autoRegistrationButton.setVisibility(View.GONE);
        autoRegistrationTextView.setText(message);
        autoRegistrationTextView.setVisibility(View.VISIBLE);
        screenState = newScreenState;

    }

}
