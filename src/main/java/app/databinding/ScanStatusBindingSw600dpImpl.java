/*
 * Wires the same twenty-four views and applies the same web circle rule as ScanStatusBindingImpl,
 * as a separate ScanStatusBinding implementation with its own viewsWithIds and dirtyFlags. The
 * public constructor has mapBindings fill the slot array; the private constructor casts slot 0 to
 * the root, slot 1 to contentLayout and slots 2 to 23 to the id-mapped views. Each invalidateAll
 * sets dirtyFlags to 1. On the next executeBindings, that bit makes the pass read
 * LayoutConfig.showWebCircle and set contentLayout's weight sum and webCircle's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.navigation2.LayoutConfig;

import at.grabner.circleprogress.CircleProgressView;

import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

public class ScanStatusBindingSw600dpImpl
  extends ScanStatusBinding
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Id-to-slot table shared by every instance of this class. The root in slot 0 and contentLayout
   * in slot 1 have no id entry, and their tags are cleared in the constructor.
   */
  private static final SparseIntArray viewsWithIds;
  private long dirtyFlags;
  private final RelativeLayout rootLayout;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewsWithIds = ids;
    ids.put(R.id.deviceCircle, 2);
    viewsWithIds.put(R.id.appsCircle, 3);
    viewsWithIds.put(R.id.networkCircle, 4);
    viewsWithIds.put(R.id.webCircle, 5);
    viewsWithIds.put(R.id.message, 6);
    viewsWithIds.put(R.id.sliding_layout, 7);
    viewsWithIds.put(R.id.lastTime, 8);
    viewsWithIds.put(R.id.statusViewParentLayout, 9);
    viewsWithIds.put(R.id.lowRiskRipple, 10);
    viewsWithIds.put(R.id.highRiskRipple, 11);
    viewsWithIds.put(R.id.safeRipple, 12);
    viewsWithIds.put(R.id.scanRipple, 13);
    viewsWithIds.put(R.id.statusView, 14);
    viewsWithIds.put(R.id.statusCircle, 15);
    viewsWithIds.put(R.id.statusIcon, 16);
    viewsWithIds.put(R.id.statusCircleText, 17);
    viewsWithIds.put(R.id.progressbarView, 18);
    viewsWithIds.put(R.id.progressbar, 19);
    viewsWithIds.put(R.id.tapToScanLayout, 20);
    viewsWithIds.put(R.id.tapToScanTextView, 21);
    viewsWithIds.put(R.id.cancelScan, 22);
    viewsWithIds.put(R.id.secondFragment, 23);
  }
  
  public ScanStatusBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // The slot count of 24 must exceed the highest index in viewsWithIds, which is 23.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
  }
  
  private ScanStatusBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Each cast relies on the slot numbers above; for example, slot 19 is progressbar and becomes
    // progressCircle. Editing the table without this line breaks construction or wires the wrong
    // view.
    super(bindingComponent, root, 0, (View)bindings[3], (LinearLayout)bindings[1], (Button)bindings[22], (View)bindings[2], (RippleBackground)bindings[11], (TextView)bindings[8], (RippleBackground)bindings[10], (TextView)bindings[6], (View)bindings[4], (CircleProgressView)bindings[19], (FrameLayout)bindings[18], (RippleBackground)bindings[12], (RippleBackground)bindings[13], (FrameLayout)bindings[23], (SlidingUpPanelLayout)bindings[7], (ImageView)bindings[15], (TextView)bindings[17], (ImageView)bindings[16], (RelativeLayout)bindings[14], (RelativeLayout)bindings[9], (FrameLayout)bindings[20], (TextView)bindings[21], (View)bindings[5]);
    // Replaced by invalidateAll a few lines below, which sets the value to 1.
    this.dirtyFlags = -1L;
    this.contentLayout.setTag(null);
    RelativeLayout layout = (RelativeLayout)bindings[0];
    this.rootLayout = layout;
    layout.setTag(null);
    setRootTag(root);
    // Requests the first pass, so webCircle and contentLayout match LayoutConfig before the first
    // frame that runs pending bindings.
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      flags = this.dirtyFlags;
      // Copying and clearing under one lock keeps an invalidateAll made during the pass pending
      // for another one.
      this.dirtyFlags = 0L;
    }
    long changedBits = flags & 0x1;
    if (changedBits != 0L && changedBits != 0L)
    {
      long flagsWithBranch;
      long branchBit;
      if (LayoutConfig.showWebCircle)
      {
        flagsWithBranch = flags | 4L;
        branchBit = 16L;
      }
      else
      {
        flagsWithBranch = flags | 2L;
        branchBit = 8L;
      }
      flags = flagsWithBranch | branchBit;
    }
    // Only invalidateAll sets this bit, so changing LayoutConfig.showWebCircle alone leaves the
    // screen as it was until invalidateAll runs again.
    if ((flags & 0x1) != 0L)
    {
      // Four columns when the web circle is shown, three otherwise
      boolean showWebCircle = LayoutConfig.showWebCircle;
      // The int 4 or 3 is widened to a float weight sum.
      this.contentLayout.setWeightSum(showWebCircle ? 4 : 3);
      // A gone circle takes no space in the reduced weight sum.
      this.webCircle.setVisibility(showWebCircle ? View.VISIBLE : View.GONE);
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Reports pending work while any bit remains set, from construction or a later invalidateAll
      // until executeBindings clears it.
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
      // Sets the only bit executeBindings tests and requests a rebind that rereads
      // LayoutConfig.showWebCircle.
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
}
