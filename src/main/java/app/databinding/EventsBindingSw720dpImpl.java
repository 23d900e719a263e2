package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gr.cosmote.mobilesecurity.R;

public class EventsBindingSw720dpImpl extends EventsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  // view ids mapped to their index in the bindings array
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The recycler view id goes to slot 1 because mapBindings keeps slot 0 for the root.
    sViewsWithIds.put(R.id.events_recycler_view, 1);
  }
  // non-zero while bindings are pending
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final FrameLayout rootLayout;

  public EventsBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private EventsBindingSw720dpImpl(DataBindingComponent bindingComponent,
      View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This call is placed after the field assignments because requestRebind can lead to
    // executeBindings.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
