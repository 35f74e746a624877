package com.ralnelin.pelrirex.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A group as the server lists it in getGroups' data (DbSetup copies it into data.model.Group).
 * Keys: id, title, description, facilitator, location_title, males, females, kind, photo.
 */
public class Group {

    private String id;
    private String title;
    private String description;
    private String facilitator;
    @SerializedName("location_title")
    private String locationTitle;
    private String males;
    private String females;
    private String kind;
    private String photo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFacilitator() {
        return facilitator;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getMales() {
        return males;
    }

    public String getFemales() {
        return females;
    }

    public String getKind() {
        return kind;
    }

    public String getPhoto() {
        return photo;
    }
}
