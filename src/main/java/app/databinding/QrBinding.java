/*
 * Binds a layout whose root is itself a FrameLayout, so no separate root field is kept. Slot 0
 * from mapBindings goes straight to the base class as rootFrame, and slot 1, found by id, becomes
 * the image view. The dirty flag only marks a pending pass, since there are no expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class QrBinding extends QrBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.qr_button_frame, 1);
  }

  private long dirtyFlags = -1L;

  public QrBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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

  private QrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (AppCompatImageView) bindings[1]
      , (FrameLayout) bindings[0]
      );
    // rootFrame was already set by the base constructor, which is why its tag can be cleared here.
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
