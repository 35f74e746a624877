// Stand-in for Firebase JobDispatcher's JobService (com.firebase:firebase-jobdispatcher), not served
// here: an android Service whose start runs the job; the service stops when the job is done.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    /** Returns true if the job goes on in the background and will call jobFinished. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters params = new JobParameters(intent.getStringExtra(EXTRA_TAG), startId);
        if (!onStartJob(params)) {
            jobFinished(params, false);
        }
        return START_NOT_STICKY;
    }

    /** Ends the job; there is no retry, so needsReschedule only documents the outcome. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf(job.startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
