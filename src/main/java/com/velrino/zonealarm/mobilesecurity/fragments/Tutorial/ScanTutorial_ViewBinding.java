/*
 * Fills the nine view fields of a ScanTutorial from its inflated layout and clears them again on
 * unbind. Each field is looked up by id in the source view. A missing id, or a view of the wrong
 * class, makes the constructor throw, so the scan layout must define all nine. unbind nulls the
 * fields and the stored target, and throws if it runs a second time.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

import gr.cosmote.mobilesecurity.R;

public class ScanTutorial_ViewBinding implements Unbinder {
    private ScanTutorial target;

    public ScanTutorial_ViewBinding(ScanTutorial target, View source) {
        this.target = target;

        target.statusCircle = Utils.findRequiredViewAsType(source, R.id.statusCircle, "field 'statusCircle'", ImageView.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'statusIcon'", ImageView.class);
        // The field name differs from its id, scan_content, so layout edits must keep that id for
        // rippleBackground_scan.
        target.rippleBackground_scan = Utils.findRequiredViewAsType(source, R.id.scan_content, "field 'rippleBackground_scan'", RippleBackground.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", CircleProgressView.class);
        target.progressbarView = Utils.findRequiredViewAsType(source, R.id.progressbarView, "field 'progressbarView'", FrameLayout.class);
        target.rippleBackground_Secured = Utils.findRequiredViewAsType(source, R.id.secured, "field 'rippleBackground_Secured'", RippleBackground.class);
        // Uses findRequiredView without a cast because titleLiner is declared as a plain View.
        target.titleLiner = Utils.findRequiredView(source, R.id.tutorialScanLiner, "field 'titleLiner'");
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.subtitleText = Utils.findRequiredViewAsType(source, R.id.subtitleTextView, "field 'subtitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        ScanTutorial target = this.target;
        // A second unbind throws here, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusCircle = null;
        target.statusIcon = null;
        target.rippleBackground_scan = null;
        target.progressBar = null;
        target.progressbarView = null;
        target.rippleBackground_Secured = null;
        target.titleLiner = null;
        target.titleText = null;
        target.subtitleText = null;
    }
}
