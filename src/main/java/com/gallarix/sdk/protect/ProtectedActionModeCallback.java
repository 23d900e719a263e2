/*
 * Wraps a text view's selection action-mode callback so that copy-like items are removed from the
 * menu on every prepare. Calls are forwarded to an optional delegate; without one, create returns
 * true so the mode still starts, while click and prepare fall back to false.
 */
package com.gallarix.sdk.protect;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ProtectedActionModeCallback implements ActionMode.Callback {

    private final ScreenProtector protector;
    /**
     * Stays null until setDelegate is called; ScreenProtector sets it only when the view already
     * had a callback.
     */
    private ActionMode.Callback delegate;

    public ProtectedActionModeCallback(ScreenProtector protector) {
        this.protector = protector;
    }

    public void setDelegate(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return delegate != null ? delegate.onActionItemClicked(mode, item) : false;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return delegate != null ? delegate.onCreateActionMode(mode, menu) : true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        if (delegate != null) {
            delegate.onDestroyActionMode(mode);
        }
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean applied = delegate != null ? delegate.onPrepareActionMode(mode, menu) : false;

        // The clipboard items are always stripped, whatever the delegate returned.
        return protector.removeCopyMenuItems(menu) || applied;
    }
}
