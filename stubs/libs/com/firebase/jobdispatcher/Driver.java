// Stand-in for Firebase JobDispatcher's Driver (com.firebase:firebase-jobdispatcher), not served here.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Hands the job to the system; false if it could not be. */
    boolean schedule(Job job);
}
