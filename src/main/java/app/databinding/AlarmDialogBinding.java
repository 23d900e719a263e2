/*
 * Binds a dialog layout's views into the fields of ToolbarBinding and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the root view into a ten-slot array,
 * placing each view listed in viewsWithIds at its index. The private constructor then casts those
 * slots into the superclass. dirtyFlags is the only state: invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class AlarmDialogBinding
  extends ToolbarBinding
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 has no entry because it is kept
   * for the root layout.
   */
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewsWithIds = ids;
    ids.put(R.id.upperLineView, 1);
    viewsWithIds.put(R.id.closeBtn, 2);
    viewsWithIds.put(R.id.zoneAlarmLogo, 3);
    viewsWithIds.put(R.id.circleLayout, 4);
    viewsWithIds.put(R.id.redCircleDraw, 5);
    viewsWithIds.put(R.id.dialogTitle, 6);
    viewsWithIds.put(R.id.dialogMessage, 7);
    viewsWithIds.put(R.id.buttonsLayout, 8);
    viewsWithIds.put(R.id.goToAppBtn, 9);
  }
  
  public AlarmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Ten is the array size, covering slots 0 to 9, the highest index used in viewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
  }
  
  private AlarmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slot numbers must match viewsWithIds; for example, slot 9 is goToAppBtn and is cast to
    // Button, so a mismatch fails with a ClassCastException.
    super(bindingComponent, root, 0, (RelativeLayout)bindings[0], (LinearLayout)bindings[8], (FrameLayout)bindings[4], (ImageButton)bindings[2], (TextView)bindings[7], (TextView)bindings[6], (Button)bindings[9], (View)bindings[5], (View)bindings[1], (ImageView)bindings[3]);
    this.dirtyFlags = -1L;
    // Clears the tag on the root layout once the view has been located.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the -1 above with 1 and requests a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      this.dirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      long l = this.dirtyFlags;
      boolean bool = false;
      if (l != 0L) {
        bool = true;
      }
      return bool;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
}
