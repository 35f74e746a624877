package com.ralnelin.pelrirex.connect.retrofit.createGroup;

/** Body of createGroup: {"success": true, "info": {"id": 43}}. */
public class GroupResponse {

    private boolean success;
    private Info info;

    public boolean getSuccess() {
        return success;
    }

    public Info getInfo() {
        return info;
    }
}
