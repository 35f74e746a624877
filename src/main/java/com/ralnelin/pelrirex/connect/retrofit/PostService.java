/*
 * Declares one form-encoded POST whose path segment is chosen on each call, sending the map as
 * form fields and passing the JSONObject to the callback asynchronously.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

interface PostService {

    @FormUrlEncoded
    @POST("/{url}")
    void request(
            @Path("url") String path,
            @FieldMap Map<String, String> fields,
            Callback<JSONObject> callback);
}
