/*
 * Runs two Action callbacks around a background step. The ProgressDialog is built in the
 * constructor and shown in onPreExecute on the main thread. job then runs on a background thread.
 * When it returns, the dialog is dismissed and done runs on the main thread.
 */
package com.ralnelin.pelrirex.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ralnelin.pelrirex.util.Action;

/**
 * Runs job in the background behind a progress dialog showing message, then done on the main
 * thread.
 */
public class UploadTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog dialog;
    private Action job;
    private Action done;

    public UploadTask(String message, Context context, Action job, Action done) {
        this.job = job;
        this.done = done;
        // The context must be able to show a dialog, such as an Activity. setCancelable(false)
        // keeps Back from closing it while job runs.
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        job.action();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        dialog.dismiss();
        // done runs after the dialog is gone, so it may start other UI right away.
        done.action();
    }
}
