package com.ralnelin.pelrirex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app font on every TextView of a view tree.
 */
public class FontChange {
    private static final String FONT_ASSET = "NotoSansRegular.ttf";
    private static Typeface font;

    private Context context;

    public FontChange(Context context) {
        this.context = context;
        loadFont(context);
    }

    /** The app font, loaded by the first FontChange. */
    public static Typeface getFont() {
        return font;
    }

    public void replaceFonts(View view) {
        replaceFonts(context, view);
    }

    /** A null view (a toast without one) is left alone. Text keeps its bold or italic style. */
    public static void replaceFonts(Context context, View view) {
        loadFont(context);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }

    private static void loadFont(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        }
    }
}
