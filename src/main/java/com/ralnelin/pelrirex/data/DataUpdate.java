/*
 * Runs one long action on a background thread and then calls respond on the UI thread. The action
 * sets the public step and level counters and calls updateProgress, which publishes an overall
 * percentage. onProgressUpdate then shows the counters as text and puts the percentage on the bar.
 * When the task is cancelled, Db.delete runs on the content tables and the schema is created
 * again.
 */
package com.ralnelin.pelrirex.data;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelin.pelrirex.util.Action;

public class DataUpdate extends AsyncTask<String, String, String> {

    private Action action = null;
    public String STEP = "", ERROR = "";
    public int STEP_CUR = 0, STEP_TOTAL = 0, LEVEL_CUR = 0, LEVEL_TOTAL = 0, LEVEL_PROG = 0;

    public Action respond = null;
    public ProgressBar progress;
    private TextView tv;
    private Context context;

    public DataUpdate(Context context, Action action, Action respond,
                      ProgressBar progress, TextView tv) {
        this.action = action;
        this.respond = respond;
        this.progress = progress;
        this.tv = tv;
        this.context = context;
        progress.setIndeterminate(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... params) {
        String update = "Step " + STEP_CUR + " of " + STEP_TOTAL + "\n";
        update += STEP + "(" + LEVEL_CUR + "/" + LEVEL_TOTAL + ")\n";
        update += (LEVEL_PROG != 0 ? LEVEL_PROG + "%" : "") + ERROR;

        tv.setText(update);

        progress.setProgress(Integer.parseInt(params[0]));
    }

    @Override
    protected String doInBackground(String... params) {
        action.action();

        return null;
    }


    @Override
    protected void onCancelled() {
        Db db = new Db(context);
        db.delete(db.getWritableDatabase());
        db.onCreate(db.getReadableDatabase());
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        respond.action();
    }

    public void updateProgress(){
        // Uses integer math, and STEP_TOTAL and LEVEL_TOTAL must not be zero. For step 2 of 4 at
        // level 3 of 10 with LEVEL_PROG 50, the level part is 20, which becomes 20/4 + 25 = 30.
        // Adding 50/10/4 = 1 gives 31.
        int percent = ((LEVEL_CUR - 1) * 100) / LEVEL_TOTAL;
        percent = (percent / STEP_TOTAL) + ((100 / STEP_TOTAL) * (STEP_CUR - 1));
        percent += (LEVEL_PROG / LEVEL_TOTAL) / STEP_TOTAL;

        publishProgress(String.valueOf(percent));
    }
}
