/*
 * Gives typed, final access to the views of a phone-number registration screen. These include a
 * country code picker, phone and password inputs with their TextInputLayout wrappers, a PIN entry
 * view, resend-code and countdown texts, a progress bar and a sign-in button. The class only
 * stores references and declares no bindable variables. RegistrationBindingImpl finds each view in
 * the inflated layout and passes it to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import me.philio.pinentry.PinEntryView;

public abstract class AbstractRegistrationBinding extends ViewDataBinding {
  public final CountryCodePicker countryCodePicker;

  public final TextView countDownTimeTextView;

  public final LinearLayout layoutWrapper;

  public final TextView notReceivedHintTextView;

  public final EditText passwordEditText;

  public final PinEntryView passwordPinEntryView;

  public final TextInputLayout passwordWrapper;

  public final TextInputEditText phoneNumberEditText;

  public final TextInputLayout phoneNumberWrapper;

  public final ContentLoadingProgressBar registrationProgressBar;

  public final RelativeLayout resendCodeLayout;

  public final TextView resendCodeTextView;

  public final Button signInButton;

  public final View toolbarReplacementView;

  public final ImageView topImageView;

  public final TextView welcomeTextView;

  /**
   * Arguments are matched purely by position, and RegistrationBindingImpl casts each entry of its
   * view array to the type at that position. Changing the order or a type here without changing
   * that call would put a view in the wrong field, or throw ClassCastException while the binding
   * is built.
   */
  protected AbstractRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountryCodePicker countryCodePicker, TextView countDownTimeTextView,
      LinearLayout layoutWrapper, TextView notReceivedHintTextView, EditText passwordEditText,
      PinEntryView passwordPinEntryView, TextInputLayout passwordWrapper,
      TextInputEditText phoneNumberEditText, TextInputLayout phoneNumberWrapper,
      ContentLoadingProgressBar registrationProgressBar, RelativeLayout resendCodeLayout,
      TextView resendCodeTextView, Button signInButton, View toolbarReplacementView,
      ImageView topImageView, TextView welcomeTextView) {
    // _localFieldCount tells the base class how many observable fields to track;
    // RegistrationBindingImpl passes 0, since nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodePicker = countryCodePicker;
    this.countDownTimeTextView = countDownTimeTextView;
    this.layoutWrapper = layoutWrapper;
    this.notReceivedHintTextView = notReceivedHintTextView;
    this.passwordEditText = passwordEditText;
    this.passwordPinEntryView = passwordPinEntryView;
    this.passwordWrapper = passwordWrapper;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberWrapper = phoneNumberWrapper;
    this.registrationProgressBar = registrationProgressBar;
    this.resendCodeLayout = resendCodeLayout;
    this.resendCodeTextView = resendCodeTextView;
    this.signInButton = signInButton;
    this.toolbarReplacementView = toolbarReplacementView;
    this.topImageView = topImageView;
    this.welcomeTextView = welcomeTextView;
  }
}
