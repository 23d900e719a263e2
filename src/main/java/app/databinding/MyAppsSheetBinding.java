/*
 * Binds the header-and-list sheet layout to HeaderListBinding. mapBindings collects six slots, the
 * root at 0 and five id-mapped views at 1 to 5, and the private constructor hands slots 3, 1, 2, 4
 * and 5 up in that order and keeps the root. No expressions are bound, so dirtyFlags only tracks
 * the single pass that invalidateAll schedules and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gr.cosmote.mobilesecurity.R;

public class MyAppsSheetBinding extends HeaderListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.categoryScreenHeaderLayout, 1);
    sViewsWithIds.put(R.id.dragView, 2);
    sViewsWithIds.put(R.id.apps_icon, 3);
    sViewsWithIds.put(R.id.myAppsTv, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
  }

  // views
  private final RelativeLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings is true before any pass has run.
   */
  private long dirtyFlags = -1L;

  public MyAppsSheetBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private MyAppsSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (ImageView) bindings[3]
      , (View) bindings[1]
      , (View) bindings[2]
      , (TextView) bindings[4]
      , (RecyclerView) bindings[5]
      );
    // The root keeps no layout tag; setRootTag then records this binding on the root view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
