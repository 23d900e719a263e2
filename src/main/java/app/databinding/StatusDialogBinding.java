/*
 * Binds a status dialog layout rooted in a ConstraintLayout. mapBindings collects a six-slot
 * array, with the root at 0 and five views found by id at 1 to 5. The private constructor passes
 * them to StatusDialogBaseBinding in its argument order (slots 4, 5, 3, 2, 1) and keeps the root.
 * With no binding expressions, the dirty flag only tracks the one pass that invalidateAll
 * schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class StatusDialogBinding extends StatusDialogBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.statusLabel, 2);
    sViewsWithIds.put(R.id.status, 3);
    sViewsWithIds.put(R.id.message, 4);
    sViewsWithIds.put(R.id.okButton, 5);
  }

  // views
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  public StatusDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Reads the flag under the same lock that executeBindings and invalidateAll use; the result is
   * true from construction until the first pass has run.
   */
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

  private StatusDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (TextView) bindings[4]
      , (Button) bindings[5]
      , (TextView) bindings[3]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
