package app.navigation;

import android.text.SpannableString;
import android.text.Spanned;

import app.log.Logger;
import kotlin.text.StringsKt;

public final class SpannableUtilsKt {
    public static final SpannableString applySpan(String text, String spannablePart, Object spanType) {
        SpannableString spannable = new SpannableString(text);
        // The match is case-sensitive and uses the first occurrence. When spannablePart does not
        // occur in text, no span is set.
        int spanStart = StringsKt.indexOf(spannable, spannablePart, 0, false);
        Logger.infoMessage("got string " + text + " and the spannable part is " + spannablePart);
        Logger.infoMessage("index of spannable part is " + spanStart);
        if (spanStart >= 0) {
            spannable.setSpan(spanType, spanStart, spannablePart.length() + spanStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }
}
