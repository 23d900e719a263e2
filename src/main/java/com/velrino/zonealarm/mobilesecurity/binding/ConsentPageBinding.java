/*
 * Gives the consent page's views typed fields through the TermsAndConditionsBinding parent; no
 * variables are bound, so the only state kept is a dirty flag. The public constructor locates the
 * views with mapBindings, and the private one casts each slot, passes the views up, tags the root
 * and requests a first rebind.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class ConsentPageBinding extends TermsAndConditionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 holds the root, so
     * numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.main_message, 2);
        sViewsWithIds.put(R.id.options_message, 3);
        sViewsWithIds.put(R.id.privacy_policy_title, 4);
        sViewsWithIds.put(R.id.privacy_policy_container, 5);
        sViewsWithIds.put(R.id.privacy_policy, 6);
        sViewsWithIds.put(R.id.buttons_layout, 7);
        sViewsWithIds.put(R.id.consent_page_text, 8);
        sViewsWithIds.put(R.id.decline_button, 9);
        sViewsWithIds.put(R.id.accept_button, 10);
    }

    private final ScrollView scrollRoot;

    /**
     * All bits set (-1), so hasPendingBindings reports true from construction until
     * executeBindings first zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ConsentPageBinding(DataBindingComponent bindingComponent, View view) {
        // 11 slots: the root at 0 plus the ten ids above at 1 to 10.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ConsentPageBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[10], (LinearLayout) bindings[7], (TextView) bindings[8], (Button) bindings[9], (AppCompatImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[6], (NestedScrollView) bindings[5], (TextView) bindings[4]
        );
        // Slot 0 is the root; its layout tag is cleared, and setRootTag stores this binding on it
        // so the binding can be found from the view.
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
