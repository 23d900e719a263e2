/*
 * Binds the registration layout by scanning its inflated tree once into a 17-slot view array. Each
 * slot is cast to the type the parent expects, and the root LinearLayout is kept. No data is
 * bound: executeBindings only resets the dirty flag, and hasPendingBindings reports whether that
 * reset is still due. invalidateAll, called at the end of construction, sets the flag and
 * schedules that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class RegistrationBindingImpl extends AbstractRegistrationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The constructor reads these slot numbers back, and some ids differ from the field names they
     * end up in. For example, R.id.ccp goes to slot 5 and becomes countryCodePicker,
     * R.id.phoneNumberText goes to slot 7 and becomes phoneNumberEditText, and R.id.resendCodeTV
     * goes to slot 12 and becomes resendCodeTextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbarReplacementView, 1);
        sViewsWithIds.put(R.id.topImageView, 2);
        sViewsWithIds.put(R.id.layoutWrapper, 3);
        sViewsWithIds.put(R.id.welcomeTextView, 4);
        sViewsWithIds.put(R.id.ccp, 5);
        sViewsWithIds.put(R.id.phoneNumberWrapper, 6);
        sViewsWithIds.put(R.id.phoneNumberText, 7);
        sViewsWithIds.put(R.id.passwordWrapper, 8);
        sViewsWithIds.put(R.id.passwordEditText, 9);
        sViewsWithIds.put(R.id.passwordPinEntryView, 10);
        sViewsWithIds.put(R.id.resendCodeLayout, 11);
        sViewsWithIds.put(R.id.resendCodeTV, 12);
        sViewsWithIds.put(R.id.countDownTimeTV, 13);
        sViewsWithIds.put(R.id.notReceivedHintTV, 14);
        sViewsWithIds.put(R.id.registrationProgressBar, 15);
        sViewsWithIds.put(R.id.signInButton, 16);
    }
    // views
    private final LinearLayout mboundView0;

    public RegistrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 is one more than the highest slot, 16 for the sign-in button, so every listed id has
        // a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 5 is passed first
        // and slot 16, the sign-in button, thirteenth. A cast throws ClassCastException if the
        // layout's view at that id has a different type.
        super(bindingComponent, root, 0
            , (com.hbb20.CountryCodePicker) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[9]
            , (me.philio.pinentry.PinEntryView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[16]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on the root, so the
        // binding can be fetched from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With no bound expressions, a pass only marks the binding clean; the lock is the same one
     * hasPendingBindings and invalidateAll use.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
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

    /**
     * Sets a nonzero flag and schedules a pass, which is also how the constructor leaves the
     * binding pending right after it is built.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    //dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
