/*
 * Declares the views of a code entry screen: root and button layouts, scan and cancel buttons, an
 * error text, a text input and its wrapper, a logo image and the binding of an included layout.
 * Each reference is a public final field set once by the constructor from whatever a subclass
 * passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class QrCodeInputBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final Button cancelButton;
    public final Button scanButton;
    public final RelativeLayout buttonsLayout;
    public final TextView errorMessage;
    public final TextInputEditText inputEdit;
    public final TextInputLayout inputWrapper;
    /**
     * Holds a nested binding rather than a view, so callers reach the included layout's views
     * through it.
     */
    public final QrBaseBinding qrLayoutBinding;
    public final ImageView logoImage;
    protected QrCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, Button cancelButton, Button scanButton
        , RelativeLayout buttonsLayout, TextView errorMessage, TextInputEditText inputEdit
        , TextInputLayout inputWrapper, QrBaseBinding qrLayoutBinding, ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.scanButton = scanButton;
        this.buttonsLayout = buttonsLayout;
        this.errorMessage = errorMessage;
        this.inputEdit = inputEdit;
        this.inputWrapper = inputWrapper;
        this.qrLayoutBinding = qrLayoutBinding;
        this.logoImage = logoImage;
    }
}
