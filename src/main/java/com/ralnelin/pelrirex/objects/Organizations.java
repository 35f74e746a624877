/*
 * Plain data holder for an organization: a name, a show_in_app flag and an integer id, each with a
 * getter and setter. A field that no constructor or setter assigns keeps its Java default: null
 * for the name, false for the flag and 0 for the id.
 */
package com.ralnelin.pelrirex.objects;

public class Organizations {

    private String name;
    private boolean show_in_app;
    private int id;
    public Organizations() {
    }

    public Organizations(String name, String formId) {
        this.name = name;
        this.name = name;
    }

    public Organizations(String name, boolean show_in_app, int id) {
        this.name = name;
        this.show_in_app = show_in_app;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow_in_app() {
        return show_in_app;
    }

    public void setShow_in_app(boolean show_in_app) {
        this.show_in_app = show_in_app;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
