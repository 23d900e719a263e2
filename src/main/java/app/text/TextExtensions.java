/*
 * Provides extension-style helpers for text widgets. One returns an EditText's content without
 * surrounding whitespace; the other turns given substrings of a TextView's text into links that
 * call matching click listeners.
 */
package app.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Pair;

public final class TextExtensions {
    public static final String getTrimmedText(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        // Only leading and trailing whitespace is removed, so "  a b " yields "a b".
        return StringsKt.trim((CharSequence) editText.getText().toString()).toString();
    }

    public static final void applyClickableLinks(final TextView textView, Pair<String, ? extends View.OnClickListener>... links) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(links, "links");
        // Spans are built on a copy, and the view shows them only after setText at the end.
        SpannableString spannableString = new SpannableString(textView.getText());
        int length = links.length;
        int i = 0;
        while (i < length) {
            final Pair<String, ? extends View.OnClickListener> pair = links[i];
            i++;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    pair.getSecond().onClick(view);
                }
            };
            // Only the first case-sensitive match is linked. In "Read the Terms and Terms",
            // "Terms" gets start 9 and end 14; text without the substring gives -1 and no span.
            int start = StringsKt.indexOf(textView.getText().toString(), pair.getFirst(), 0, false);
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text typed at either edge of a link does not become
            // part of it.
            if (start >= 0) {
                spannableString.setSpan(clickableSpan, start, pair.getFirst().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // ClickableSpan clicks only reach onClick when the view uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
