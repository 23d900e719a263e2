/*
 * Re-applies clipboard protection on each global layout pass. Once setView has supplied a view,
 * every layout callback walks that view tree through the protector; before that, callbacks do
 * nothing.
 */
package com.gallarix.sdk.protect;

import android.view.View;
import android.view.ViewTreeObserver;

class ClipboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ScreenProtector protector;

    private View view;

    public ClipboardLayoutListener(ScreenProtector protector) {
        this.protector = protector;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view != null) {
            protector.protectViewTree(view);
        }
    }
}
