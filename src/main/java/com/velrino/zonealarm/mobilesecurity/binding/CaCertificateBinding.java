/*
 * Abstract holder for the CA certificate layout's views, filled by concrete bindings such as
 * CaCertificateInstallBinding, which find the views and pass them in this constructor's fixed
 * order. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and keeps seven of the eight views as public final fields for callers to reach
 * directly.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CaCertificateBinding extends ViewDataBinding {
    public final  android.widget.LinearLayout buttonsLayout;
    public final  android.view.View finishLayout;
    public final  android.widget.Button installCertificateButton;
    public final  android.widget.FrameLayout certificateFrame;
    public final  android.widget.LinearLayout layout;
    public final  android.widget.TextView maybeLater;
    public final  android.widget.Button saveCertificateButton;

    /**
     * Parameter order must match the casts in each subclass's super call; two swapped arguments of
     * the same view type would compile and silently wire the wrong view.
     */
    protected CaCertificateBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout buttonsLayout
        , android.widget.TextView caCertificateSubtitle
        , android.view.View finishLayout
        , android.widget.Button installCertificateButton
        , android.widget.FrameLayout certificateFrame
        , android.widget.LinearLayout layout
        , android.widget.TextView maybeLater
        , android.widget.Button saveCertificateButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonsLayout = buttonsLayout;
        this.finishLayout = finishLayout;
        this.installCertificateButton = installCertificateButton;
        this.certificateFrame = certificateFrame;
        this.layout = layout;
        this.maybeLater = maybeLater;
        this.saveCertificateButton = saveCertificateButton;
    }
}
