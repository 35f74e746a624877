package com.ralnelin.pelrirex.util;

import android.content.Context;

/**
 * Sets an asset font in place of a static Typeface field.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticFieldName, String fontAsset) {
        TypeFaceUtil.setDefaultFont(context, staticFieldName, fontAsset);
    }
}
