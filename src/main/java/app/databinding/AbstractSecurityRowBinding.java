/*
 * Gives typed, final access to every view of one security list row. These are header and app name
 * texts, an analysis message, recommended-steps texts, two action buttons with explanations, mute
 * and unmute icons, a nested RecyclerView, a switch group named selmeLix, and spacer and divider
 * views. Besides these references it carries one input, the Boolean visible flag.
 * SecurityRowBindingImpl and SecurityRowAltBindingImpl store it in setVisible and later turn it
 * into the visibility and gravity of views not exposed here. Both subclasses feed the constructor
 * from the same view-array slots.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractSecurityRowBinding extends ViewDataBinding {
  public final TextView apkNameTextView;

  public final Button button;

  public final TextView buttonExplanationTextView;

  public final ImageView clickableIconImageView;

  public final LinearLayout firstView;

  public final LinearLayout internalButtonsLayout;

  public final TextView listHeaderTextView;

  public final ImageView leftImageView;

  public final View leftLineView;

  public final RelativeLayout mainLayout;

  public final ImageView muteImageView;

  public final LinearLayout muteOnClickLayout;

  public final TextView muteTextView;

  public final TextView recommendedStepsMessageTextView;

  public final TextView recommendedStepsTitleTextView;

  public final View rowBottomDivider;

  public final View rowTitleSpaceView;

  public final Button secondButton;

  public final TextView secondButtonExplanationTextView;

  public final LinearLayout secondButtonLayout;

  public final LinearLayout secondView;

  public final TextView securityAnalysisMessageTextView;

  public final View spaceView;

  public final RecyclerView subRowRecyclerView;

  public final ImageView unmuteImageView;

  public final RelativeLayout selmeLixLayout;

  public final Switch selmeLixSwitch;

  public final TextView selmeLixSwitchTextView;

  /**
   * Written only through setVisible and read by the subclasses when bindings run; null is allowed
   * and both subclasses read it as false.
   */
  protected Boolean visible;

  /**
   * Twenty-eight views arrive in a fixed positional order, close to alphabetical with the three
   * selmeLix views last. Both subclasses cast their array entries to match it, so reordering or
   * retyping a parameter must be mirrored in both calls. Otherwise a view lands in the wrong field
   * or a ClassCastException is thrown at construction.
   */
  protected AbstractSecurityRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView apkNameTextView, Button button,
      TextView buttonExplanationTextView, ImageView clickableIconImageView,
      LinearLayout firstView, LinearLayout internalButtonsLayout, TextView listHeaderTextView,
      ImageView leftImageView, View leftLineView, RelativeLayout mainLayout,
      ImageView muteImageView, LinearLayout muteOnClickLayout, TextView muteTextView,
      TextView recommendedStepsMessageTextView, TextView recommendedStepsTitleTextView,
      View rowBottomDivider, View rowTitleSpaceView, Button secondButton,
      TextView secondButtonExplanationTextView, LinearLayout secondButtonLayout,
      LinearLayout secondView, TextView securityAnalysisMessageTextView, View spaceView,
      RecyclerView subRowRecyclerView, ImageView unmuteImageView,
      RelativeLayout selmeLixLayout, Switch selmeLixSwitch,
      TextView selmeLixSwitchTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apkNameTextView = apkNameTextView;
    this.button = button;
    this.buttonExplanationTextView = buttonExplanationTextView;
    this.clickableIconImageView = clickableIconImageView;
    this.firstView = firstView;
    this.internalButtonsLayout = internalButtonsLayout;
    this.listHeaderTextView = listHeaderTextView;
    this.leftImageView = leftImageView;
    this.leftLineView = leftLineView;
    this.mainLayout = mainLayout;
    this.muteImageView = muteImageView;
    this.muteOnClickLayout = muteOnClickLayout;
    this.muteTextView = muteTextView;
    this.recommendedStepsMessageTextView = recommendedStepsMessageTextView;
    this.recommendedStepsTitleTextView = recommendedStepsTitleTextView;
    this.rowBottomDivider = rowBottomDivider;
    this.rowTitleSpaceView = rowTitleSpaceView;
    this.secondButton = secondButton;
    this.secondButtonExplanationTextView = secondButtonExplanationTextView;
    this.secondButtonLayout = secondButtonLayout;
    this.secondView = secondView;
    this.securityAnalysisMessageTextView = securityAnalysisMessageTextView;
    this.spaceView = spaceView;
    this.subRowRecyclerView = subRowRecyclerView;
    this.unmuteImageView = unmuteImageView;
    this.selmeLixLayout = selmeLixLayout;
    this.selmeLixSwitch = selmeLixSwitch;
    this.selmeLixSwitchTextView = selmeLixSwitchTextView;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on
   * the next binding pass rather than inside this call.
   */
  public abstract void setVisible(Boolean visible);
}
