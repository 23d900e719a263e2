/*
 * Wires one security row layout exactly as SecurityRowAltBindingImpl does, with the same id table
 * and slots. The tree is scanned once into 32 slots, 28 are cast into the parent's fields, and the
 * root plus three expression-bound views stay here. A call to setVisible is not applied at once:
 * it stores the value, raises bit 0x1 and asks for a rebind. The next executeBindings takes the
 * flags under the lock and, when 0x1 or 0x2 is present, derives visibility for slots 1 and 3 and
 * gravity for slot 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class SecurityRowBindingImpl extends AbstractSecurityRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and slots 1 to 3 come from the layout's binding tags, so this table
     * starts at 4; each number is the array index the constructor casts later.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.spaceView, 4);
        sViewsWithIds.put(R.id.mainLayout, 5);
        sViewsWithIds.put(R.id.leftLineView, 6);
        sViewsWithIds.put(R.id.firstView, 7);
        sViewsWithIds.put(R.id.leftImageView, 8);
        sViewsWithIds.put(R.id.rowTitleSpaceView, 9);
        sViewsWithIds.put(R.id.lblListHeader, 10);
        sViewsWithIds.put(R.id.clickableIconImageView, 11);
        sViewsWithIds.put(R.id.secondView, 12);
        sViewsWithIds.put(R.id.apkName, 13);
        sViewsWithIds.put(R.id.securityAnalysisMessage, 14);
        sViewsWithIds.put(R.id.subRowRV, 15);
        sViewsWithIds.put(R.id.recommendedStepsTitle, 16);
        sViewsWithIds.put(R.id.recommendedStepsMessage, 17);
        sViewsWithIds.put(R.id.selmeLixLayout, 18);
        sViewsWithIds.put(R.id.selmeLixSwitchText, 19);
        sViewsWithIds.put(R.id.selmeLixSwitch, 20);
        sViewsWithIds.put(R.id.internal_buttons, 21);
        sViewsWithIds.put(R.id.button_explanation, 22);
        sViewsWithIds.put(R.id.button, 23);
        sViewsWithIds.put(R.id.second_button_layout, 24);
        sViewsWithIds.put(R.id.second_button_explanation, 25);
        sViewsWithIds.put(R.id.second_button, 26);
        sViewsWithIds.put(R.id.muteOnClick, 27);
        sViewsWithIds.put(R.id.muteImageView, 28);
        sViewsWithIds.put(R.id.unmuteImageView, 29);
        sViewsWithIds.put(R.id.muteTextView, 30);
        sViewsWithIds.put(R.id.rowBottomDivider, 31);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Targets of the visible flag: slots 1 and 3 are shown or removed, and slot 2 has its gravity
     * changed.
     */
    private final View mboundView1;
    private final LinearLayout mboundView2;
    private final View mboundView3;

    public SecurityRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array length is 32 because rowBottomDivider takes the last slot, 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private SecurityRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here must track the parent's parameter list, for example slot 13 (apkName)
        // first and slot 19 (selmeLixSwitchText) last; a mismatched view type makes the cast
        // throw.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[9]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.Switch) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Held here because executeBindings sets their visibility and gravity; their tags are
        // cleared like the root's.
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Bit 0x2 guarantees an initial pass; if visible is never set, that pass reads null as
        // false, giving GONE for slots 1 and 3 and Gravity.CENTER for slot 2.
        invalidateAll();
    }

    @Override
    public void setVisible(Boolean visible) {
        // The field is written outside the lock; the flag bit set next is what makes the next pass
        // read it.
        this.visible = visible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Fires a change for property id 1 to listeners on this binding, then schedules a pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The local copy is what this pass works from; the field is reset at once, so bits set
        // during the pass wait for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        int visibilityValue = 0;
        int androidxDatabindingConverterBooleanToInt = 0;

        // Either bit selects the recompute. For setVisible(false), flags 0x1 give a nonzero
        // result, so VISIBLE becomes GONE and CENTER_VERTICAL becomes CENTER.
        if ((dirtyFlags & 0x3L) != 0) {
                // a null value counts as false
                boolean visibleUnboxed = safeUnbox(visible);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (visibleUnboxed) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                    }
                }

                // read visible ? View.VISIBLE : View.GONE
                visibilityValue = ((visibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read visible ? Gravity.CENTER_VERTICAL : Gravity.CENTER
                androidxDatabindingConverterBooleanToInt = ((visibleUnboxed) ? (Gravity.CENTER_VERTICAL) : (Gravity.CENTER));
        }
        // Writes are skipped entirely when neither bit was set, leaving the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(visibilityValue);
            this.mboundView2.setGravity(androidxDatabindingConverterBooleanToInt);
            this.mboundView3.setVisibility(visibilityValue);
        }
    }

    /**
     * Reports true while any bit is pending, so callers that flush bindings see work after
     * construction or after setVisible.
     */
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
            // Replaces rather than ORs the flags; a pending 0x1 is absorbed because the mask
            // treats 0x1 and 0x2 alike.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    //dirty flag: 0x1 visible changed, 0x2 invalidate all
    private  long dirtyFlags = 0xffffffffffffffffL;
}
