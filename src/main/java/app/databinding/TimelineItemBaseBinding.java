/*
 * Holds the seven views of a timeline row as public final fields, four of them typed only as View
 * and the rest as TextView or ImageView. The constructor forwards the binding arguments to
 * ViewDataBinding and stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TimelineItemBaseBinding extends ViewDataBinding {
  public final View bottomLine;

  public final TextView dateText;

  public final View eventCircle;

  public final ImageView eventImage;

  public final View gapLine;

  public final TextView titleText;

  public final View topLine;

  protected TimelineItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, TextView dateText, View eventCircle, ImageView eventImage, View gapLine,
      TextView titleText, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.dateText = dateText;
    this.eventCircle = eventCircle;
    this.eventImage = eventImage;
    this.gapLine = gapLine;
    this.titleText = titleText;
    this.topLine = topLine;
  }
}
