/*
 * Abstract holder that gives callers direct access to a title, a subtitle, a WebView and an icon
 * image. A subclass finds the views and calls the protected constructor. That constructor forwards
 * the binding component, root and field count to ViewDataBinding, then stores these four views as
 * public final fields.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final WebView webView;
    public final ImageView iconImage;

    protected WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , TextView subtitleText
        , LinearLayout contentLayout
        , ProgressBar progressBar
        , WebView webView
        , ImageView iconImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.webView = webView;
        this.iconImage = iconImage;
    }

}
