/*
 * Puts the result message on the result text of the scan result screen and keeps the other views
 * as plain references. mapBindings fills a 15-slot array: slot 0 is the ConstraintLayout root,
 * slots 2 to 14 come from the id map, and slot 1, absent from the map, is resultText.
 * setResultMessage stores the text and sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock, then writes the message outside it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ScanResultBindingImpl extends ScanResultBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_container, 2);
        sViewsWithIds.put(R.id.ripple, 3);
        sViewsWithIds.put(R.id.circle_background, 4);
        sViewsWithIds.put(R.id.status_icon, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.scan_text, 7);
        sViewsWithIds.put(R.id.recommended_action, 8);
        sViewsWithIds.put(R.id.details_container, 9);
        sViewsWithIds.put(R.id.additional_details_layout, 10);
        sViewsWithIds.put(R.id.txtCategories, 11);
        sViewsWithIds.put(R.id.buttons_barrier, 12);
        sViewsWithIds.put(R.id.open_link_container, 13);
        sViewsWithIds.put(R.id.open_link_button, 14);
    }
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;
    public ScanResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ScanResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TableLayout) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (at.grabner.circleprogress.CircleProgressView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (com.skyfishjy.library.RippleBackground) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Clears the binding tag by which mapBindings found resultText for slot 1, since that view
        // has no entry in the id map.
        this.resultText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setResultMessage(java.lang.String ResultMessage) {
        this.mResultMessage = ResultMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them in one locked step means a setter that runs during
        // this pass sets its bit again and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the lock is released, so the value written is the latest one
        // stored, which may be newer than the flags just taken.
        java.lang.String resultMessage = this.mResultMessage;
        // Either bit writes the text. Example: a new binding holds 0x2 from invalidateAll(); after
        // setResultMessage it holds 0x3. Both match 0x3, so the first pass writes even an unset,
        // null message.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.resultText, resultMessage);
        }
    }
}
