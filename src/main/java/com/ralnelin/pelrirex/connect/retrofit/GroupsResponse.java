/*
 * Gson target for getGroups. Fields are filled by reflection from the JSON keys success and data,
 * so renaming them breaks parsing; data is null when the key is missing.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import com.ralnelin.pelrirex.objects.Group;

import java.util.List;

/** Body of getGroups: {"success": true, "data": [group, ...]}. */
public class GroupsResponse {

    private boolean success;
    private List<Group> data;

    public boolean getSuccess() {
        return success;
    }

    public List<Group> getData() {
        return data;
    }
}
