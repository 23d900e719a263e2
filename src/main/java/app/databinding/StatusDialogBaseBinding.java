/*
 * Holds the views of a status dialog (title, status label and value, message and an OK button) as
 * public final fields. The constructor forwards the binding component, root and local field count
 * to ViewDataBinding and stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatusDialogBaseBinding extends ViewDataBinding {
  public final TextView messageText;

  public final Button okButton;

  public final TextView statusText;

  public final TextView statusLabel;

  public final TextView titleText;

  protected StatusDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText, Button okButton, TextView statusText, TextView statusLabel,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.okButton = okButton;
    this.statusText = statusText;
    this.statusLabel = statusLabel;
    this.titleText = titleText;
  }
}
