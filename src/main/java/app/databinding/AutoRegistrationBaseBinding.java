/*
 * Holds the six views of an activation-code screen as public final fields for callers to use
 * directly. Its only logic is the constructor, which passes the binding component, root and local
 * field count to ViewDataBinding and stores each view argument. Subclasses decide which mapped
 * slot feeds each argument.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class AutoRegistrationBaseBinding extends ViewDataBinding {
  public final EditText activationCodeEdit;

  public final Button autoRegistrationButton;

  public final ContentLoadingProgressBar progressBar;

  public final TextView subtitle;

  public final View noLicenseView;

  public final TextView titleText;

  protected AutoRegistrationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText activationCodeEdit, Button autoRegistrationButton,
      ContentLoadingProgressBar progressBar, TextView subtitle, View noLicenseView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activationCodeEdit = activationCodeEdit;
    this.autoRegistrationButton = autoRegistrationButton;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
    this.noLicenseView = noLicenseView;
    this.titleText = titleText;
  }
}
