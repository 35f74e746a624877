/*
 * Uploads a new group to the server and, if the server accepts it, stores it locally under the
 * server's id and moves the user to the next screen. A progress dialog that cannot be cancelled is
 * shown first. The request runs on a new thread and its result is handled on the main thread,
 * where the dialog is hidden on every outcome. The context must be an Activity, because it is
 * finished and also used to start the next screen.
 */
package com.ralnelin.pelrirex.connect.retrofit.createGroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnelin.pelrirex.activity.group.ActAfterCreateGroup;
import com.ralnelin.pelrirex.activity.services.GPSTracker;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.util.AppPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class UploadGroup {

    /**
     * These stay 0.0 unless the GPS tracker can give a location, and they keep their values
     * between calls on the same instance.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private String TAG = "UploadGroup";

    ProgressDialog dialog;
    Context context;

    public UploadGroup(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public Group sendGroupData(Group group) {
        showDialog();

        AppEndPoints appEndPoints = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);

        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }

        // With no location this sends "0.0,0.0".
        String lat_long = latitude + "," + longitude;
        AppPreference preference = new AppPreference(context);

        // The description is sent as the literal word description, and the current time in
        // milliseconds and the stored organization id are both sent as strings.
        appEndPoints.createGroup(group.getTitle(),
                "description", lat_long, group.getFacilitatorNo(), group.getNoMales(),
                group.getNoFemales(), group.getLocation(), group.getDateAdded(),
                System.currentTimeMillis() + "", preference.getOrganization_Id() + "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    if (response.getSuccess()) {

                        // The server's id becomes the group number, and both date fields are set
                        // to the current time before the group is saved.
                        Info info = response.getInfo();

                        response.getInfo().toString();
                        String groupNum = info.getId() + "";
                        String dateAdded = System.currentTimeMillis() + "";

                        group.setGroupNo(groupNum);
                        group.setDateAdded(dateAdded);
                        group.setDateUpdated(dateAdded);

                        Db db = new Db(context);
                        db.group.add(group);


                        // The dialog is hidden and the database closed before this activity is
                        // finished and the next screen is started with the group title.
                        hideDialog();
                        db.close();

                        showAddGroupSuccess();
                        ((Activity) context).finish();
                        showAfterCreateGroup(group.getTitle());
                    } else {
                        // An unsuccessful response only hides the dialog; the group is not saved
                        // and no message is shown.
                        hideDialog();
                    }

                }, (error) -> {
                    // Any failure, including an HTTP error, is printed and the dialog hidden,
                    // which leaves the user on the current screen.
                    error.printStackTrace();
                    if (error instanceof HttpException) {
                        ((HttpException) error).response().errorBody();
                    }
                    hideDialog();

                });
        return group;
    }

    private void showAddGroupSuccess() {
        String msg = "Group was added successfully.";
        showToastMessage(msg);
    }

    private void showToastMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void showAfterCreateGroup(String groupTitle) {
        Intent i = new Intent(context, ActAfterCreateGroup.class);
        i.putExtra("group_name", groupTitle);
        ((Activity) context).startActivity(i);

    }


    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Creating Group ...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Requires showDialog to have run first, because dialog is assigned only there.
     */
    private void hideDialog() {
        dialog.dismiss();
    }
}
