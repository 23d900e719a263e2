/*
 * Abstract binding for a scan-progress layout that keeps a frame layout, two ripple backgrounds, a
 * shield icon, a status icon and a circular progress view as public final fields. Subclasses pass
 * ten views to the constructor, which hands the component, root and observed-field count to
 * ViewDataBinding and assigns each field once.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.skyfishjy.library.RippleBackground;

public abstract class ScanProgressBaseBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final RippleBackground innerRippleBackground;
    public final RippleBackground outerRippleBackground;
    public final ImageView shieldIcon;
    public final CircleProgressView progressView;
    public final ImageView statusIcon;

    /**
     * The circular progress view is the first view argument, ahead of frameLayout, even though its
     * field is declared later, so subclasses must pass it first.
     */
    protected ScanProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleProgressView progressView
        ,FrameLayout frameLayout
        ,RippleBackground innerRippleBackground
        ,RippleBackground outerRippleBackground
        ,ImageView shieldIcon
        ,ImageView statusIcon
        ,RelativeLayout infoStatusLayout
        ,TextView bottomSpace
        ,TextView statusTextView
        ,View topSpace) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.innerRippleBackground = innerRippleBackground;
        this.outerRippleBackground = outerRippleBackground;
        this.shieldIcon = shieldIcon;
        this.progressView = progressView;
        this.statusIcon = statusIcon;
    }

}
