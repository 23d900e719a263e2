/*
 * Binds one Boolean, visible, to the visibility of a ripple background, a progress bar and two
 * side images in a subscription status layout. mapBindings fills a nine-slot array: slot 0 is the
 * LinearLayout root, slots 1 to 4 are the views whose visibility is bound, and slots 5 to 8 come
 * from the id map. setVisible stores the value in the parent's field and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings treats either bit as a reason to recompute all four
 * visibilities from the current value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class SubscriptionStatusBindingAlt extends AbstractRippleBinding  {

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
    public SubscriptionStatusBindingAlt(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SubscriptionStatusBindingAlt(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Slots 1 to 4 are absent from the id map, so mapBindings located them by their binding
        // tags; these calls clear those tags along with the root's.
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

                // If visible is null, safeUnbox gives false, so the pass shows the ripple and both
                // images and hides the progress bar.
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
        // Example: setVisible(true) leaves bit 0x1 set, so the pass computes GONE for the ripple
        // and both images and VISIBLE for the progress bar, then applies them; the initial 0
        // values are never written because this test matches the one above.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rippleBackground.setVisibility(rippleBackgroundVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            this.leftImageView.setVisibility(rippleBackgroundVisibility);
            this.rightImageView.setVisibility(rippleBackgroundVisibility);
        }
    }
}
