/*
 * Binds a row layout of seven views to TimelineItemBaseBinding. mapBindings fills an eight-slot
 * array, with the root at slot 0 and the seven views found by id at slots 1 to 7, and the private
 * constructor passes those up and keeps the root. No expressions are bound, so the dirty flag only
 * records the pass that invalidateAll schedules and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class TimelineItemAltBinding extends TimelineItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topLineView, 1);
    sViewsWithIds.put(R.id.eventCircleView, 2);
    sViewsWithIds.put(R.id.eventImageView, 3);
    sViewsWithIds.put(R.id.bottomLineView, 4);
    sViewsWithIds.put(R.id.gapLineView, 5);
    sViewsWithIds.put(R.id.titleTextView, 6);
    sViewsWithIds.put(R.id.dateTextView, 7);
  }

  // views
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public TimelineItemAltBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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

  private TimelineItemAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed in the base constructor's field order, which is alphabetical: 4, 7, 2, 3,
      // 5, 6, 1.
      super(bindingComponent, root, 0
      , (View) bindings[4]
      , (TextView) bindings[7]
      , (View) bindings[2]
      , (ImageView) bindings[3]
      , (View) bindings[5]
      , (TextView) bindings[6]
      , (View) bindings[1]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs after all fields are assigned, replacing the initial -1 flags with 0x1 and scheduling
    // the one pass this binding needs.
    invalidateAll();
  }

}
