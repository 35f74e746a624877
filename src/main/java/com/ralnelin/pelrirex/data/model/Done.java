/*
 * Mutable holder pairing a done number and a done type with a group number, all strings that
 * default to null.
 */
package com.ralnelin.pelrirex.data.model;

public class Done {

    private String doneNo = null;
    private String groupNo = null;
    private String doneType = null;

    public Done(){

    }

    /**
     * The argument order doneNo, doneType, groupNo differs from the field declaration order, so
     * positional calls must follow this signature.
     */
    public Done(String doneNo, String doneType, String groupNo) {
        this.doneNo = doneNo;
        this.doneType = doneType;
        this.groupNo = groupNo;
    }


    public String getDoneNo() {
        return doneNo;
    }

    public void setDoneNo(String doneNo) {
        this.doneNo = doneNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getDoneType() {
        return doneType;
    }

    public void setDoneType(String doneType) {
        this.doneType = doneType;
    }
}
