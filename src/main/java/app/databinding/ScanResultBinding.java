/*
 * Declares the views and the one bound variable of a scan result screen. The views are a status
 * area with a ripple, a circular progress view and an icon, several texts, a details table in a
 * scroll view, a barrier, and an open-link button with its container. The constructor stores each
 * view in a public final field. The result message lives in a protected field and is changed
 * through the abstract setter, which the subclass implements by storing it and requesting a rebind
 * that writes it to resultText.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.skyfishjy.library.RippleBackground;

public abstract class ScanResultBinding extends ViewDataBinding {
    public final TableLayout additionalDetailsLayout;
    public final Barrier buttonsBarrier;
    public final AppCompatImageView circleBackground;
    public final NestedScrollView detailsContainer;
    public final Button openLinkButton;
    public final LinearLayout openLinkContainer;
    public final CircleProgressView circleProgress;
    public final TextView recommendedActionText;
    public final RippleBackground ripple;
    public final TextView scanText;
    public final FrameLayout statusContainer;
    public final AppCompatImageView statusIcon;
    public final TextView categoriesText;
    public final TextView resultText;
    /**
     * Null until the setter runs; the subclass reads it during its bind pass and writes it to
     * resultText.
     */
    protected String mResultMessage;
    protected ScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TableLayout additionalDetailsLayout, Barrier buttonsBarrier
        , AppCompatImageView circleBackground, NestedScrollView detailsContainer
        , Button openLinkButton, LinearLayout openLinkContainer, CircleProgressView circleProgress
        , TextView recommendedActionText, RippleBackground ripple, TextView scanText
        , FrameLayout statusContainer, AppCompatImageView statusIcon, TextView categoriesText
        , TextView resultText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additionalDetailsLayout = additionalDetailsLayout;
        this.buttonsBarrier = buttonsBarrier;
        this.circleBackground = circleBackground;
        this.detailsContainer = detailsContainer;
        this.openLinkButton = openLinkButton;
        this.openLinkContainer = openLinkContainer;
        this.circleProgress = circleProgress;
        this.recommendedActionText = recommendedActionText;
        this.ripple = ripple;
        this.scanText = scanText;
        this.statusContainer = statusContainer;
        this.statusIcon = statusIcon;
        this.categoriesText = categoriesText;
        this.resultText = resultText;
    }
    /**
     * Only the declaration lives here, so each subclass decides how a new message is stored and
     * when the views are refreshed.
     */
    public abstract void setResultMessage(String resultMessage);
}
