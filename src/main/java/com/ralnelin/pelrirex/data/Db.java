/*
 * Opens the app's single SQLite file and owns one helper per table, each given its table name and
 * this Db, so callers reach tables as fields such as db.group. onCreate calls create on all
 * twenty-one helpers, while delete calls delete on nineteen of them and skips groups and meetings.
 * Because of this, onUpgrade and DataUpdate's cancel can reset content by calling delete and then
 * onCreate. Upgrades also add columns to the meetings table and, for old installs, queue
 * background uploads of groups and meetings.
 */
package com.ralnelin.pelrirex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.ralnelin.pelrirex.activity.services.SyncGroupData;
import com.ralnelin.pelrirex.activity.services.SyncMeetingData;
import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.data.table.TbDesc;
import com.ralnelin.pelrirex.data.table.TbDescLang;
import com.ralnelin.pelrirex.data.table.TbDone;
import com.ralnelin.pelrirex.data.table.TbFile;
import com.ralnelin.pelrirex.data.table.TbGame;
import com.ralnelin.pelrirex.data.table.TbGroup;
import com.ralnelin.pelrirex.data.table.TbInfo;
import com.ralnelin.pelrirex.data.table.TbLanguage;
import com.ralnelin.pelrirex.data.table.TbMeetings;
import com.ralnelin.pelrirex.data.table.TbMenu;
import com.ralnelin.pelrirex.data.table.TbModule;
import com.ralnelin.pelrirex.data.table.TbProgress;
import com.ralnelin.pelrirex.data.table.TbQuestion;
import com.ralnelin.pelrirex.data.table.TbQuestionResponse;
import com.ralnelin.pelrirex.data.table.TbStep;
import com.ralnelin.pelrirex.data.table.TbStory;
import com.ralnelin.pelrirex.data.table.TbTextDesc;
import com.ralnelin.pelrirex.data.table.TbTitle;
import com.ralnelin.pelrirex.data.table.TbTitleLang;
import com.ralnelin.pelrirex.data.table.TbTraining;
import com.ralnelin.pelrirex.data.table.TbUnit;

/**
 * Local database accessed by all tables
 */
public class Db extends SQLiteOpenHelper {
    private static final String TAG = "Db";

    private static final String DB_NAME = "dbselfhelp";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
     * on the next open.
     */
    public static final int DB_VERSION = 57;

    public TbInfo info = null;
    public TbGroup group = null;
    public TbUnit unit = null;
    public TbModule module = null;
    public TbStep step = null;
    public TbLanguage language = null;
    public TbTitle title = null;
    public TbTitleLang title_lang = null;
    public TbDesc desc = null;
    public TbDescLang desc_lang = null;
    public TbProgress progress = null;
    public TbDone done = null;
    public TbTraining training = null;
    public TbGame game = null;
    public TbMenu menu = null;
    public TbStory story = null;
    public TbTextDesc text_desc = null;
    public TbQuestion question = null;
    public TbQuestionResponse question_response = null;
    public TbFile file = null;
    public TbMeetings meetings = null;

    /**
     * Kept for the network check and the job dispatcher during upgrades.
     */
    private Context mContext;

    public Db(Context context) {
        // SQLiteOpenHelper opens or creates the file lazily, so the table helpers below are ready
        // before onCreate or onUpgrade can run.
        super(context, DB_NAME, null, DB_VERSION);

        mContext = context;

        info = new TbInfo("info", this);
        // Group rows are stored in the table named user.
        group = new TbGroup("user", this);
        unit = new TbUnit("unit", this);
        module = new TbModule("module", this);
        step = new TbStep("step", this);
        language = new TbLanguage("language", this);
        title = new TbTitle("title", this);
        title_lang = new TbTitleLang("title_lang", this);
        desc = new TbDesc("desc", this);
        desc_lang = new TbDescLang("desc_lang", this);
        progress = new TbProgress("progress", this);
        done = new TbDone("done", this);
        training = new TbTraining("training", this);
        game = new TbGame("game", this);
        menu = new TbMenu("menu", this);
        story = new TbStory("story", this);
        text_desc = new TbTextDesc("text_desc", this);
        question = new TbQuestion("question", this);
        question_response = new TbQuestionResponse("question_response", this);
        file = new TbFile("file", this);
        // The meetings helper uses group_meetings, the table that onUpgrade alters.
        meetings = new TbMeetings("group_meetings", this);
    }

    /**
     * SQLiteOpenHelper calls this when the file is first created; onUpgrade and DataUpdate also
     * call it directly after delete.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        info.create(db);
        group.create(db);
        unit.create(db);
        module.create(db);
        step.create(db);
        language.create(db);
        title.create(db);
        title_lang.create(db);
        desc.create(db);
        desc_lang.create(db);
        progress.create(db);
        done.create(db);
        training.create(db);
        game.create(db);
        menu.create(db);
        story.create(db);
        text_desc.create(db);
        question.create(db);
        question_response.create(db);
        file.create(db);
        meetings.create(db);
    }

    /**
     * The group and meetings helpers are left out, so a reset keeps the stored groups and
     * meetings.
     */
    public void delete(SQLiteDatabase db) {
        info.delete(db);
        unit.delete(db);
        module.delete(db);
        step.delete(db);
        language.delete(db);
        title.delete(db);
        title_lang.delete(db);
        desc.delete(db);
        desc_lang.delete(db);
        progress.delete(db);
        done.delete(db);
        training.delete(db);
        game.delete(db);
        menu.delete(db);
        story.delete(db);
        text_desc.delete(db);
        question.delete(db);
        question_response.delete(db);
        file.delete(db);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction on the first open after DB_VERSION rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int latest) {

        // Runs only when the target version is exactly 57. An SQLiteException, such as SQLite
        // raises for a column that already exists, is ignored so the upgrade goes on.
        if (latest > old) if (latest == 57) {
            // SQLite adds a NOT NULL column only with a default, which the stored meetings take.
            String updateMeetings = "ALTER TABLE group_meetings ADD COLUMN meeting_minutes TEXT NOT NULL DEFAULT ''";
            try {
                db.execSQL(updateMeetings);
            } catch (SQLiteException ex) {

            }
        }

        // Runs for every upgrade to a version above 54, so going from 55 to 57 tries both ALTER
        // statements.
        if (latest > 54) {
            String updateMeetings = "ALTER TABLE group_meetings ADD COLUMN date_added INTEGER DEFAULT 0";
            try {
                db.execSQL(updateMeetings);
            } catch (SQLiteException ex) {

            }
        }
        // A database from version 54 or before is reset; its groups and meetings stay and are uploaded.
        if (old <= 54 && Connect.isNetworkAvailable(mContext)) {
            // The jobs are queued before the tables are reset. Without a network none of this
            // runs, and because SQLiteOpenHelper still stores the new version, a later open made
            // online does not repeat it.
            scheduleJob();
            delete(db);
            this.onCreate(db);
        }

    }

    /**
     * Schedules upload of meeting and group data using firebase jobDispatcher
     */
    private void scheduleJob() {
        //creating a new dispatcher using the Google Play driver
        try {
            // Both jobs wait for any network and use setReplaceCurrent(false), so a job already
            // pending under the same tag is kept and not replaced.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mContext));
            Job myJob = dispatcher.newJobBuilder()
                    .setService(SyncMeetingData.class)
                    .setTag("upload-meeting-data")
                    .setConstraints(Constraint.ON_ANY_NETWORK)
                    .setReplaceCurrent(false)
                    .build();

            Job myGroupJob = dispatcher.newJobBuilder()
                    .setService(SyncGroupData.class)
                    .setTag("upload-group-data")
                    .setReplaceCurrent(false)
                    .setConstraints(Constraint.ON_ANY_NETWORK)
                    .build();

            //setting the job
            dispatcher.mustSchedule(myJob);
            // mustSchedule throws when scheduling fails, and the catch logs the failure so the
            // upgrade still completes.
            dispatcher.mustSchedule(myGroupJob);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d(TAG, "scheduleJob: Error");
        }
    }


}
