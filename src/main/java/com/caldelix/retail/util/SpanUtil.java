/*
 * Builds text from two joined parts in which only the second part is styled.
 */
package com.caldelix.retail.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {

    public static SpannableStringBuilder buildColoredSpan(String firstMsg,
                                                          String secondMsg,
                                                          int firstTxtSize,
                                                          int secondColor) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(firstMsg);
        spanString.append(secondMsg);
        // The size span covers only secondMsg, from firstMsg.length() to the end, in dip units
        // because of the true flag; a size of zero or less skips it. Example: "Total: " plus "12"
        // gets spans over positions 7 to 9.
        if (firstTxtSize > 0) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(firstTxtSize, true);
            spanString.setSpan(span, firstMsg.length(), spanString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A color span for secondColor, an ARGB value that may be negative, is always added.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(secondColor);
        spanString.setSpan(colorSpan, firstMsg.length(), spanString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
