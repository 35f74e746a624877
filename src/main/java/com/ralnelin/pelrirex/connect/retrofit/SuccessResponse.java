package com.ralnelin.pelrirex.connect.retrofit;

/** Body of postFacilitator: {"success": true}. */
public class SuccessResponse {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
