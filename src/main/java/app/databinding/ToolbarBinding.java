/*
 * Declares the views of a toolbar layout: root and content layouts, a frame container, a back
 * image button, title and subtitle texts, an action button, divider and shadow views, and an icon.
 * It binds no variables and does nothing beyond storing what a subclass hands it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;
    public final FrameLayout frameContainer;
    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button actionButton;
    public final View dividerView;
    public final View shadowView;
    public final ImageView iconImage;
    /**
     * Each view goes into the public final field of the same name; _localFieldCount is passed on
     * to ViewDataBinding untouched.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, LinearLayout contentLayout, FrameLayout frameContainer
        , ImageButton backButton, TextView titleText, TextView subtitleText, Button actionButton
        , View dividerView, View shadowView, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.backButton = backButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.shadowView = shadowView;
        this.iconImage = iconImage;
    }
}
