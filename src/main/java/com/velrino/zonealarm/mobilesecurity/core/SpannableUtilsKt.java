/*
 * Builds a SpannableString from the receiver and applies spanType to one occurrence of
 * spannablePart. It logs the inputs and the found position at info level.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.text.SpannableString;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import m.t.c.j_2;
import m.y.e_2;

public final class SpannableUtilsKt {
  public static final SpannableString makeSpannable(String $this$makeSpannable, String spannablePart, Object spanType) {
    j_2.c($this$makeSpannable, "$this$makeSpannable");
    j_2.c(spannablePart, "spannablePart");
    j_2.c(spanType, "spanType");
    SpannableString spannableString = new SpannableString($this$makeSpannable);
    int index = e_2.u(spannableString, spannablePart, 0, false, 6, null);
    AppLogger.info("got string " + $this$makeSpannable + " and the spannable part is " + spannablePart);
    AppLogger.info("index of spannable part is " + index);
    // A negative index leaves the string unstyled. Otherwise the span runs from index to index
    // plus the part's length; for example, a 4-character part at 4 spans 4 to 8.
    if (index >= 0) {
      spannableString.setSpan(spanType, index, spannablePart.length() + index, 18);
    }
    return spannableString;
  }
}
