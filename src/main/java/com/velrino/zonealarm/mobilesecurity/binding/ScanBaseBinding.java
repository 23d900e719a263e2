/*
 * Holds the scan screen's views as public final fields shared by both scan bindings. Each subclass
 * maps the layout into a slot array and passes the views in this constructor's parameter order;
 * the base only stores them and binds nothing itself.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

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

/**
 * Base binding class for the scan layout, implemented by
 * {@link ScanAltBinding} and {@link ScanBinding}.
 */
public abstract class ScanBaseBinding extends ViewDataBinding {

    /**
     * In both subclasses the four circle views sit in slots 2 to 5, in device, apps, network, web
     * order.
     */
    public final View appsCircle;
    /**
     * The LinearLayout whose weight sum the subclasses set from the web-circle flag.
     */
    public final LinearLayout circleRow;
    public final Button cancelScanButton;
    public final View deviceCircle;
    /**
     * The four ripple backgrounds take slots 10 to 13 in both subclasses.
     */
    public final RippleBackground highRiskRipple;
    public final TextView lastTime;
    public final RippleBackground lowRiskRipple;
    public final TextView messageText;
    public final View networkCircle;
    public final CircleProgressView progressbar;
    public final FrameLayout progressbarView;
    public final RippleBackground safeRipple;
    public final RippleBackground scanRipple;
    public final SlidingUpPanelLayout slidingLayout;
    public final ImageView statusCircle;
    public final TextView statusCircleText;
    public final ImageView statusIcon;
    public final RelativeLayout statusView;
    public final TextView tapToScanTextView;
    /**
     * Subclasses show or hide this view depending on the web-circle flag.
     */
    public final View webCircle;

    /**
     * Parameter order differs from slot order, so subclasses index the slot array out of sequence;
     * swapping two arguments of the same type would still compile but bind the wrong view.
     */
    protected ScanBaseBinding(Object component, View root, int localFieldsCount,
                              View appsCircle,
                              LinearLayout circleRow,
                              Button cancelScanButton,
                              View deviceCircle,
                              RippleBackground highRiskRipple,
                              TextView lastTime,
                              RippleBackground lowRiskRipple,
                              TextView messageText,
                              View networkCircle,
                              CircleProgressView progressbar,
                              FrameLayout progressbarView,
                              RippleBackground safeRipple,
                              RippleBackground scanRipple,
                              FrameLayout secondFragment,
                              SlidingUpPanelLayout slidingLayout,
                              ImageView statusCircle,
                              TextView statusCircleText,
                              ImageView statusIcon,
                              RelativeLayout statusView,
                              RelativeLayout statusViewParentLayout,
                              FrameLayout tapToScanLayout,
                              TextView tapToScanTextView,
                              View webCircle) {
        // Both subclasses pass 0 for localFieldsCount.
        super(component, root, localFieldsCount);
        // secondFragment, statusViewParentLayout and tapToScanLayout are accepted but not stored,
        // so only the other twenty views can be reached through this type.
        this.appsCircle = appsCircle;
        this.circleRow = circleRow;
        this.cancelScanButton = cancelScanButton;
        this.deviceCircle = deviceCircle;
        this.highRiskRipple = highRiskRipple;
        this.lastTime = lastTime;
        this.lowRiskRipple = lowRiskRipple;
        this.messageText = messageText;
        this.networkCircle = networkCircle;
        this.progressbar = progressbar;
        this.progressbarView = progressbarView;
        this.safeRipple = safeRipple;
        this.scanRipple = scanRipple;
        this.slidingLayout = slidingLayout;
        this.statusCircle = statusCircle;
        this.statusCircleText = statusCircleText;
        this.statusIcon = statusIcon;
        this.statusView = statusView;
        this.tapToScanTextView = tapToScanTextView;
        this.webCircle = webCircle;
    }
}
