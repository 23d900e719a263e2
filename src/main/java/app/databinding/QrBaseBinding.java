/*
 * Holds an image view and a frame layout as public final fields; the constructor forwards the
 * binding arguments to ViewDataBinding and stores both views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class QrBaseBinding extends ViewDataBinding {
  public final AppCompatImageView qrButton;

  public final FrameLayout rootFrame;

  protected QrBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView qrButton, FrameLayout rootFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrButton = qrButton;
    this.rootFrame = rootFrame;
  }
}
