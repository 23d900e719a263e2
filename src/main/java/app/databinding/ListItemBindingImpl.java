/*
 * Binds an expandable list row and turns its expanded flag into view visibility. setExpanded
 * stores the flag and sets bit 0x1 in dirtyFlags, and invalidateAll sets bit 0x2. Either bit makes
 * executeBindings show or hide the status text and the chevron. dirtyFlags is read and cleared
 * under the instance lock, so a change made during a pass is kept for the next one.
 */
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
    // Only four views are found by id. Slots 1 and 2, the chevron and the status text, have no
    // entry here; the constructor clears their tags.
    ids.put(R.id.image, 3);
    viewsWithIds.put(R.id.name, 4);
    viewsWithIds.put(R.id.barrier, 5);
    viewsWithIds.put(R.id.additional_info, 6);
  }
  
  public ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Seven slots cover indices 0 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  
  private ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The slot number, not the parameter position, decides which view lands where; for example,
    // slot 6 becomes additionalInfoText and slot 1 becomes chevronIcon.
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
    this.expandedFlag = expanded;
    synchronized (this)
    {
      // The OR keeps any pending 0x2 from invalidateAll, so both reasons survive until the next
      // pass.
      this.dirtyFlags |= 0x1;
    }
    // Observers are told about the change before the rebind request; the views themselves change
    // only in executeBindings.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      // Copies and clears the flags in one locked step. A setExpanded call that arrives afterwards
      // sets a fresh bit and schedules another pass.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    Boolean expanded = this.expandedFlag;
    long changedBits = flags & 0x3;
    int statusTextVisibility;
    int chevronVisibility;
    // Example: after setExpanded(true), flags is 0x1, so changedBits is 1; the status text gets
    // VISIBLE and the chevron gets GONE.
    if (changedBits != 0L)
    {
      // safeUnbox turns a null flag into false, so a row whose flag was never set shows as
      // collapsed.
      boolean isExpanded = ViewDataBinding.safeUnbox(expanded);
      if (changedBits != 0L)
      {
        long flagsWithBranch;
        long branchBit;
        if (isExpanded)
        {
          flagsWithBranch = flags | 0x8;
          branchBit = 32L;
        }
        else
        {
          flagsWithBranch = flags | 0x4;
          branchBit = 16L;
        }
        flags = flagsWithBranch | branchBit;
      }
      // Expanded shows the status text and hides the chevron
      if (isExpanded) {
        statusTextVisibility = View.VISIBLE;
      } else {
        statusTextVisibility = View.GONE;
      }
      if (isExpanded) {
        chevronVisibility = View.GONE;
      } else {
        chevronVisibility = View.VISIBLE;
      }
    }
    else
    {
      // These values are never applied, because the check below tests the same two bits, which are
      // zero on this path.
      statusTextVisibility = 0;
      chevronVisibility = 0;
    }
    // Views are touched only when bit 0x1 or 0x2 was set, so a pass with nothing pending leaves
    // them as they are.
    if ((flags & 0x3) != 0L)
    {
      this.chevronIcon.setVisibility(chevronVisibility);
      this.statusText.setVisibility(statusTextVisibility);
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
      // Bit 0x2 alone forces a visibility pass with the current expandedFlag, even if setExpanded
      // was never called.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
