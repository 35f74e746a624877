// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase:firebase-jobdispatcher), not served here.
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;
    /** The service start this job runs under, so jobFinished stops only that start. */
    final int startId;

    JobParameters(String tag, int startId) {
        this.tag = tag;
        this.startId = startId;
    }

    public String getTag() {
        return tag;
    }
}
