/*
 * Collects settings through chained setters, each returning this, and turns them into views only
 * in create(), which reads every field at the moment it runs. Each create call builds a fresh
 * tree: a padded vertical column with the optional image, the optional centred description and one
 * horizontal row per Element in the order added, all wrapped in a ScrollView. The custom font is
 * loaded once per call and handed to the text helper for every TextView. All sizes go through dp,
 * so they scale with screen density.
 */
package com.velnorel.about_page;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the about page: the image, the description, then one row per element, in a scrolling
 * column on about_background_color.
 */
public class AboutPage {
    private final Context context;
    private final List<Element> items = new ArrayList<>();
    /**
     * False by default, giving a left-to-right layout.
     */
    private boolean rtl;
    /**
     * 0 is the default and means no image; create skips the ImageView then.
     */
    private int image;
    private String description;
    /**
     * Null keeps each TextView's default typeface.
     */
    private String customFont;

    public AboutPage(Context context) {
        this.context = context;
    }

    public AboutPage isRTL(boolean rtl) {
        this.rtl = rtl;
        return this;
    }

    public AboutPage setImage(int image) {
        this.image = image;
        return this;
    }

    public AboutPage setDescription(String description) {
        this.description = description;
        return this;
    }

    public AboutPage addItem(Element element) {
        items.add(element);
        return this;
    }

    /** A font file among the assets, used for every text of the page. */
    public AboutPage setCustomFont(String path) {
        this.customFont = path;
        return this;
    }

    public View create() {
        Typeface font = customFont == null ? null : Typeface.createFromAsset(context.getAssets(), customFont);
        // With a density of 2.0, 16 dp gives 32 px of padding on every side of the column.
        int pad = dp(16);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        // Setting the direction on the column flips Gravity.START and the icon's end margin in
        // every row, without touching the Elements.
        column.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        if (image != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            imageView.setAdjustViewBounds(true);
            column.addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (description != null) {
            TextView text = text(description, font);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad, 0, pad);
            column.addView(text);
        }

        // Masks out the night bits of uiMode, so only an explicit night setting picks the night
        // tint.
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        for (Element item : items) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(item.gravity);
            // Half the page padding above and below each row: 16 dp gives 8 dp.
            row.setPadding(0, pad / 2, 0, pad / 2);
            if (item.iconDrawable != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.iconDrawable);
                if (item.autoApplyIconTint) {
                    // A night tint wins only in night mode; otherwise the day tint is used. With
                    // neither set, the colour falls through to the theme accent below.
                    Integer tint = night && item.iconNightTint != null ? item.iconNightTint : item.iconTint;
                    // The tint fields hold colour resource ids, so they are resolved here rather
                    // than passed to setColorFilter directly.
                    icon.setColorFilter(tint != null ? ContextCompat.getColor(context, tint)
                            : AboutPageUtils.getThemeAccentColor(context));
                }
                // A 40 dp square icon; the end margin lies on the right in LTR and on the left in
                // RTL.
                LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(dp(40), dp(40));
                size.setMarginEnd(pad);
                row.addView(icon, size);
            }
            row.addView(text(item.title, font));
            column.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // A ScrollView takes one child, so the whole column goes in as that child.
        ScrollView page = new ScrollView(context);
        page.setBackgroundColor(ContextCompat.getColor(context, R.color.about_background_color));
        page.addView(column);
        return page;
    }

    private TextView text(String value, Typeface font) {
        TextView text = new TextView(context);
        text.setText(value);
        if (font != null) {
            text.setTypeface(font);
        }
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 40 dp at a density of 1.5 gives 60 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
