// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters
// library (androidx.databinding:databinding-adapters, which no registry serves here).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** The binding adapter that generated bindings call for android:text. */
public class TextViewBindingAdapter {

    /** Sets the text, leaving the view alone when it already shows the same characters. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && oldText != null && TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
