package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ListItemBindingImpl
  extends ListItemBinding
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  private final LinearLayout rootLayout;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewsWithIds = ids;
    // Slots 1 and 2, the chevron and the status text, are found by binding tag, so only slots 3 to
    // 6 need ids. All slots must match the constructor casts.
    ids.put(R.id.image, 3);
    viewsWithIds.put(R.id.name, 4);
    viewsWithIds.put(R.id.barrier, 5);
    viewsWithIds.put(R.id.additional_info, 6);
  }
  
  public ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  
  private ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (TextView)bindings[6], (AppCompatImageView)bindings[1], (Barrier)bindings[5], (TextView)bindings[2], (AppCompatImageView)bindings[3], (TextView)bindings[4]);
    this.dirtyFlags = -1L;
    this.chevronIcon.setTag(null);
    this.statusText.setTag(null);
    LinearLayout layout = (LinearLayout)bindings[0];
    this.rootLayout = layout;
    layout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void setExpanded(Boolean expanded)
  {
    // Stored outside the lock. The flag bit set next makes the pending rebind pick the value up.
    this.expandedFlag = expanded;
    synchronized (this)
    {
      this.dirtyFlags |= 0x1;
    }
    // Bit 0x1 means expanded changed and invalidateAll uses bit 0x2. executeBindings reacts to
    // either bit.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long l1;
    synchronized (this)
    {
      l1 = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    Boolean expanded = this.expandedFlag;
    long l2 = l1 & 0x3;
    int i;
    int j;
    if (l2 != 0L)
    {
      // safeUnbox turns null into false, so a missing value shows the collapsed row.
      boolean bool = ViewDataBinding.safeUnbox(expanded);
      if (l2 != 0L)
      {
        long l3;
        long l4;
        if (bool)
        {
          l3 = l1 | 0x8;
          l4 = 32L;
        }
        else
        {
          l3 = l1 | 0x4;
          l4 = 16L;
        }
        l1 = l3 | l4;
      }
      // Expanded shows the status text and hides the chevron
      if (bool) {
        i = View.VISIBLE;
      } else {
        i = View.GONE;
      }
      if (bool) {
        j = View.GONE;
      } else {
        j = View.VISIBLE;
      }
    }
    else
    {
      i = 0;
      j = 0;
    }
    // Example: expanded true gives the status text 0 (VISIBLE) and the chevron 8 (GONE). False or
    // null gives the reverse.
    if ((l1 & 0x3) != 0L)
    {
      this.chevronIcon.setVisibility(j);
      this.statusText.setVisibility(i);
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
      // Marks the row dirty with bit 0x2, which the 0x3 mask in executeBindings also covers.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
