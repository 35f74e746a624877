package com.ralnelin.pelrirex.connect.retrofit.responses.deleteGroup;

/** Body of deleteGroup: {"success": true}. */
public class DeleteResponse {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
