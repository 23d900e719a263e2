/*
 * Declares the twenty-three views of a scan status screen as public final fields, so callers reach
 * them directly. The constructor only stores them. The implementations alongside locate each view
 * in an inflated layout and decide how contentLayout and webCircle are laid out. Four of the views
 * are RippleBackground instances, and the screen also holds a CircleProgressView and a
 * SlidingUpPanelLayout from third-party view libraries.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class ScanStatusBinding
  extends ViewDataBinding
{
  /**
   * One of four plain View circles, with deviceCircle, networkCircle and webCircle.
   */
  public final View appsCircle;
  /**
   * The implementations set its weight sum from LayoutConfig.showWebCircle.
   */
  public final LinearLayout contentLayout;
  public final Button cancelScanButton;
  public final View deviceCircle;
  /**
   * One of four RippleBackground fields; none of the binding classes here start or stop them.
   */
  public final RippleBackground highRiskRipple;
  public final TextView lastTimeText;
  public final RippleBackground lowRiskRipple;
  public final TextView messageText;
  public final View networkCircle;
  /**
   * Found by the progressbar id and held inside progressContainer's slot neighbour; the bindings
   * never set its value.
   */
  public final CircleProgressView progressCircle;
  public final FrameLayout progressContainer;
  public final RippleBackground safeRipple;
  public final RippleBackground scanRipple;
  public final FrameLayout secondFragmentContainer;
  public final SlidingUpPanelLayout slidingLayout;
  public final ImageView statusCircle;
  public final TextView statusCircleText;
  public final ImageView statusIcon;
  public final RelativeLayout statusView;
  public final RelativeLayout statusViewParentLayout;
  public final FrameLayout tapToScanLayout;
  public final TextView tapToScanText;
  /**
   * The only circle whose visibility the implementations change, switching between VISIBLE and
   * GONE.
   */
  public final View webCircle;
  
  /**
   * Parameters follow the field declaration order, and callers pass views by position. Swapping
   * two views of the same type, such as two RippleBackground or two TextView arguments, still
   * compiles but wires the wrong view. localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected ScanStatusBinding(Object bindingComponent, View root, int localFieldCount, View appsCircle, LinearLayout contentLayout, Button cancelScanButton, View deviceCircle, RippleBackground highRiskRipple, TextView lastTimeText, RippleBackground lowRiskRipple, TextView messageText, View networkCircle, CircleProgressView progressCircle, FrameLayout progressContainer, RippleBackground safeRipple, RippleBackground scanRipple, FrameLayout secondFragmentContainer, SlidingUpPanelLayout slidingLayout, ImageView statusCircle, TextView statusCircleText, ImageView statusIcon, RelativeLayout statusView, RelativeLayout statusViewParentLayout, FrameLayout tapToScanLayout, TextView tapToScanText, View webCircle)
  {
    super(bindingComponent, root, localFieldCount);
    this.appsCircle = appsCircle;
    this.contentLayout = contentLayout;
    this.cancelScanButton = cancelScanButton;
    this.deviceCircle = deviceCircle;
    this.highRiskRipple = highRiskRipple;
    this.lastTimeText = lastTimeText;
    this.lowRiskRipple = lowRiskRipple;
    this.messageText = messageText;
    this.networkCircle = networkCircle;
    this.progressCircle = progressCircle;
    this.progressContainer = progressContainer;
    this.safeRipple = safeRipple;
    this.scanRipple = scanRipple;
    this.secondFragmentContainer = secondFragmentContainer;
    this.slidingLayout = slidingLayout;
    this.statusCircle = statusCircle;
    this.statusCircleText = statusCircleText;
    this.statusIcon = statusIcon;
    this.statusView = statusView;
    this.statusViewParentLayout = statusViewParentLayout;
    this.tapToScanLayout = tapToScanLayout;
    this.tapToScanText = tapToScanText;
    this.webCircle = webCircle;
  }
}
