/*
 * Connects FinishTutorialFragment to its inflated view. The constructor fills tapToFinishView and
 * routes taps on the tapToFinish button to startScan through a debouncing listener, and unbind
 * reverses both. unbind may run once; a second call throws because target is already null.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class FinishTutorialFragment_ViewBinding implements Unbinder {
    private FinishTutorialFragment target;

    private View tapToFinishButton;

    public FinishTutorialFragment_ViewBinding(final FinishTutorialFragment target, View source) {
        this.target = target;

        View view;
        target.tapToFinishView = Utils.findRequiredViewAsType(source, R.id.tapToFinishView, "field 'tapToFinishView'", LinearLayout.class);
        // The button view is kept so unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.tapToFinish, "method 'startScan'");
        tapToFinishButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startScan();
            }
        });
    }

    @Override
    public void unbind() {
        FinishTutorialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tapToFinishView = null;

        tapToFinishButton.setOnClickListener(null);
        tapToFinishButton = null;
    }
}
