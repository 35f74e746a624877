// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not served here: a
// scheduled job is handed to the driver, which starts its JobService.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Throws if the job could not be scheduled. */
    public void mustSchedule(Job job) {
        if (!driver.schedule(job)) {
            throw new IllegalStateException("could not schedule job " + job.getTag());
        }
    }
}
