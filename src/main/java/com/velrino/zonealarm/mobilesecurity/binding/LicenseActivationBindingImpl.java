/*
 * Binds the license activation form to InputFormBinding: a code field, a registration button, a
 * progress bar, a subtitle, a title and a plain view. mapBindings gathers seven slots from the
 * root in the public constructor, and the private constructor casts and reorders them for the
 * superclass. Binding passes set no view content; executeBindings just resets the flag that
 * invalidateAll raises before requestRebind.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class LicenseActivationBindingImpl extends InputFormBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    /**
     * Every bit is set initially, so hasPendingBindings stays true until executeBindings zeroes
     * it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.cosmoteNoLicenseView, 1);
        viewIds.put(R.id.titleTextView, 2);
        viewIds.put(R.id.autoRegistrationSubtitle, 3);
        viewIds.put(R.id.activationCodeEditText, 4);
        viewIds.put(R.id.autoRegistrationBtn, 5);
        viewIds.put(R.id.autoRegistrationProgressBar, 6);
    }

    public LicenseActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 7 is the root at slot 0 plus the highest mapped index, 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private LicenseActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order: the code field from slot 4 first,
        // the progress bar from slot 6 third; a type mismatch fails with ClassCastException.
        super(bindingComponent, root, 0
            ,(EditText) bindings[4]
            ,(Button) bindings[5]
            ,(ContentLoadingProgressBar) bindings[6]
            ,(TextView) bindings[3]
            ,(View) bindings[1]
            ,(TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last, once the views and root tag are in place, and requests the first pass.
        invalidateAll();
    }

}
