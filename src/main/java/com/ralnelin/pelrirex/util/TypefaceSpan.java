/*
 * Applies one typeface both when text is measured and when it is drawn, so the widths used for
 * layout match the glyphs painted.
 */
package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text with the given typeface.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Passed to the paint as given, including null.
     */
    private Typeface typeface;

    public TypefaceSpan(Context context, Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
