/*
 * One organisation entry with an int id, a name and a flag. Gson maps that flag from the
 * show_in_app key to showInApp through @SerializedName, and setters allow the fields to be changed
 * directly as well.
 */
package com.ralnelin.pelrirex.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One organisation of Organization.Info.rows: {"id": 1, "name": "...", "show_in_app": true}.
 */
public class Row {

    /**
     * An int, so AppPreference.setOrganization_Id can store it as it is. An id of 0 matches that
     * preference's unset default.
     */
    private int id;
    private String name;
    @SerializedName("show_in_app")
    private boolean showInApp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getShowInApp() {
        return showInApp;
    }

    public void setShowInApp(boolean showInApp) {
        this.showInApp = showInApp;
    }
}
