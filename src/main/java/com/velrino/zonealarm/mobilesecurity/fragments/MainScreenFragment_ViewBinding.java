/*
 * Connects a fragment to the views of its layout: the constructor looks up each view by resource
 * id inside a root view, casts it to the field's type and stores it on the fragment, and attaches
 * a click handler that forwards cancel-button taps to the fragment. unbind reverses this by
 * clearing every stored reference and detaching the handler. The constructor must run before
 * unbind, and unbind may run only once per instance.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

public class MainScreenFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the fragment while bound; null means unbind has already run.
	 */
	private MainScreenFragment target;

	/**
	 * Kept only so unbind can remove the click listener set on this view.
	 */
	private View cancelScanView;

	/**
	 * source must contain every id looked up below. A missing view, or one of the wrong class,
	 * makes construction throw, and the quoted description names the field in the error message.
	 */
	public MainScreenFragment_ViewBinding(final MainScreenFragment target, View source) {
		this.target = target;

		View view;
		target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
		target.lastTime = Utils.findRequiredViewAsType(source, R.id.lastTime, "field 'lastTime'", TextView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", CircleProgressView.class);
		target.progressbarView = Utils.findRequiredViewAsType(source, R.id.progressbarView, "field 'progressbarView'"
		, FrameLayout.class);
		target.lowRiskRipple = Utils.findRequiredViewAsType(source, R.id.lowRiskRipple, "field 'lowRiskRipple'"
		, RippleBackground.class);
		target.highRiskRipple = Utils.findRequiredViewAsType(source, R.id.highRiskRipple, "field 'highRiskRipple'"
		, RippleBackground.class);
		target.safeRipple = Utils.findRequiredViewAsType(source, R.id.safeRipple, "field 'safeRipple'"
		, RippleBackground.class);
		target.scanRipple = Utils.findRequiredViewAsType(source, R.id.scanRipple, "field 'scanRipple'", RippleBackground.class);
		target.mSlider = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlider'"
		, SlidingUpPanelLayout.class);
		target.bottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomLinearLayout, "field 'bottomLinearLayout'"
		, LinearLayout.class);
		// Fetched as a plain View first so the same reference can be cast into the field, receive
		// the click listener and be saved for unbind; the description names both uses for the
		// error message.
		view = Utils.findRequiredView(source, R.id.cancelScan, "field 'cancelScanTV' and method 'onCancelClicked'");
		target.cancelScanTV = Utils.castView(view, R.id.cancelScan, "field 'cancelScanTV'", Button.class);
		cancelScanView = view;
		// The debouncing listener ignores taps that follow an accepted one until the main thread
		// re-enables clicks, so a quick double tap calls onCancelClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCancelClicked();
			}
		});
		target.statusCircle = Utils.findRequiredViewAsType(source, R.id.statusCircle, "field 'statusCircle'", ImageView.class);
		target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", RelativeLayout.class);
		target.statusViewParentLayout = Utils.findRequiredViewAsType(source, R.id.statusViewParentLayout
		, "field 'statusViewParentLayout'", RelativeLayout.class);
		target.statusCircleText = Utils.findRequiredViewAsType(source, R.id.statusCircleText, "field 'statusCircleText'"
		, TextView.class);
		target.statusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'statusIcon'", ImageView.class);
		target.tapToScanTextView = Utils.findRequiredViewAsType(source, R.id.tapToScanTextView, "field 'tapToScanTextView'"
		, TextView.class);
		target.tapToScanLayout = Utils.findRequiredViewAsType(source, R.id.tapToScanLayout, "field 'tapToScanLayout'"
		, FrameLayout.class);
		// These three are stored as plain View, so no class check is made on them.
		target.appsCategory = Utils.findRequiredView(source, R.id.appsCircle, "field 'appsCategory'");
		target.networkCategory = Utils.findRequiredView(source, R.id.networkCircle, "field 'networkCategory'");
		target.deviceCategory = Utils.findRequiredView(source, R.id.deviceCircle, "field 'deviceCategory'");
	}

	@Override
	public void unbind() {
		MainScreenFragment target = this.target;
		// Guards against a second unbind, which would otherwise hit a null target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the field first marks this binding as used, so any later call fails the check
		// above.
		this.target = null;

		// Dropping these references lets the old view hierarchy be released even while the
		// fragment instance stays alive.
		target.message = null;
		target.lastTime = null;
		target.progressBar = null;
		target.progressbarView = null;
		target.lowRiskRipple = null;
		target.highRiskRipple = null;
		target.safeRipple = null;
		target.scanRipple = null;
		target.mSlider = null;
		target.bottomLinearLayout = null;
		target.cancelScanTV = null;
		target.statusCircle = null;
		target.statusView = null;
		target.statusViewParentLayout = null;
		target.statusCircleText = null;
		target.statusIcon = null;
		target.tapToScanTextView = null;
		target.tapToScanLayout = null;
		target.appsCategory = null;
		target.networkCategory = null;
		target.deviceCategory = null;

		// The anonymous listener holds target, so leaving it on the button would keep the fragment
		// reachable from the view.
		cancelScanView.setOnClickListener(null);
		cancelScanView = null;
	}
}
