/*
 * Binds the activation-code layout to AutoRegistrationBaseBinding. mapBindings fills a seven-slot
 * array, with the root at slot 0 and the six id-mapped views at slots 1 to 6, and the private
 * constructor passes those six up and keeps the root. No expressions are bound, so dirtyFlags only
 * marks the pass that invalidateAll schedules and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class AutoRegistrationBinding extends AutoRegistrationBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cosmoteNoLicenseView, 1);
    sViewsWithIds.put(R.id.titleTextView, 2);
    sViewsWithIds.put(R.id.autoRegistrationSubtitle, 3);
    sViewsWithIds.put(R.id.activationCodeEditText, 4);
    sViewsWithIds.put(R.id.autoRegistrationBtn, 5);
    sViewsWithIds.put(R.id.autoRegistrationProgressBar, 6);
  }

  // views
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public AutoRegistrationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private AutoRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The arguments follow the base constructor's order, not slot order: slot 4 is the code
      // field, then 5 the button, 6 the progress bar, 3 the subtitle, 1 the notice view and 2 the
      // title.
      super(bindingComponent, root, 0
      , (EditText) bindings[4]
      , (Button) bindings[5]
      , (ContentLoadingProgressBar) bindings[6]
      , (TextView) bindings[3]
      , (View) bindings[1]
      , (TextView) bindings[2]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root keeps no layout tag; setRootTag then records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
