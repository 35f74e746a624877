package com.velnorel.about_page;

import android.view.Gravity;

/**
 * One row of the about page: a title with an optional icon.
 */
public class Element {
    String title;
    Integer iconDrawable;
    Integer iconTint;
    Integer iconNightTint;
    boolean autoApplyIconTint = true;
    int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public Element setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    /** Colour resource for the icon in day mode. */
    public Element setIconTint(int color) {
        this.iconTint = color;
        return this;
    }

    /** Colour resource for the icon in night mode. */
    public Element setIconNightTint(int color) {
        this.iconNightTint = color;
        return this;
    }

    /** When false the icon keeps its own colours. */
    public Element setAutoApplyIconTint(boolean autoApplyIconTint) {
        this.autoApplyIconTint = autoApplyIconTint;
        return this;
    }

    public Element setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
