package com.ralnelin.pelrirex.connect.retrofit;

/** Body of postMeetingData: {"success": true, "info": {...}}. */
public class MeetingResponse {

    private boolean success;
    private Object info;

    public boolean getSuccess() {
        return success;
    }

    public Object getInfo() {
        return info;
    }
}
