package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Replaces system fonts by a font from the assets, through reflection on Typeface. Where the
 * platform refuses, the system font stays.
 */
public class TypeFaceUtil {

    /** Registers the asset font in the system font map under the given family name. */
    @SuppressWarnings("unchecked")
    public static void overrideFont(Context context, String familyName, String fontAsset) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAsset);
        try {
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            ((Map<String, Typeface>) field.get(null)).put(familyName, font);
        } catch (Exception ignored) {
        }
    }

    /** Replaces the static Typeface field of that name (DEFAULT, MONOSPACE, ...). */
    public static void setDefaultFont(Context context, String staticFieldName, String fontAsset) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAsset);
        try {
            Field field = Typeface.class.getDeclaredField(staticFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception ignored) {
        }
    }
}
