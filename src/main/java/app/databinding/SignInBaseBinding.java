/*
 * Holds the ten views of a sign-in form (edit fields with their TextInputLayout wrappers, an
 * enclosing layout, progress bar, button, image and text views) as public final fields. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * then stores each view in argument order. The class has no state or behaviour beyond these
 * references; subclasses decide which mapped view feeds each argument.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class SignInBaseBinding extends ViewDataBinding {
  public final EditText emailEdit;

  public final TextInputLayout emailWrapper;

  public final LinearLayout layoutWrapper;

  public final EditText passwordEdit;

  public final TextInputLayout passwordWrapper;

  public final ContentLoadingProgressBar progressBar;

  public final Button signInButton;

  public final ImageView topImage;

  public final TextView connectingText;

  public final TextView welcomeText;

  protected SignInBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText emailEdit, TextInputLayout emailWrapper, LinearLayout layoutWrapper,
      EditText passwordEdit, TextInputLayout passwordWrapper, ContentLoadingProgressBar progressBar,
      Button signInButton, ImageView topImage, TextView connectingText, TextView welcomeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailEdit = emailEdit;
    this.emailWrapper = emailWrapper;
    this.layoutWrapper = layoutWrapper;
    this.passwordEdit = passwordEdit;
    this.passwordWrapper = passwordWrapper;
    this.progressBar = progressBar;
    this.signInButton = signInButton;
    this.topImage = topImage;
    this.connectingText = connectingText;
    this.welcomeText = welcomeText;
  }
}
