/*
 * Applies a JSON update payload to the local Db on a background thread, then calls the given
 * Action on the UI thread. doInBackground stores the payload's "new_date" through
 * db.info.updateDate, then upserts groups and then stories, each opening and closing its own Db.
 * The payload holds "group" and "story" objects, each with a string "count" and items keyed "0" up
 * to count minus one.
 */
package com.ralnelin.pelrirex.data;

import android.content.Context;
import android.os.AsyncTask;

import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.data.model.Story;
import com.ralnelin.pelrirex.util.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUpdate extends AsyncTask<String, String, String> {

    private JSONObject json = null;
    private Action respond = null;
    private Context ctx = null;

    public SocialUpdate(Context ctx, JSONObject json, Action respond){
        this.ctx = ctx;
        this.json = json;
        this.respond = respond;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String new_update = null;
        try {
            // If "new_date" is missing the exception is swallowed and updateDate still runs, with
            // null.
            new_update = json.getString("new_date");
        }catch (JSONException e){

        }

        Db db = new Db(ctx);

        db.info.updateDate(new_update);

        db.close();
        updateGroup();
        updateStory();

        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the UI thread after doInBackground returns; respond must be non-null here.
        respond.action();
    }

    public void updateStory(){
        Db db = new Db(ctx);
        try {
            JSONObject stories = json.getJSONObject("story");

            // count arrives as a string, e.g. "3" gives keys "0", "1" and "2"; a non-numeric value
            // throws NumberFormatException, which is not caught here.
            int num_stories = Integer.parseInt(stories.getString("count"));

            for(int xi = 0; xi < num_stories; xi++){
                Story story = JSONDecoder.decodeStory(stories.getJSONObject(String.valueOf(xi)));
                // Upsert: a known storyNo is updated, any other story is added.
                if(db.story.storyExists(story.getStoryNo())){
                    db.story.update(story);
                }else{
                    db.story.add(story);
                }
            }
        }catch (JSONException e){

        }finally {
            // A JSONException ends the loop, but stories already written stay; the Db is closed
            // either way.
            db.close();
        }

    }
    public void updateGroup(){
        Db db = new Db(ctx);
        try {
            JSONObject groups = json.getJSONObject("group");

            int num_groups = Integer.parseInt(groups.getString("count"));

            for(int xi = 0; xi < num_groups; xi++){
                Group group = JSONDecoder.decodeGroup(groups.getJSONObject(String.valueOf(xi)));
                // Same upsert as for stories, keyed by groupNo.
                if(db.group.groupExists(group.getGroupNo())){
                    db.group.update(group);
                }else {
                    db.group.add(group);
                }
            }
        }catch (JSONException e){

        }finally {
            db.close();
        }
    }
}
