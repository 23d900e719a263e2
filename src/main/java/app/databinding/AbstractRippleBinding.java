/*
 * Stores final references to the views of a ripple card: ripple background, progress bar, two
 * images, a content layout, title, subtitle and action button. It also declares one bindable
 * input, a Boolean visible flag, that a subclass must store and apply to the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.skyfishjy.library.RippleBackground;

public abstract class AbstractRippleBinding extends ViewDataBinding {
  public final Button actionButton;

  public final RelativeLayout contentLayout;

  public final ImageView leftImageView;

  public final ProgressBar progressBar;

  public final RippleBackground rippleBackground;

  public final ImageView rightImageView;

  public final TextView subtitleTextView;

  public final TextView titleTextView;

  /**
   * Last value given to setVisible; being a Boolean, it can be null, so a subclass must decide how
   * to treat that.
   */
  protected Boolean visible;

  /**
   * Arguments come in a different order from the field declarations (rippleBackground first), so
   * callers must follow this parameter list, not the field list.
   */
  protected AbstractRippleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RippleBackground rippleBackground, ProgressBar progressBar, ImageView leftImageView,
      ImageView rightImageView, RelativeLayout contentLayout, Button actionButton,
      TextView titleTextView, TextView subtitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rippleBackground = rippleBackground;
    this.progressBar = progressBar;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
  }

  public abstract void setVisible(Boolean visible);
}
