/*
 * Wraps the Retrofit 1 PostService so callers pass a relative path and form fields and get the
 * parsed JSON back through their own callbacks. When a progress dialog is given, it is dismissed
 * before either callback runs.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import android.app.ProgressDialog;

import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConnectService {

    /**
     * Builds a new RestAdapter with JSONConverter on every call, so a change to the base URL in
     * RetrofitClient applies from the next request.
     */
    public static PostService getPostService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(RetrofitClient.getBaseUrl())
                .setConverter(new JSONConverter())
                .build();

        return restAdapter.create(PostService.class);
    }

    public static void request(String path, Map<String, String> params, final ActionJSON act, final Action err, final ProgressDialog dialog){
        getPostService().request(path, params, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                if (dialog != null) dialog.dismiss();

                // A body that converts to null counts as an error, and act must not be null
                // whenever a body arrives.
                if (jsonObject != null)
                    act.action(jsonObject);
                else if (err != null)
                    err.action();
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) dialog.dismiss();
                if (err != null) err.action();
            }
        });
    }
}
