package com.ralnelin.pelrirex.util;

import org.json.JSONObject;

/**
 * A callback that receives a server answer as JSON.
 */
public interface ActionJSON {
    void action(JSONObject param);
}
