/*
 * Drives the visibility of a ripple background, a progress bar and two side images in a
 * subscription status layout from the single Boolean visible held by the parent. The nine-slot
 * array from mapBindings has the LinearLayout root in slot 0, the four bound views in slots 1 to 4
 * and the four views from the id map in slots 5 to 8. Either dirty bit, 0x1 from setVisible or 0x2
 * from invalidateAll, makes executeBindings recompute and apply all four visibilities from the
 * value current at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class SubscriptionStatusBindingImpl extends AbstractRippleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscriptionTitle, 5);
        sViewsWithIds.put(R.id.subscriptionSubTitle, 6);
        sViewsWithIds.put(R.id.statusView, 7);
        sViewsWithIds.put(R.id.subscribeButton, 8);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    public SubscriptionStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SubscriptionStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.skyfishjy.library.RippleBackground) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // The four bound views have no entry in the id map and were found by their binding tags,
        // which are cleared here together with the root's.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rippleBackground.setTag(null);
        this.progressBar.setTag(null);
        this.leftImageView.setTag(null);
        this.rightImageView.setTag(null);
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
    public void setVisible(java.lang.Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking the flags and zeroing them under one lock means a setVisible call during the pass
        // re-marks the binding and is applied by a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        int rippleBackgroundVisibility = 0;
        int progressBarVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean visibleJavaLangObjectNull = false;

                // A null visible unboxes to false, giving VISIBLE for the ripple and both images
                // and GONE for the progress bar.
                visibleJavaLangObjectNull = ViewDataBinding.safeUnbox(visible);
                if((dirtyFlags & 0x3L) != 0) {
                    if(visibleJavaLangObjectNull) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }

                // while visible is true the ripple and images are hidden and the progress bar is shown
                rippleBackgroundVisibility = visibleJavaLangObjectNull ? View.GONE : View.VISIBLE;
                progressBarVisibility = visibleJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The left and right images here always take the ripple's value, so the three change
            // together while the progress bar takes the opposite.
            this.rippleBackground.setVisibility(rippleBackgroundVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            this.leftImageView.setVisibility(rippleBackgroundVisibility);
            this.rightImageView.setVisibility(rippleBackgroundVisibility);
        }
    }
}
