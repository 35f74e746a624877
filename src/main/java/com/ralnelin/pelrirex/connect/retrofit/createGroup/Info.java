package com.ralnelin.pelrirex.connect.retrofit.createGroup;

/** The server's id of a created group. */
public class Info {

    private int id;

    public int getId() {
        return id;
    }
}
