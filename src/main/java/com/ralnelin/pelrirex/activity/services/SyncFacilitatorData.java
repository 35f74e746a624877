package com.ralnelin.pelrirex.activity.services;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.connect.retrofit.createGroup.GroupResponse;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.util.AppPreference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

/*
 * Background job that uploads locally cached groups to the server
 * */
public class SyncFacilitatorData extends JobService {

    private static String TAG = "SyncGroupData";

    @Override
    public boolean onStartJob(JobParameters jobParameters){
        uploadCachedGroups();
        // Returning false marks the job as finished while the requests are still in flight.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void uploadCachedGroups(){
        Db db = new Db(getApplicationContext());

        ArrayList<Group> groups = db.group.getCached();

        // A null or empty list sends nothing, but db is still closed below.
        if(groups != null && groups.size() > 0){

            // send cached groups to the server
            for(Group group : groups) {
                AppEndPoints apiService = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);

                AppPreference pref = new AppPreference(getApplicationContext());

                 String description = "description";

                Observable<GroupResponse> call = apiService.createGroup(group.getTitle(),description,
                        group.getLocation(),group.getFacilitatorNo(),group.getNoMales(),group.getNoFemales(),
                        "",""+group.getDateUpdated(),""+System.currentTimeMillis(),""+pref.getOrganization_Id());

                // Unlike the other group jobs, nothing is stamped before the request. The row
                // stays as getCached found it until a success updates it.
                call.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( groupResponse -> {
                                    boolean success = groupResponse.getSuccess();
                                    String id = groupResponse.getInfo().getId()+"";
                                    if(success){
                                       // Only the group row gets the server id. Info and progress
                                       // rows keep the local number.
                                       db.group.updateGroup(group.getGroupNo(),System.currentTimeMillis()+"",id);
                                    }

                         },  throwable -> {
                            // On failure no row is changed, so the group is left exactly as it was
                            // read.
                            throwable.printStackTrace();
                            if(throwable instanceof HttpException){
                                HttpException httpException = (HttpException)throwable;
                                httpException.response().errorBody();
                            }
                        });

            }
        }
        db.close();
    }
}
