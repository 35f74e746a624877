// Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase:firebase-jobdispatcher), not
// served here: runs a job by starting its JobService, at once or, for ON_ANY_NETWORK, once a
// network is available.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

/**
 * Starts the JobService directly with startService, unlike the real driver, which hands jobs to
 * Google Play services; only the network constraint is checked.
 */
public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public boolean schedule(Job job) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean needsNetwork = false;
        for (int c : job.getConstraints()) needsNetwork |= c == Constraint.ON_ANY_NETWORK;
        if (!needsNetwork || cm.getActiveNetwork() != null) {
            return start(job);
        }
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                cm.unregisterNetworkCallback(this);
                start(job);
            }
        });
        return true;
    }

    private boolean start(Job job) {
        Intent intent = new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag());
        return context.startService(intent) != null;
    }
}
