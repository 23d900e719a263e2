/*
 * Bridges view-tree layout passes to ProtectionManager.protectView for one root view set through
 * setView.
 */
package app.protection;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Re-applies text view protection to the observed view on every global layout.
 */
class ClipboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View observedView;
    private final ProtectionManager protectionManager;

    public ClipboardLayoutListener(ProtectionManager protectionManager) {
        this.protectionManager = protectionManager;
    }

    @Override
    public void onGlobalLayout() {
        // Until setView is called the listener does nothing, so it can be registered before a view
        // is assigned.
        if (observedView != null) {
            protectionManager.protectView(observedView);
        }
    }

    public void setView(View view) {
        this.observedView = view;
    }
}
