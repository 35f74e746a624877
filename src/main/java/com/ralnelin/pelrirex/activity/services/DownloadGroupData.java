/*
 * Uploads each group the local database returns as cached, sending one create-group request per
 * group, and moves the local records to the server's id when the server accepts it. Requests run
 * on new threads and their answers come back on the main thread. Every answer, success or error,
 * lowers a shared pending counter, and the answer that brings it to zero calls jobFinished without
 * rescheduling. Before a request goes out, the group's date-added field is set to the send time;
 * an error sets it back to "cached".
 */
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
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;

/*
 * Background job that uploads locally cached groups to the server
 * */
public class DownloadGroupData extends JobService {

    private static String TAG = "SyncGroupData";

    @Override
    public boolean onStartJob(JobParameters jobParameters){
        // True while uploads are under way: the last answer calls jobFinished.
        return uploadCachedGroups(jobParameters);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells the dispatcher not to retry a stopped job; requests already
        // subscribed still run their handlers.
        return false;
    }

    private boolean uploadCachedGroups(JobParameters jobParameters){
        Db db = new Db(getApplicationContext());

        // The result may be null or empty; either way no request is sent, pending stays at zero
        // and the method returns false, so the job ends at once.
        ArrayList<Group> groups = db.group.getCached();
        // one per request still unanswered
        AtomicInteger pending = new AtomicInteger(groups == null ? 0 : groups.size());

        if(groups != null && groups.size() > 0){

            // send cached groups to the server
            for(Group group : groups) {
                AppEndPoints apiService = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);

                AppPreference pref = new AppPreference(getApplicationContext());

                 String description = "description";

                // The description is the fixed text "description" and the third field is empty.
                // Both dates are sent as strings: the group's last update and the current time.
                Observable<GroupResponse> call = apiService.createGroup(group.getTitle(),description,
                        "",group.getFacilitatorNo(),group.getNoMales(),group.getNoFemales(),
                        group.getLocation(),""+group.getDateUpdated(),""+System.currentTimeMillis(),""+pref.getOrganization_Id());

                // This is written before subscribing, so the group holds a send time while its
                // request is open; the error handler replaces it with "cached".
                db.group.updateDateAdded(group.getGroupNo(),""+System.currentTimeMillis());
                // Answers are delivered on the main thread, so the database writes and counter
                // updates of different requests run one at a time.
                call.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( groupResponse -> {
                                    boolean success = groupResponse.getSuccess();
                                    String id;
                                    id = groupResponse.getInfo().getId()+"";
                                    if(success){
                                       if(db.info.get().getGroupNo().equals(group.getGroupNo())){
                                           db.info.updateGroupNo(id);
                                       }
                                       // The group, progress and meeting rows are matched by the
                                       // local number from the in-memory group, which these
                                       // updates replace with the server id.
                                       db.group.updateGroup(group.getGroupNo(),System.currentTimeMillis()+"",id);
                                       db.progress.updateGroupNo(group.getGroupNo(),id);
                                       db.meetings.updateGroupMeetingData(group.getGroupNo(),id);
                                    }
                                    // Refusals and errors also count. With three groups the
                                    // counter goes 3, 2, 1, 0, and only the third answer calls
                                    // jobFinished; false means no reschedule.
                                    if(pending.decrementAndGet() == 0){
                                        jobFinished(jobParameters,false);
                                    }

                         },  throwable -> {
                            db.group.updateDateAdded(group.getGroupNo(),"cached");
                            throwable.printStackTrace();
                            if(throwable instanceof HttpException){
                                HttpException httpException = (HttpException)throwable;
                                httpException.response().errorBody();
                            }
                            if(pending.decrementAndGet() == 0){
                                jobFinished(jobParameters,false);
                            }
                        });

            }
        }
        db.close();
        // True when requests were started, which keeps the job open until the last one answers.
        return pending.get() > 0;
    }
}
