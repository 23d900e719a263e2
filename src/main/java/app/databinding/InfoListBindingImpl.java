/*
 * Builds an InfoListBinding from an inflated root view and tracks whether a rebind is pending.
 * mapBindings fills a four-slot array: the root goes in slot 0 and the views listed in
 * viewsWithIds in slots 1 to 3. The private constructor casts those slots into the superclass
 * fields. No view receives a bound value, so executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gr.cosmote.mobilesecurity.R;

public class InfoListBindingImpl
  extends InfoListBinding
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  /**
   * The root layout from slot 0, whose tag the constructor clears.
   */
  private final LinearLayout rootLayout;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewsWithIds = ids;
    ids.put(R.id.info, 1);
    viewsWithIds.put(R.id.recycler_view, 2);
    viewsWithIds.put(R.id.progress_bar, 3);
  }
  
  public InfoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Four slots cover indices 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  
  private InfoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Zero observed local fields. The casts depend on the slot numbers in viewsWithIds, for
    // example slot 3 for progress_bar, so changing one without the other breaks at construction.
    super(bindingComponent, root, 0, (TextView)bindings[1], (ContentLoadingProgressBar)bindings[3], (RecyclerView)bindings[2]);
    this.dirtyFlags = -1L;
    LinearLayout layout = (LinearLayout)bindings[0];
    this.rootLayout = layout;
    layout.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 1 and asks for a rebind, so the new binding reports pending work until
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
