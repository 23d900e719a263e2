/*
 * Binds a history layout and drives four labels from a single Boolean. setShowHistory stores the
 * value, sets dirty bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2. When either
 * bit is set, executeBindings takes and clears the flags under the lock and applies VISIBLE or
 * GONE to the header, footer and two label views. Those four come from tagged slots 1 to 4, while
 * slots 5 to 10 are found by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class HistoryBinding extends HistoryBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.historyLastDaysSubtitle, 5);
    sViewsWithIds.put(R.id.historyTitlesTable, 6);
    sViewsWithIds.put(R.id.networkScansTextViewTL, 7);
    sViewsWithIds.put(R.id.updateOrNewAppsTextViewTM, 8);
    sViewsWithIds.put(R.id.networkThreatsTextViewBL, 9);
    sViewsWithIds.put(R.id.appsThreatsTextViewBM, 10);
  }

  // views
  private final RelativeLayout rootLayout;

  private final TextView historyFooterLabel;

  private final TextView historyHeaderLabel;

  private long dirtyFlags = -1L;

  public HistoryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  @Override
  public void setShowHistory(Boolean showHistory) {
    this.showHistory = showHistory;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags in one locked step, so a bit set by the setter after this point
    // stays pending for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int historyHeaderLabelVisibilityDbShowHistory0 = 0;
    boolean showHistory = false;
    java.lang.Boolean showHistory1 = this.showHistory;
    // Mask 0x3 covers both a changed showHistory and a full invalidate. safeUnbox turns null into
    // false, so a null value hides the labels. Example: setShowHistory(true) leaves 0x1, 0x1 & 0x3
    // is nonzero, and all four labels become VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {

        // read showHistory
        showHistory = androidx.databinding.ViewDataBinding.safeUnbox(showHistory1);
        if((dirtyFlags & 0x3L) != 0) {
          if(showHistory) {
                  dirtyFlags |= 0x8L;
          }
          else {
                  dirtyFlags |= 0x4L;
          }
        }


        // read showHistory ? View.VISIBLE : View.GONE
        historyHeaderLabelVisibilityDbShowHistory0 = ((showHistory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Without this guard, a pass with neither bit set would apply the default 0, which is
    // View.VISIBLE, and undo a hidden state.
    if ((dirtyFlags & 0x3L) != 0) {

      this.historyFooterLabel.setVisibility(historyHeaderLabelVisibilityDbShowHistory0);
      this.historyHeaderLabel.setVisibility(historyHeaderLabelVisibilityDbShowHistory0);
      this.historyFirstLabel.setVisibility(historyHeaderLabelVisibilityDbShowHistory0);
      this.historySecondLabel.setVisibility(historyHeaderLabelVisibilityDbShowHistory0);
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
        // Uses bit 0x2, distinct from the setter's 0x1 but inside the 0x3 mask, so a full rebind
        // reapplies the current visibility.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  private HistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (TextView) bindings[10]
      , (TextView) bindings[5]
      , (TableLayout) bindings[6]
      , (TextView) bindings[7]
      , (TextView) bindings[9]
      , (TextView) bindings[4]
      , (TextView) bindings[2]
      , (TextView) bindings[8]
      );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.historyFooterLabel = (TextView) bindings[3];
    this.historyFooterLabel.setTag(null);
    this.historyHeaderLabel = (TextView) bindings[1];
    this.historyHeaderLabel.setTag(null);
    // historyFirstLabel and historySecondLabel were already assigned by the base constructor, so
    // their layout tags can be cleared here along with the locally held views.
    this.historyFirstLabel.setTag(null);
    this.historySecondLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
