/*
 * Runs a sign-in screen in three steps. The user types an email and confirms it in a dialog, then
 * types a password, and the pair goes to AccountActivator with a brand code chosen from the app
 * flavor. The int field state tells onNextClicked what the single button does and tells
 * handleBackPress how to react. showEmailStep, showPasswordStep and signIn each set it. View
 * changes are posted through mainActivity.runOnUiThread, so the callbacks in signIn can call these
 * methods. A failed activation ends in an error dialog that returns to the email step, and a
 * successful one saves the credentials and reports completion to the activity.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.ActivationTracker;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.BaseFragment;
import com.velrino.zonealarm.mobilesecurity.listener.CredentialStore;
import com.velrino.zonealarm.mobilesecurity.listener.SignInCallback;
import com.velrino.zonealarm.mobilesecurity.listener.activation.ActivationCallback;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.server.account.AccountActivator;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimator;
import com.google.android.material.textfield.TextInputLayout;

import gr.cosmote.mobilesecurity.R;
import n.b.a.a.b_2;
import n.b.a.a.c_2;

/**
 * View fields are filled by the generated binding when onCreateView binds the inflated layout, so
 * they are null before that call and after unbinding.
 */
public class EmailRegistrationFlowFragment extends BaseFragment {

    /**
     * Values for state: the email step, the password step and the wait while signIn runs.
     */
    private final static int EMAIL_STATE = 0;
    private final static int PASS_STATE = 1;
    private final static int SIGN_IN_STATE = 2;
    /**
     * An empty partnerName makes a failed activation use the error text that has no partner name.
     */
    String partnerName;
    String brandCode;
    private int state = EMAIL_STATE;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper;
    @BindView(R.id.passwordWrapper)
    TextInputLayout passwordWrapper;
    @BindView(R.id.registrationProgressBar)
    ContentLoadingProgressBar registrationProgressBar;
    @BindView(R.id.signInButton)
    Button signInButton;
    @BindView(R.id.welcomeTextView)
    TextView welcomeTextView;
    @BindView(R.id.layoutWrapper)
    View layoutWrapper;
    @BindView(R.id.topImageView)
    ImageView topImageView;
    /**
     * Holds the last email the user sent to the confirm dialog. onNextClicked compares the field
     * text with it to skip the dialog, and "No" resets it to "".
     */
    private String email = "";

    /**
     * Uses the window token of whatever view has focus. If nothing has focus, the keyboard is left
     * as it is.
     */
    private void hideKeyboard() {
        View view = mainActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mainActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static EmailRegistrationFlowFragment newInstance() {
        return new EmailRegistrationFlowFragment();
    }

    /**
     * Posts the view changes but sets state at once, so state already reads EMAIL_STATE before the
     * UI updates. Both wrappers animate for 250 ms, offset by the email wrapper's width plus 100
     * px: negative for the email field, positive for the password field.
     */
    private void showEmailStep() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String welcomeString = String.format("%s\n%s",
                        mainActivity.getString(R.string.welcome), mainActivity.getString(R.string.to));
                welcomeTextView.setText(welcomeString);
                emailWrapper.setVisibility(View.VISIBLE);
                ViewAnimator.slideHorizontally(emailWrapper, false, -(emailWrapper.getWidth() + 100), 0, 250, 0, null, null);
                ViewAnimator.slideHorizontally(passwordWrapper, true, emailWrapper.getWidth() + 100, 0, 250, 0, null, null);
                signInButton.setVisibility(View.VISIBLE);
                signInButton.setText(R.string.next);
            }
        });
        state = EMAIL_STATE;
    }

    /**
     * The dialog can't be dismissed without OK, and OK always leads back to the password entry.
     */
    final void showNoInternetDialog() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.internet_connectivity)
                        .setMessage(R.string.subscription_check_internet)
                        .setCancelable(false)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showPasswordStep();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The sliding transition runs only when coming from the email step. From the sign-in state,
     * e.g. after the no-internet dialog, only the second runnable runs: it shows the email as the
     * title and makes the password field and button visible again.
     */
    private void showPasswordStep() {
        if (state == EMAIL_STATE) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Places the password field one email-wrapper width plus 100 px to the right
                    // before it becomes visible, so it slides in from off screen rather than
                    // appearing in place.
                    passwordWrapper.setTranslationX(emailWrapper.getWidth() + 100);
                    passwordWrapper.setVisibility(View.VISIBLE);
                    ViewAnimator.slideHorizontally(emailWrapper, true, -(emailWrapper.getWidth() + 100), 0, 250, 0, null, null);
                    ViewAnimator.slideHorizontally(passwordWrapper, false, emailWrapper.getWidth() + 100, 0, 250, 0, null, null);
                    passwordEditText.requestFocus();
                }
            });
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                welcomeTextView.setText(email);
                passwordWrapper.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.VISIBLE);
                signInButton.setText(R.string.sign_in);
            }
        });
        state = PASS_STATE;
    }

    /**
     * After the base behavior, turns navigation back on in the hosting activity.
     */
    @Override
    public void W() {
        super.W();
        mainActivity.setNavigationEnabled(true);
    }

    @Override
    protected String getScreenName() {
        // Builds the name from the app's short name resource followed by " Retail Registration
        // screen".
        return mainActivity.getResources().getString(R.string.short_app_name) + " Retail Registration screen";
    }

    /**
     * Returns whether the back press was consumed. The email step lets it through. The password
     * step steps back to email. During sign-in it is consumed and nothing happens, so back cannot
     * leave mid-request.
     */
    public boolean handleBackPress() {
        if (state == EMAIL_STATE) {
            return false;
        } else {
            if (state == PASS_STATE) {
                showEmailStep();
            }
            return true;
        }
    }

    /**
     * Bound to the single button, whose label switches between "next" and "sign in" with the step.
     */
    @OnClick(R.id.signInButton)
    public void onNextClicked(View source) {
        switch (state) {
            case EMAIL_STATE:
                if (DeviceUtils.getInstance().hasText(emailEditText)
                        && DeviceUtils.getInstance().isValidEmail(emailEditText.getText().toString())) {
                    // If the text matches the email already confirmed, the dialog is skipped.
                    // Cancelling the dialog with back leaves email set, so pressing Next again
                    // with the same text also goes straight to the password step.
                    if (emailEditText.getText().toString().equals(email)) {
                        showPasswordStep();
                    } else {
                        // Stored before confirmation, so "No" in confirmEmail must clear it again.
                        email = emailEditText.getText().toString();
                        confirmEmail(email);
                    }
                } else {
                    Toast.makeText(mainActivity, R.string.please_insert_email_address, Toast.LENGTH_LONG).show();
                }
                break;
            case PASS_STATE:
                if (DeviceUtils.getInstance().hasText(passwordEditText)) {
                    hideKeyboard();
                    signIn(email, passwordEditText.getText().toString());
                } else {
                    Toast.makeText(mainActivity, R.string.please_insert_password, Toast.LENGTH_LONG).show();
                }
                break;
            // The button is hidden while signing in, so a click in this state is only logged.
            case SIGN_IN_STATE:
                AppLogger.error("In onNextClicked with SIGN_IN_STATE");
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so the user must press OK. OK resets to the email step, which sets state
     * back to EMAIL_STATE.
     */
    private void showRegistrationError(final String errorMessage) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.registration_failed)
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showEmailStep();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The parameter hides the field of the same name, which is why the "No" handler writes through
     * EmailRegistrationFlowFragment.this.
     */
    private void confirmEmail(final String email) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The email goes into the resource's format string, and the result is read as HTML
                // so markup in the resource is shown styled.
                Spanned str = Html.fromHtml(String.format(a(R.string.validate_email_address), email));
                new AlertDialog
                        .Builder(mainActivity)
                        .setTitle(R.string.email_address)
                        .setMessage(str)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPasswordStep();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EmailRegistrationFlowFragment.this.email = "";
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.fragment_email_registration_flow, container, false);
        ButterKnife.bind(this, mainView);
        String welcomeString = String.format("%s\n%s", mainActivity.getString(R.string.welcome), mainActivity.getString(R.string.to));
        welcomeTextView.setText(welcomeString);

        // Resets the step each time the view is created, since the fragment object can outlive its
        // view.
        state = EMAIL_STATE;

        // Only phones move the form. The dp size is cut to an int before conversion, e.g. 40.7 dp
        // becomes 40.
        if (!ApkUtils.isTablet()) {
            float yAnimationDp = ApkUtils.getDimensionDp(mainActivity, R.dimen.email_registration_flow_keyboard_y_animation_in_dp);
            float yAnimationPx = DeviceUtils.getInstance().dpToPx((int) yAnimationDp);
            // The image moves two thirds as far as the form, e.g. a 90 px form shift moves the
            // image 60 px, and the image shrinks to 75% while the keyboard is open.
            float yAnimationOffset = yAnimationPx / 1.5f;

            // Move the form up while the soft keyboard is open
            b_2.b(j(), new c_2() {
                @Override
                public void a(boolean isOpen) {
                    if (isOpen) {
                        ViewAnimator.animateTranslationY(layoutWrapper, 0, -yAnimationPx, 150);
                        ViewAnimator.animateTranslationY(topImageView, 0, -yAnimationOffset, 150);
                        ViewAnimator.animateScale(topImageView, 1f, .75f, 150, 0, 0, null, null);
                    } else {
                        ViewAnimator.animateTranslationY(layoutWrapper, -yAnimationPx, 0, 150);
                        ViewAnimator.animateTranslationY(topImageView, -yAnimationOffset, 0, 150);
                        ViewAnimator.animateScale(topImageView, .75f, 1f, 150, 0, 0, null, null);
                    }
                }
            });
        }

        // The first matching flavor wins. The brand code set here is what signIn sends to
        // AccountActivator.
        if (ZaApplication.isFlavor(16)) {
            partnerName = "Terra";
            brandCode = "terra";
        }
        else if (ZaApplication.isFlavor(128)) {
            partnerName = "";
            brandCode = "ICL";
        }
        else {
            partnerName = "ZoneAlarm";
            brandCode = "za";
        }

        // This replaces the whole input type from the layout with a text class and this flag.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        return mainView;
    }

    /**
     * The password field is cleared before activation is posted and again on failure. The password
     * itself travels only in the parameter and, on success, to the credential store.
     */
    private void signIn(final String email, final String password) {
        // Set before anything else, so onNextClicked ignores the button and handleBackPress
        // consumes back until a dialog resets the step.
        state = SIGN_IN_STATE;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailWrapper.setVisibility(View.GONE);
                passwordWrapper.setVisibility(View.GONE);
                registrationProgressBar.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.GONE);
            }
        });

        DeviceUtils.getInstance().checkConnectivity(new SignInCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
                // When the callback reports true, the progress bar is hidden and the no-internet
                // dialog is shown. Its OK calls showPasswordStep, which brings the password field
                // back.
                if (isLoggedIn) {
                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registrationProgressBar.setVisibility(View.GONE);
                        }
                    });
                    showNoInternetDialog();
                } else {
                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            passwordEditText.setText("");
                        }
                    });
                    // Built here and posted to the UI thread, so AccountActivator.activate is
                    // called from the main thread.
                    Runnable activate = new Runnable() {
                        @Override
                        public void run() {
                            AccountActivator.getInstance().activate(brandCode, email, password, new ActivationCallback() {
                                @Override
                                public void onSuccess() {
                                    AppLogger.info("onSuccess");
                                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EmailRegistrationFlowFragment.this.mainActivity.i().i();
                                        }
                                    });
                                    // On success the pair is saved before the activity is told
                                    // registration is done.
                                    CredentialStore credentialStore = ActivationTracker.getCredentialStore();
                                    credentialStore.saveCredentials(email, password);
                                    EmailRegistrationFlowFragment.this.mainActivity.onRegistrationCompleted();
                                }

                                @Override
                                public void onFail(int errorCodeFromApi) {
                                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            passwordEditText.setText("");
                                        }
                                    });

                                    AppLogger.info("onFail - " + errorCodeFromApi);
                                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            registrationProgressBar.setVisibility(View.GONE);
                                        }
                                    });

                                    // Codes 101 and 107 give the wrong email or password text
                                    // formatted with that code, e.g. 107. Any other code gives the
                                    // generic activation error, with the partner name when one is
                                    // set.
                                    if (errorCodeFromApi != 101
                                            && errorCodeFromApi != 107) {
                                        String error = !TextUtils.isEmpty(partnerName) ?
                                                String.format(mainActivity.getString(R.string.error_activating), partnerName, 111) :
                                                String.format(mainActivity.getString(R.string.error_activating_no_partner_name), 111);
                                        showRegistrationError(error);
                                    } else {
                                        showRegistrationError(String.format(
                                                EmailRegistrationFlowFragment.this.mainActivity.getString(R.string.wrong_email_password),
                                                errorCodeFromApi));
                                    }
                                }
                            });
                        }
                    };
                    EmailRegistrationFlowFragment.this.mainActivity.runOnUiThread(activate);

                }
            }
        });
    }
}
