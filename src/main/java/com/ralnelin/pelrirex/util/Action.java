package com.ralnelin.pelrirex.util;

/**
 * A callback with no arguments.
 */
public interface Action {
    void action();
}
