/*
 * Wraps a TextView's own selection callback and passes every action-mode event to it when one is
 * set. Each time the menu is prepared, it strips restricted items through ProtectionManager.
 */
package app.protection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Callback wrapper that modifies the default context menu for a certain TextView. It is used when
 * protecting it to remove the 'copy' action.
 */
public class ProtectedActionModeCallback implements ActionMode.Callback {

    private final ProtectionManager protectionManager;
    private ActionMode.Callback delegate;

    public ProtectedActionModeCallback(ProtectionManager protectionManager) {
        this.protectionManager = protectionManager;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With no delegate, clicks are left unhandled by returning false.
        if (this.delegate != null) {
            return this.delegate.onActionItemClicked(mode, item);
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true without a delegate still lets the selection action mode start.
        if (this.delegate != null) {
            return this.delegate.onCreateActionMode(mode, menu);
        }
        else {
            return true;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (this.delegate != null) {
            this.delegate.onDestroyActionMode(mode);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The delegate prepares first, so items it adds are removed afterwards too. The result is
        // true when either step changed the menu, which tells the system to refresh it.
        boolean retVal = false;

        if (this.delegate != null) {
            retVal = delegate.onPrepareActionMode(mode, menu);
        }

        // Remove restricted menu items
        boolean menuModified = this.protectionManager.removeRestrictedMenuItems(menu);

        return retVal || menuModified;
    }

    public void setDelegate(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }
}
