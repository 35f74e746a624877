package com.ralnelin.pelrirex.activity.services;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Meeting;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;

/*
 * Background job that uploads stored meetings to the server
 * */
public class SyncMeetingData extends JobService {

    private static String TAG = "SyncMeetingData";
    /**
     * The flag is static, so it is shared by every instance in the process. Only one upload pass
     * can hold it at a time.
     */
    private static AtomicBoolean inProgress = new AtomicBoolean(false);

    @Override
    public boolean onStartJob(JobParameters jobParameters){
        // True while a pass is under way: its last answer calls jobFinished.
        return uploadUnsentRecords(jobParameters);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }


    private boolean uploadUnsentRecords(JobParameters jobParameters){
        final Db db = new Db(getApplicationContext());
        boolean sending = false;
        // If a pass already holds the flag, this call only opens and closes db.
        if(inProgress.compareAndSet(false,true)){
            // This copies the records into a fixed list, so positions stay stable while their rows
            // are updated.
            final ArrayList<Meeting> records = new ArrayList<Meeting>(db.meetings.getAll());
            final AtomicInteger index = new AtomicInteger(0);
            final AppEndPoints service = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);
            if(records.size() > 0) {
                sending = true;
                // mark them as uploading
                for(Meeting meeting : records){
                    // Every record is marked "true" before sending. A refusal resets its record;
                    // a failure resets the record that failed and those after it.
                    db.meetings.updateUploadedMeetingData(meeting.getID(),"true");
                }


                // concatMap sends one request at a time in list order. That lets index count
                // completed responses and match list positions. For example, with 3 records, index
                // is 2 after the second response and the flag stays set until the third.
                Observable.fromIterable(records)
                        .concatMap(meeting -> service.postMeetingData(meeting.toJSON()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if(response.getSuccess()){
                                response.getInfo();
                            }else{
                                // the server refused it: it goes back to not uploaded
                                db.meetings.updateUploadedMeetingData(records.get(index.get()).getID(),"false");
                            }
                            index.addAndGet(1);
                            if(index.get() == records.size()){
                                inProgress.compareAndSet(true,false);
                                jobFinished(jobParameters,false);
                            }

                         }, throwable -> {
                            // upload failed, set it back to being not uploaded
                            if(throwable instanceof HttpException){
                                HttpException httpException = (HttpException)throwable;
                                httpException.response().errorBody();
                            }
                            // An error ends the stream, so the records after the failed one are
                            // not sent either: they go back to not uploaded too, and the pass ends.
                            while(index.get() < records.size()){
                                db.meetings.updateUploadedMeetingData(records.get(index.getAndIncrement()).getID(),"false");
                            }
                            inProgress.compareAndSet(true,false);
                            jobFinished(jobParameters,false);
                        });
            }else{
                // An empty list releases the flag straight away.
                inProgress.set(false);
            }
        }
        db.close();
        return sending;
    }


}
