/*
 * Builds the code entry binding around one included layout, whose own binding sits in slot 1 and
 * must follow this binding's lifecycle. mapBindings fills a nine-slot array, creating the nested
 * binding from the include table and finding the other views by id. The constructor registers that
 * nested binding as contained. hasPendingBindings, invalidateAll and executeBindings each forward
 * to it, so the two bindings are marked, checked and bound together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import gr.cosmote.mobilesecurity.R;

public class QrCodeInputBindingImpl extends QrCodeInputBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the nine slots; its entry says the view in slot 0 contains
        // one include, placed in slot 1 and built from the qr_layout layout, which is why the id
        // map starts at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] { "qr_layout" }, new int[] { 1 },
            new int[] { R.layout.qr_layout });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zoneAlarmLogo, 2);
        sViewsWithIds.put(R.id.error_message, 3);
        sViewsWithIds.put(R.id.inputWrapper, 4);
        sViewsWithIds.put(R.id.input, 5);
        sViewsWithIds.put(R.id.buttonsLayout, 6);
        sViewsWithIds.put(R.id.btn_scan, 7);
        sViewsWithIds.put(R.id.btn_cancel, 8);
    }
    private long mDirtyFlags = -1L;
    public QrCodeInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private QrCodeInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (QrBaseBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setContainedBinding(qrLayoutBinding);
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
        // The nested binding can owe a pass even when this binding's own flags are clear, so both
        // are checked before answering false.
        if (qrLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        qrLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.qrLayoutBinding);
    }
}
