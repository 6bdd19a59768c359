/*
 * Helpers that attach styling spans to a range of a Spannable.
 */
package com.obvezo.utils.text;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /**
     * Sets the text size (px) of start..end, and its colour unless color is null.
     */
    public static void setTextSizeAndColor(Spannable text, int start, int end, int sizePx, Integer color) {
        // The size span is always applied. The colour span goes over the same range.
        setSpan(text, start, end, new AbsoluteSizeSpan(sizePx));
        if (color != null) {
            setSpan(text, start, end, new ForegroundColorSpan(color));
        }
    }

    public static void setSpan(Spannable text, int start, int end, Object span) {
        // EXCLUSIVE_EXCLUSIVE: text inserted exactly at start or end is left unstyled. The start
        // and end offsets must lie within the text.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
