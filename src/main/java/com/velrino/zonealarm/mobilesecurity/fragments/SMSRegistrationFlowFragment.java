/*
 * Drives a two-step phone-number-then-SMS-code sign-in screen as a small state machine held in the
 * state field. A submitted number is confirmed in a dialog and sent with
 * AccountActivator.sendPhoneNumber. On success the code entry slides in and a 60-second resend
 * countdown starts, and the entered code goes through an internet check before
 * AccountActivator.verifySmsCode. Each failure path shows a dialog whose button returns the screen
 * to phone entry or code entry. Most UI changes are wrapped in activity.runOnUiThread, so the same
 * methods can be called from inside the activation and connectivity callbacks.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.account.activation.AccountActivator;
import com.velrino.zonealarm.mobilesecurity.connectivity.type.ConnectivityTypes;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.BaseFragment;
import com.velrino.zonealarm.mobilesecurity.listener.SignInCallback;
import com.velrino.zonealarm.mobilesecurity.listener.activation.ActivationCallback;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimator;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import gr.cosmote.mobilesecurity.R;

import k.c.j_2;
import k.c.n.b_2;

import me.philio.pinentry.PinEntryView;

import n.b.a.a.c_2;

/**
 * The views below are filled in by ButterKnife.bind in a(), so they are null before that call and
 * must not be touched earlier.
 */
public class SMSRegistrationFlowFragment extends BaseFragment {

    @BindView(R.id.welcomeTextView)
    TextView welcomeTextView;
    @BindView(R.id.phoneNumberText)
    EditText phoneNumberText;
    @BindView(R.id.signInButton)
    Button signInButton;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.resendCodeTV)
    TextView resendCodeTV;
    @BindView(R.id.layoutWrapper)
    View layoutWrapper;
    @BindView(R.id.toolbarReplacementView)
    View toolbarReplacementView;

    @BindView(R.id.countDownTimeTV)
    TextView countDownTimeTV;
    @BindView(R.id.passwordPinEntryView)
    PinEntryView passwordPinEntryView;
    @BindView(R.id.passwordWrapper)
    TextInputLayout passwordWrapper;
    @BindView(R.id.topImageView)
    ImageView topImageView;
    @BindView(R.id.resendCodeLayout)
    RelativeLayout resendCodeLayout;
    @BindView(R.id.phoneNumberWrapper)
    View phoneNumberWrapper;
    @BindView(R.id.registrationProgressBar)
    ContentLoadingProgressBar registrationProgressBar;

    /**
     * On the success path state moves PHONE_INSERT to PHONE_SENDING to SMS_CODE_INSERT to SIGN_IN.
     * Error dialogs send it back to PHONE_INSERT through showPhoneEntry, or to SMS_CODE_INSERT
     * through showCodeEntry.
     */
    private static final int PHONE_INSERT_STATE = 0;
    private static final int PHONE_SENDING_STATE = 1;
    private static final int SMS_CODE_INSERT_STATE = 2;
    private static final int SIGN_IN_STATE = 3;

    /**
     * Created in a() with mode 1 (plain text field) or mode 2 (pin view); every read, clear and
     * focus of the code goes through it.
     */
    PinInputHelper pinInput;
    private int state = PHONE_INSERT_STATE;
    /**
     * Built once by startResendCountdown and then reused; only showCodeEntry calls start(), and
     * every other caller only cancels it.
     */
    private CountDownTimer resendTimer;

    /**
     * Both are set in a() from the build flavor; operatorCode is sent with both server calls,
     * while operatorName only fills error messages.
     */
    String operatorName;
    String operatorCode;
    /**
     * Raw text of the last number the user submitted. A repeat submit of the same text skips the
     * confirmation dialog, and choosing Change in that dialog resets it to empty so the dialog
     * shows again.
     */
    private String lastPhoneNumber = "";
    /**
     * True until the resend layout has faded in for the current countdown; reset by
     * startResendCountdown and read by showCodeEntry to decide whether the layout starts
     * transparent.
     */
    private boolean resendHintPending = true;
    /**
     * The view shown and hidden as the code entry: passwordWrapper in the wrapper layout,
     * otherwise the pin view.
     */
    View activeInputView;
    /**
     * Static, so the value written by the latest newInstance call applies to whichever instance
     * runs a() next.
     */
    private static boolean useWrapperLayout;
    /**
     * Kept in fields so that ACTION_UP, a new ACTION_DOWN and T() can dispose them.
     */
    b_2 touchDownSubscription = null;
    b_2 touchTimerSubscription = null;
    /**
     * Time of the last ACTION_DOWN in ms; 0 means no press is being tracked, and the delayed
     * long-press callback checks for this before acting.
     */
    private long touchDownTime = 0;

    @Override
    protected String getAnalyticsName() {
        return "SMS Registration Flow";
    }

    /**
     * The context argument is not used; the method only records whether flavor 32 is active into
     * the static useWrapperLayout, before the view is built.
     */
    public static SMSRegistrationFlowFragment newInstance(Context context) {
        SMSRegistrationFlowFragment fragment = new SMSRegistrationFlowFragment();
        useWrapperLayout = ZaApplication.isFlavor(32);
        return fragment;
    }

    /**
     * Inflates and binds the layout and picks the code-input variant and the operator values. It
     * then sets up keyboard shifting, the resend timer and the image long press, and returns the
     * inflated view.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sms_registration_flow, container, false);

        ButterKnife.bind(this, view);

        // showPhoneEntry later restores this same two-line welcome text.
        final String welcomeString = String.format("%s\n%s", activity.getString(R.string.welcome), activity.getString(R.string.to));
        welcomeTextView.setText(welcomeString);

        if (useWrapperLayout) {
            activeInputView = passwordWrapper;
            pinInput = new PinInputHelper(1, passwordEditText, passwordPinEntryView);
        } else {
            activeInputView = passwordPinEntryView;
            setPinImeOptions();
            pinInput = new PinInputHelper(2, passwordEditText, passwordPinEntryView);
        }

        // Reset on every view creation, so a rebuilt view always starts at phone entry.
        state = PHONE_INSERT_STATE;

        // Keyboard shifting is skipped on tablets. On phones a height of 2000 px or more counts as
        // large: 2340 px selects the big-screen shift and a 0.7 image scale, while 1920 px selects
        // the small-screen shift and 0.55.
        if (!ApkUtils.isTablet()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final boolean isLargeScreen = displayMetrics.heightPixels >= 2000;
            animateKeyboardShift(isLargeScreen);
        }

        ccp.a(phoneNumberText);
        // For flavor 32 the country picker is hidden and fixed to phone code 373, so only the
        // local part is typed. The toolbar replacement is set INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        if (ZaApplication.isFlavor(32)) {
            ccp.setVisibility(View.GONE);
            ccp.setCountryForPhoneCode(373);
            activity.i().i();
            toolbarReplacementView.setVisibility(View.INVISIBLE);
        }

        // The first matching flavor wins, and a build that matches none of them gets the default
        // name and code pair.
        if(ZaApplication.isFlavor(8)) {
            operatorName = "MTN";
            operatorCode = "MTN";
        } else if (ZaApplication.isFlavor(32)) {
            operatorName = "Moldcell";
            operatorCode = "MOLDCELL";
        } else if (ZaApplication.isFlavor(64)) {
            operatorName = "MegaFon";
            operatorCode = "MGP";
        } else if (ZaApplication.isFlavor(256)) {
            operatorName = "Salt";
            operatorCode = "SALT";
        } else {
            operatorName = "ZoneAlarm";
            operatorCode = "za";
        }

        // This only builds or cancels the timer; the countdown does not run until showCodeEntry
        // starts it.
        startResendCountdown();
        setupTopImageTouch();

        return view;
    }

    /**
     * Reads the private field named editText of PinEntryView by reflection and sets its IME action
     * to Done. If the field is missing or inaccessible, the exception is logged and, when enabled,
     * sent to Crashlytics, and the pin view keeps its default IME action.
     */
    private void setPinImeOptions() {
        try {
            //PinEntryView does not expose its inner EditText. using reflection here to set its IME action
            Field editTextField = passwordPinEntryView.getClass().getDeclaredField("editText");
            editTextField.setAccessible(true);
            final EditText editText = (EditText) editTextField.get(passwordPinEntryView);
            if (editText != null) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                AppLogger.info("changing edittext ime option succeeded");
            }
        } catch (Exception e) {
            AppLogger.error("changing edittext ime option failed: ", e);
            if (debugFlags.isCrashlyticsEnabled()) {
                Crashlytics.logException(e);
            }
        }
    }


    /**
     * Returns false only in PHONE_INSERT_STATE, which leaves the back press to the caller. In SMS
     * code entry it slides back to phone entry; during sending or sign-in it consumes the press
     * without changing anything.
     */
    public boolean handleBackPress() {
        if (state == PHONE_INSERT_STATE) {
            return false;
        }

        if (state == SMS_CODE_INSERT_STATE) {
            showPhoneEntry();
        }

        return true;
    }

    /**
     * A single button advances whichever step is current. In PHONE_SENDING_STATE and SIGN_IN_STATE
     * the button is hidden, and a click there changes nothing.
     */
    @OnClick(R.id.signInButton)
    public void onNextClicked(View v) {
        switch (state) {
            case PHONE_INSERT_STATE:
                submitPhoneNumber();
                break;

            case SMS_CODE_INSERT_STATE:
                // Valid here only means non-empty; whether the code is right is decided by
                // verifySmsCode.
                if (pinInput.isInputValid()) {
                    hideKeyboard();
                    submitSmsCode(pinInput.getInputText());
                } else {
                    Toast.makeText(activity, R.string.please_insert_password, Toast.LENGTH_LONG).show();
                }
                break;

            case SIGN_IN_STATE:
                // Sign in is in progress, cannot accept any input here right now
                AppLogger.warning("In onNextClicked with SIGN_IN_STATE");
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideKeyboard() {
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Needs a non-empty number field and ccp.i() to be true, otherwise it shows a toast. For
     * example, the first submit of 555123 stores the text and asks for confirmation, and a later
     * submit with the same text, such as from the resend link, goes straight to the server.
     */
    private void submitPhoneNumber() {
        if (DeviceUtils.getInstance().isNotEmpty(phoneNumberText) && ccp.i()) {
            if (phoneNumberText.getText().toString().equals(lastPhoneNumber)) {
                AppLogger.info("Calling sendRequestToServer (1)");
                sendPhoneNumberToServer();
            } else {
                lastPhoneNumber = phoneNumberText.getText().toString();
                confirmPhoneNumber(ccp.getFormattedFullNumber());
            }
            // The code field is cleared in both branches, so a code from an earlier attempt is not
            // left in the input.
            pinInput.setPinText("");
        } else {
            Toast.makeText(activity, R.string.please_insert_phone_number, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches to PHONE_SENDING_STATE at once, hides the inputs and button behind the progress
     * bar, then sends ccp.getFullNumber() with operatorCode. Success hides the progress and calls
     * showCodeEntry, which runs its slide because state is still PHONE_SENDING_STATE. Failure
     * hides the progress and shows a registration error whose OK returns to phone entry.
     */
    private void sendPhoneNumberToServer() {
        state = PHONE_SENDING_STATE;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ccp.setVisibility(View.GONE);
                phoneNumberWrapper.setVisibility(View.GONE);
                activeInputView.setVisibility(View.GONE);
                registrationProgressBar.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.GONE);
            }
        });
        hideKeyboard();
        AccountActivator.getInstance().sendPhoneNumber(ccp.getFullNumber(), operatorCode, new ActivationCallback() {
            @Override
            public void onSuccess() {
                AppLogger.info("Got success from sendPhoneNumberToServer");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registrationProgressBar.setVisibility(View.GONE);
                    }
                });
                showCodeEntry();
            }

            @Override
            public void onFail(int errorCode) {
                AppLogger.info("Got fail from sendPhoneNumberToServer, reason: " + errorCode);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registrationProgressBar.setVisibility(View.GONE);
                    }
                });
                showRegistrationError(activity.getResources().getString(R.string.failed_to_send_sms_to_device));
            }
        });
    }

    /**
     * Reuses submitPhoneNumber, so an unchanged number is sent at once while a changed one is
     * confirmed first. The link is then greyed out and the timer cancelled; a new countdown starts
     * only when showCodeEntry runs after a successful send.
     */
    @OnClick(R.id.resendCodeTV)
    public void onResendCodeClicked() {
        AppLogger.info("resend sms was clicked");
        submitPhoneNumber();
        setResendEnabled(false);
        startResendCountdown();
    }

    /**
     * Enters SIGN_IN_STATE, replaces the input and button with the progress bar and cancels the
     * resend timer. It then checks connectivity before calling verifySmsCode with the code and
     * operatorCode.
     */
    private void submitSmsCode(final String code) {
        state = SIGN_IN_STATE;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phoneNumberWrapper.setVisibility(View.GONE);
                activeInputView.setVisibility(View.GONE);
                registrationProgressBar.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.GONE);
                startResendCountdown();
            }
        });

        DeviceUtils.getInstance().checkInternetConnection(new SignInCallback() {
            @Override
            public void onResult(boolean noInternet) {
                // With no connection only the progress is hidden and the internet dialog shown.
                // The dialog's OK returns to code entry without the slide, because state is
                // SIGN_IN_STATE at that point.
                if (noInternet) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registrationProgressBar.setVisibility(View.GONE);
                        }
                    });
                    showInternetError();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the field is harmless here, because the entered value was
                            // already captured in code.
                            pinInput.setPinText("");
                        }
                    });

                    final Runnable sendPhone = new Runnable() {
                        @Override
                        public void run() {
                            AccountActivator accountActivator = AccountActivator.getInstance();
                            accountActivator.verifySmsCode(code, operatorCode, new ActivationCallback() {
                                @Override
                                public void onSuccess() {
                                    AppLogger.info("onSuccess");
                                    // On success control passes to
                                    // activity.onRegistrationSuccess(), and this fragment makes no
                                    // further UI changes.
                                    activity.onRegistrationSuccess();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    AppLogger.info("onFail - " + errorCode);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            registrationProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    // Error 0 shows the internet dialog only when
                                    // getConnectionType() returns 0; otherwise it falls through to
                                    // the generic message. 101 shows the not-activated message
                                    // with operatorName and the code, 107 and 108 share the
                                    // wrong-code message, and any other code gets the generic
                                    // message.
                                    switch (errorCode) {
                                        case 0:
                                            if (ConnectivityTypes.getConnectionType() != 0) {
                                                break;
                                            }
                                            showInternetError();
                                            return;
                                        case 101:
                                            showRegistrationError(String.format(activity.getString(R.string.contact_support_not_activated), operatorName, errorCode));
                                            return;
                                        case 107:
                                            showRegistrationError(String.format(activity.getString(R.string.wrong_code), errorCode));
                                            return;
                                        case 108:
                                            showRegistrationError(String.format(activity.getString(R.string.wrong_code), errorCode));
                                            return;
                                        default:
                                            break;
                                    }
                                    // Reached for error 0 when a connection exists and for
                                    // unlisted codes; for example, 205 formats error_activating
                                    // with operatorName and 205, and the dialog's OK returns to
                                    // phone entry.
                                    String strError = String.format(activity.getString(R.string.error_activating), operatorName, errorCode);
                                    showRegistrationError(strError);
                                }
                            });
                        }
                    };

                    activity.runOnUiThread(sendPhone);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled; its OK calls showCodeEntry, which returns to code entry and
     * restarts the 60-second resend countdown.
     */
    final void showInternetError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).
                        setTitle(R.string.internet_connectivity).
                        setMessage(R.string.subscription_check_internet).
                        setCancelable(false).
                        setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showCodeEntry();
                            }
                        }
                        ).show();
            }
        });
    }

    /**
     * Enabled shows the resend link in the countdown colour and hides the countdown text. Disabled
     * greys both views, shows the countdown text and disables both; countDownTimeTV is never
     * re-enabled here, only hidden.
     */
    private void setResendEnabled(boolean enable) {
        if (enable) {
            AppLogger.info("Resend sms is available");
            resendCodeTV.setEnabled(true);
            countDownTimeTV.setVisibility(View.INVISIBLE);
            resendCodeTV.setTextColor(activity.getResources().getColor(R.color.sms_registration_count_down_time_color));
            countDownTimeTV.setTextColor(activity.getResources().getColor(R.color.sms_registration_count_down_time_color));
        } else {
            resendCodeTV.setTextColor(activity.getResources().getColor(R.color.grey));
            countDownTimeTV.setTextColor(activity.getResources().getColor(R.color.grey));
            countDownTimeTV.setVisibility(View.VISIBLE);
            resendCodeTV.setEnabled(false);
            countDownTimeTV.setEnabled(false);

        }
    }

    /**
     * Restores the welcome text, clears the code and shows the button as Next, and also cancels
     * the resend timer. Both views get a translationX animation over 250 ms with an offset of the
     * wrapper width plus 100 px, e.g. 1000 px for a 900 px wrapper. The picker comes back except
     * for flavor 32, where a() hid it.
     */
    private void showPhoneEntry() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final String singInString = String.format("%s\n%s", activity.getString(R.string.welcome), activity.getString(R.string.to));

            pinInput.setPinText("");
            welcomeTextView.setText(singInString);
            phoneNumberWrapper.setVisibility(View.VISIBLE);
            ViewAnimator.animateTranslationX(phoneNumberWrapper, false, -(phoneNumberWrapper.getWidth()+100), 0, 250, 0, null, null);
                ViewAnimator.animateTranslationX(activeInputView, true, (phoneNumberWrapper.getWidth()+100), 0, 250, 0, null, null);
                signInButton.setVisibility(View.VISIBLE);

                if (!ZaApplication.isFlavor(32)) {
                ccp.setVisibility(View.VISIBLE);
            }
            startResendCountdown();
            signInButton.setText(a(R.string.next));
            }
        });
        // Set after posting the runnable; when called on the main thread, runOnUiThread has
        // already run the runnable by this point.
        state = PHONE_INSERT_STATE;
    }

    /**
     * Hides the resend layout, then either cancels the existing timer or, the first time, builds a
     * 60 s timer that ticks every second; it never starts the timer. resendHintPending is set back
     * to true so the next countdown fades the layout in again.
     */
    private void startResendCountdown() {
        resendCodeLayout.setVisibility(View.INVISIBLE);
        if (resendTimer != null) {
            resendTimer.cancel();
        } else {
            resendTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the remaining time as m:ss: 45300 ms gives 0 minutes and 45
                            // seconds, shown as 0:45, and 60000 ms shows 1:00.
                            countDownTimeTV.setText(String.format("%1$1d:%2$02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                            // Fade in the resend layout 5 seconds after the countdown starts
                            if (resendHintPending && 60000 - millisUntilFinished >= 5000) {
                                // Cleared before animating, so the fade runs once per countdown,
                                // on the first tick with 55000 ms or less remaining.
                                resendHintPending = false;
                                ViewAnimator.animateAlpha(resendCodeLayout, false, 0, 1, 500, 0, null);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResendEnabled(true);
                        }
                    });
                    // After the countdown ends this makes the text read 1:00; since 60000 minus
                    // 60000 is 0, the fade check does not fire again.
                    onTick(60000);
                }
            };
        }
        resendHintPending = true;
    }

    /**
     * The slide from phone entry to code entry runs only when coming from phone entry or sending;
     * from SIGN_IN_STATE (after the internet dialog) the input is simply made visible. Either way
     * the prompt shows the formatted number, resend is greyed out, the button reads Sign in, the
     * timer starts and state becomes SMS_CODE_INSERT_STATE.
     */
    private void showCodeEntry() {
        //slide the phone number entry out to the left and the code entry in
        if (state == PHONE_INSERT_STATE || state == PHONE_SENDING_STATE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The starting offset is the wrapper width plus 100 px, the same distance
                    // passed to both animations below.
                    activeInputView.setTranslationX(phoneNumberWrapper.getWidth()+100);
                    activeInputView.setVisibility(View.VISIBLE);
                    ViewAnimator.animateTranslationX(phoneNumberWrapper, true, -(phoneNumberWrapper.getWidth()+100), 0, 250, 0, null, null);
                    ViewAnimator.animateTranslationX(activeInputView, false, (phoneNumberWrapper.getWidth()+100), 0, 250, 0, null, null);
                    pinInput.focusInput();

                }
            });
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                welcomeTextView.setText(String.format(a(R.string.insert_code), ccp.getFormattedFullNumber()));
                activeInputView.setVisibility(View.VISIBLE);
                resendCodeLayout.setVisibility(View.VISIBLE);
                // If the hint has not faded in yet in this countdown, the layout starts fully
                // transparent and the tick at the 5-second mark fades it in.
                if (resendHintPending) {
                    resendCodeLayout.setAlpha(0);
                }
                setResendEnabled(false);
                signInButton.setVisibility(View.VISIBLE);
                signInButton.setText(a(R.string.sign_in));
            }
        });

        AppLogger.info("start countdown time for resending sms");
        // resendTimer is not null here, because a() calls startResendCountdown before any path can
        // reach this method; start() begins a fresh 60 s countdown.
        resendTimer.start();

        state = SMS_CODE_INSERT_STATE;
    }

    /**
     * Shows the formatted number inside validate_phone_number, rendered as HTML. OK sends the
     * number and Change clears lastPhoneNumber, so the next submit asks again. Dismissing with
     * back or an outside touch leaves lastPhoneNumber set, so the next submit of the same text
     * sends without asking.
     */
    private void confirmPhoneNumber(final String phoneNumber) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Spanned message = Html.fromHtml(String.format(a(R.string.validate_phone_number), phoneNumber));
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.phone_number_verification)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppLogger.info("Calling sendRequestToServer (2)");
                                sendPhoneNumberToServer();
                            }
                        })
                        .setNegativeButton(R.string.change, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                lastPhoneNumber = "";
                            }
                        }).show();
            }
        });
    }

    /**
     * After the superclass's W(), marks the fragment inactive on the activity.
     */
    @Override
    public void W() {
        super.W();
        activity.setFragmentInactive(true);
    }

    /**
     * After the superclass's T(), cancels the resend timer and disposes both touch subscriptions.
     * touchDownTime is cleared so the long-press check cannot pass.
     */
    @Override
    public void T() {
        super.T();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        cancelSubscription(touchDownSubscription);
        cancelSubscription(touchTimerSubscription);
        touchDownTime = 0;
    }

    /**
     * The dialog cannot be cancelled; its only button calls showPhoneEntry, which also sets state
     * back to PHONE_INSERT_STATE.
     */
    private void showRegistrationError(final String msgToShow) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).
                        setTitle(R.string.registration_failed).
                        setMessage(msgToShow).
                        setCancelable(false).
                        setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPhoneEntry();
                            }
                        }).
                        show();
            }
        });
    }

    /**
     * Accepts null and skips subscriptions that are already disposed, so it can be called
     * repeatedly on the same field.
     */
    private void cancelSubscription(b_2 subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Animate layout and top image up or down when keyboard is popped up or down
     *
     * @param isLargeScreen an indication if the screen resolution is relatively large (px)
     */
    private void animateKeyboardShift(final boolean isLargeScreen) {
        final float shiftFactor;
        final float yShiftPx;
        final float imageYShiftPx;

        if (isLargeScreen) {
            shiftFactor = ApkUtils.getDimension(activity, R.dimen.sms_registration_flow_keyboard_y_animation_in_dp_for_big_screen);
        } else {
            shiftFactor = ApkUtils.getDimension(activity, R.dimen.sms_registration_flow_keyboard_y_animation_in_dp_for_small_screen);
        }

        // The dimension is truncated to int before conversion to px, and the image moves two
        // thirds as far as the layout; for example, 150 px for the layout gives 100 px for the
        // image.
        yShiftPx = DeviceUtils.getInstance().dpToPx((int)shiftFactor);
        imageYShiftPx = yShiftPx / 1.5f;

        // When the boolean passed to a is true, the layout and image move up by those amounts and
        // the image shrinks to 0.7 (large screen) or 0.55. When it is false, the exact reverse
        // runs; every animation lasts 250 ms.
        n.b.a.a.b_2.b(j(), new c_2() {
            @Override
            public void a(boolean keyboardVisible) {
                if (keyboardVisible) {
                    // Shift layout up and animate image smaller
                    ViewAnimator.animateTranslationY(layoutWrapper, 0, -yShiftPx, 250);
                    ViewAnimator.animateTranslationY(topImageView, 0, -imageYShiftPx, 250);
                    ViewAnimator.animateScale(topImageView, 1, isLargeScreen ? 0.7f : 0.55f, 250, 0, 0, null, null);
                } else {
                    // Restore layout to original position and animate image to original state
                    ViewAnimator.animateTranslationY(layoutWrapper, -yShiftPx, 0, 250);
                    ViewAnimator.animateTranslationY(topImageView, -imageYShiftPx, 0, 250);
                    ViewAnimator.animateScale(topImageView, isLargeScreen ? 0.7f : 0.55f, 1, 250, 0, 0, null, null);
                }
            }
        });
    }

    /**
     * Set up a 15 second long press on the top image
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void setupTopImageTouch() {
        // When activity.i().k() is true no listener is installed; the listener also checks it on
        // every event and then consumes the event without doing anything.
        if (activity.i().k()) {
            return;
        }

        topImageView.setOnTouchListener((view, motionEvent) -> {
            if (activity.i().k()) {
                return true;
            }

            final int touchAction = motionEvent.getAction();
            if (touchAction == MotionEvent.ACTION_DOWN) {
                AppLogger.info("sms registration - down");
                // The press time is recorded so the delayed callback can confirm the finger stayed
                // down. Earlier subscriptions are disposed first, so only one press is tracked at
                // a time.
                touchDownTime = System.currentTimeMillis();

                cancelSubscription(touchDownSubscription);

                final int desiredStartTime = 15;
                int[] elapsedSeconds = new int[]{0};
                AppLogger.debug("Keep the button pressed for " + desiredStartTime + " seconds");
                cancelSubscription(touchTimerSubscription);
                // This chain only writes log lines; it is disposed on ACTION_UP and on the next
                // ACTION_DOWN.
                touchTimerSubscription = k.c.f_2.a(10, 1, TimeUnit.SECONDS)
                        .a(k.c.t.b_2.b())
                        .b(tick -> elapsedSeconds[0] == Math.min(5, desiredStartTime))
                        .b(tick -> {
                            final int remainingSeconds = (desiredStartTime - 10) - elapsedSeconds[0];
                            elapsedSeconds[0]++;
                            AppLogger.debug("Keep the button pressed for " + remainingSeconds + ((remainingSeconds > 1) ? " seconds" : " second"));
                        });

                // The callback acts only if at least 15 whole seconds have passed since
                // ACTION_DOWN and touchDownTime is still non-zero. For example, 15400 ms gives 15
                // and calls activity.i().n(), while 14900 ms gives 14 and does nothing; in both
                // cases it then disposes itself and clears touchDownTime.
                touchDownSubscription = j_2.a(desiredStartTime, TimeUnit.SECONDS)
                        .a(k.c.m.b.a_2.a())
                        .a((k.c.p.d_2<Long>) tick -> {
                            AppLogger.info("enter timer callback");
                            final long touchDuration = System.currentTimeMillis() - touchDownTime;
                            if (touchDuration / 1000 >= desiredStartTime && touchDownTime > 0) {
                                activity.i().n();
                            }
                            cancelSubscription(touchDownSubscription);
                            touchDownTime = 0;
                        });
            } else if (touchAction == MotionEvent.ACTION_UP) {
                // Lifting the finger disposes both subscriptions and zeroes touchDownTime, so the
                // non-zero check in the callback fails if it still runs.
                AppLogger.info("sms registration - up");
                cancelSubscription(touchDownSubscription);
                cancelSubscription(touchTimerSubscription);
                touchDownTime = 0;
            }
            // Every event is consumed, so the image gets no other touch handling.
            return true;
        });
    }

    /**
     * Mode 2 sends every call to the PinEntryView and any other mode to the plain EditText; a()
     * passes 1 for the wrapper layout and 2 otherwise.
     */
    static class PinInputHelper {
        private int mode;
        private EditText editText;
        private PinEntryView pinView;

        PinInputHelper(int mode, EditText editText, PinEntryView pinView) {
            this.mode = mode;
            this.editText = editText;
            this.pinView = pinView;
        }

        void setPinText(final String text) {
            if (mode == 2) {
                pinView.setText(text);
            } else {
                editText.setText(text);
            }
        }

        void focusInput() {
            if (mode == 2) {
                pinView.requestFocus();
            } else {
                editText.requestFocus();
            }
        }

        /**
         * Checks only that the chosen field is not empty; length and characters are not checked
         * here.
         */
        boolean isInputValid() {
            if (mode == 2) {
                return DeviceUtils.getInstance().isNotEmpty(pinView);
            }
            return DeviceUtils.getInstance().isNotEmpty(editText);
        }

        String getInputText() {
            if (mode == 2) {
                return pinView.getText().toString();
            }
            return editText.getText().toString();
        }
    }
}
