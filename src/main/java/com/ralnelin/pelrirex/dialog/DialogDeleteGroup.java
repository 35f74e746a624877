/*
 * Shows a confirmation dialog for removing a group and, on confirm, deletes the group from the
 * local Db, asks the server to delete it in the background, then restarts the host activity with
 * its own launch intent so the screen reloads without the group. Everything starts in the
 * constructor. setLanguages must run before the builder, because the message and cancel label come
 * from the fields it fills.
 */
package com.ralnelin.pelrirex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.connect.retrofit.responses.deleteGroup.DeleteResponse;
import com.ralnelin.pelrirex.data.Db;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogDeleteGroup {

    private String TAG = "DialogDeleteGroup";

    public DialogDeleteGroup(Context context, String groupNo) {
        this.mContext = context;
        // Throws ClassCastException when the context is not an Activity, for example an
        // application context.
        activity = (Activity) this.mContext;

        setLanguages();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(optionDelete).setPositiveButton("Delete", (dialog, which) ->
                deleteGroup(groupNo)).setNegativeButton(optionCancel, (dialog, which) -> {

            dialog.dismiss();

        });
        // Create the AlertDialog object and show it
        builder.create();
        builder.show();
    }

    //Methods
    private void deleteGroup(String groupNo) {

        // Local removal comes first. The server call does not wait, so the group is gone from this
        // device whatever the network result.
        Db db = new Db(mContext);
        db.group.deleteGroup(groupNo);

        serverDelete(groupNo);

        // finish followed by startActivity with the same intent recreates the screen, so anything
        // it builds from the Db is read again without the deleted group.
        activity.finish();
        Intent intent = activity.getIntent();
        db.close();
        activity.startActivity(intent);
    }

    //Make languages
    private void setLanguages() {

        // Each label is looked up by menu number through title_lang in the stored language, then
        // lower-cased with the device locale.
        Db db = new Db(mContext);
        String lang = db.info.get().getLanguage();
        optionEdit = db.title_lang.getTitle(db.menu.getTitleNo("10"), lang).toLowerCase(Locale.getDefault());
        optionDelete = db.title_lang.getTitle(db.menu.getTitleNo("133"), lang).toLowerCase(Locale.getDefault());
        optionCancel = db.title_lang.getTitle(db.menu.getTitleNo("70"), lang).toLowerCase(Locale.getDefault());
        optionConfirmDelete = db.title_lang.getTitle(db.menu.getTitleNo("134"), lang).toLowerCase(Locale.getDefault());

    }


    //App Variables
    private String optionEdit;
    private String optionDelete;
    private String optionCancel;
    private String optionConfirmDelete;

    //Views
    private Activity activity;
    private Context mContext;

    public void serverDelete(String groupNo) {
        // A group created offline (a 13-digit time number, not yet uploaded) is unknown to the server.
        if (groupNo.length() > 10) return;
        // A ten-digit string above 2147483647 passes the length check but makes parseInt throw
        // NumberFormatException.
        int  mGroupNo =  Integer.parseInt(groupNo);

        AppEndPoints service = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);
        Call<DeleteResponse> call = service.deleteGroup(mGroupNo);
        call.enqueue(new Callback<DeleteResponse>() {

            @Override
            public void onResponse(Call <DeleteResponse> call,Response <DeleteResponse> response) {

                // An error status comes without a body.
                boolean mSuccess = response.body() != null && response.body().getSuccess();

            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
            }
        });


    }
}
