/*
 * Binds the sign-in form: the public constructor collects the root and ten views into eleven
 * slots, and the private one hands them to FormBindingBase and schedules a first rebind. No values
 * are bound, so executeBindings only sets the dirty flags to zero under the lock that
 * hasPendingBindings and invalidateAll share.
 */
package com.velrino.zonealarm.mobilesecurity.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import gr.cosmote.mobilesecurity.R;

public class SignInBinding extends FormBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root LinearLayout, so these ids start at 1.
        sViewsWithIds.put(R.id.topImageView, 1);
        sViewsWithIds.put(R.id.layoutWrapper, 2);
        sViewsWithIds.put(R.id.welcomeTextView, 3);
        sViewsWithIds.put(R.id.emailWrapper, 4);
        sViewsWithIds.put(R.id.emailEditText, 5);
        sViewsWithIds.put(R.id.passwordWrapper, 6);
        sViewsWithIds.put(R.id.passwordEditText, 7);
        sViewsWithIds.put(R.id.registrationProgressBar, 8);
        sViewsWithIds.put(R.id.trying_to_connect, 9);
        sViewsWithIds.put(R.id.signInButton, 10);
    }

    private final LinearLayout rootLayout;

    /**
     * Starts as all ones, so the binding reports pending work until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public SignInBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SignInBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments follow FormBindingBase's parameter order rather than slot order, so views[5]
        // and views[4], the email field and its wrapper, come first.
        super(bindingComponent, root, 0
                , (EditText) views[5]
                , (TextInputLayout) views[4]
                , (LinearLayout) views[2]
                , (EditText) views[7]
                , (TextInputLayout) views[6]
                , (ContentLoadingProgressBar) views[8]
                , (Button) views[10]
                , (ImageView) views[1]
                , (TextView) views[9]
                , (TextView) views[3]
        );
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's tag before setRootTag records this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1, the only bit this binding uses, then requests the rebind.
            dirtyFlags = 1;
        }
        requestRebind();
    }


}
