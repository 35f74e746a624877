/*
 * Edit form for a group's title, location and male and female counts: fields are prefilled from
 * the local Db record, hints come from language lookups, and the save menu item validates and
 * stores the changes. onCreate sets up the action bar, binds the views, loads the group and then
 * sets the hints. On save with a network available, the group is sent through
 * ConCommunity.updateGroup and the local record is written only when the reply has "success" true;
 * offline it is written locally at once. The updating flag and the progress bar mark a pending
 * request so further save taps are ignored.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.connect.retrofit.ConCommunity;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class ActUpdateProfile extends AppCompatActivity  {
	private ProgressBar progress;
	/**
	 * Set true when a save starts and reset in hide(); onOptionsItemSelected skips saving while it
	 * is true.
	 */
	private boolean updating = false;
	private EditText etGroupName, etNoFemales, etNoMales, etGroupLocation;
	private String group_no;
    private String curLanguage;
    /**
     * Chosen from language codes "1", "2" or "3"; any other code leaves it unset.
     */
    private String successMessage;
    /**
     * The Db record loaded in initCurrentGroup; updateGroup overwrites its fields before sending
     * and storing it.
     */
    private Group updatedGroup;
    private TextInputLayout tvGroupName, tvNoMales, tvNoFemales, tvGroupLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        	setContentView(R.layout.act_updateprofile);
		initActionBar();
        // Views must be bound before initCurrentGroup and setLanguage, which both write into them.
        bindViews();
        initCurrentGroup();
        setLanguage();
	}

	private void initActionBar() {
		// White bar with the title wrapped in black font, since the default text colour would not
		// suit a white background.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
		//update title
		Db db = new Db(getApplicationContext());
		curLanguage = db.info.get().getLanguage();
		// Title from menu key "10" in the stored language.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">"+db.title_lang.getTitle(db.menu.getTitleNo("10"),curLanguage)+"</font>"));
		db.close();
	}

    private void bindViews() {
        progress = findViewById(R.id.progressBar);

        etGroupName = findViewById(R.id.etGroupName);
        etGroupLocation = findViewById(R.id.etGroupLocation);
        etNoFemales = findViewById(R.id.etNoFemales);
        etNoMales = findViewById(R.id.etNoMales);

        //input layouts around the fields
        tvGroupName = findViewById(R.id.input_layout_name);
        tvGroupLocation = findViewById(R.id.input_layout_location);
        tvNoFemales = findViewById(R.id.input_layout_females);
        tvNoMales = findViewById(R.id.input_layout_males);

    }

    private void setLanguage() {
        Db db = new Db(this);
        String language = db.info.get().getLanguage();
        etGroupName.setHint(db.title_lang.getTitle(db.menu.getTitleNo("65"),language));
        etGroupLocation.setHint(db.title_lang.getTitle(db.menu.getTitleNo("66"),language));
        etNoFemales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("67"),language));
        etNoMales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("68"),language));

        // Hints go on both the EditText and its TextInputLayout, using the same keys as the fields
        // above.
        tvNoFemales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("67"),language));
        tvGroupName.setHint(db.title_lang.getTitle(db.menu.getTitleNo("65"),language));
        tvGroupLocation.setHint(db.title_lang.getTitle(db.menu.getTitleNo("66"),language));
        tvNoMales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("68"),language));

        db.close();
    }

	/*
	 * Initialize the group view from the group passed in the intent, otherwise the stored one
	 */
	private void initCurrentGroup() {
		Db db = new Db(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			group_no = extras.getString("group");
		}
		else
			group_no = db.info.get().getGroupNo();
            
		// "-1" is Facilitator Only mode: the activity closes before any record is loaded, and the
		// return skips filling the fields.
		if(group_no.equals("-1"))
		{
			db.close();
			finish();
			Toast.makeText(this, "Group Profile not available in Facilitator Only mode", Toast.LENGTH_SHORT).show();
			return;
		}
            	updatedGroup = db.group.get(group_no);
        
		curLanguage = db.info.get().getLanguage();
		db.close();

		etGroupLocation.setText(updatedGroup.getLocation());
		etGroupName.setText(updatedGroup.getTitle());
		etNoFemales.setText(updatedGroup.getNoFemales());
		etNoMales.setText(updatedGroup.getNoMales());

        // The success text is picked here and again in updateGroup from the same language codes.
        if(curLanguage.equals("2")){
            successMessage = getString(R.string.profile_edit_success2);
        }
        else if(curLanguage.equals("3")){
            successMessage = getString(R.string.profile_edit_success3);
        }
        else if(curLanguage.equals("1")){
            successMessage = getString(R.string.profile_edit_success);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_act_updateprofile, menu);
		MenuItem item = menu.getItem(0);
		Db db = new Db(getApplicationContext());
		curLanguage = db.info.get().getLanguage();
		// The first menu item gets the text for key "11" in black.
		item.setTitle(Html.fromHtml("<font color=\"#000000\">"+db.title_lang.getTitle(db.menu.getTitleNo("11"),curLanguage)+"</font>"));
		db.close();
		// Shows the item with its text when there is room in the action bar.
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	/*
	 * Menu item click event
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//we care for only two buttons
		//back button and save, which we should update the database and server
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_save:
				// The keyboard is hidden before saving so it does not cover the progress bar or
				// the toast.
				hideKeyBoard();
				// Taps during a pending request are ignored but still reported as handled.
				if(!updating)
                    updateGroup(etGroupName.getText().toString(), etNoMales.getText().toString(),etNoFemales.getText().toString(), etGroupLocation.getText().toString(),  "Self-Help-Group");
				return true;
			default:
				return false;
		}
	}


	/**
	 * Called from both the response and the failure callback, so the flag clears whatever the
	 * outcome and save works again.
	 */
	public void hide() {
		progress.setIndeterminate(false);
		progress.setVisibility(View.INVISIBLE);
		updating = false;
	}

	public void hideKeyBoard() {
      	InputMethodManager inputManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		// Without a focused view there is no window token, so there is nothing to hide.
		if (v == null)
        	return;
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

    public void updateGroup(String title, String males, String females, String location, String facilitator) {

        if("2".equals(curLanguage)){
            successMessage = getString(R.string.profile_edit_success2);
        }
        if("3".equals(curLanguage)){
            successMessage = getString(R.string.profile_edit_success3);
        }
        if("1".equals(curLanguage)){
            successMessage =  getString(R.string.profile_edit_success);
        }

        // Each value is trimmed before the check, so a field holding only spaces, e.g. males "  ",
        // counts as missing; counts are kept as strings and not parsed.
        if(title.trim().equals("") || males.trim().equals("") || females.trim().equals("") || location.trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Some fields are missing", Toast.LENGTH_SHORT).show();
        }
        else
        {
            progress.setVisibility(View.VISIBLE);
            progress.setIndeterminate(true);
            updating = true;
            // The record is changed in memory before the outcome is known; the Db is only written
            // on a confirmed or offline save.
            updatedGroup.setTitle(title);
            updatedGroup.setLocation(location);
            updatedGroup.setNoFemales(females);
            updatedGroup.setNoMales(males);
            // Connect.isNetworkAvailable decides between the server path and a local-only save.
            if(Connect.isNetworkAvailable(this)) //when online
            {
                ConCommunity.updateGroup(getApplicationContext(), updatedGroup, new ActionJSON() {
                    @Override
                    public void action(JSONObject response) {
                        hide();
                        processServerResponse(response);
                    }
                }, new Action() {
                    @Override
                    public void action() {
                        hide();
                        Toast.makeText( getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else { //when offline

                // Offline, the edit is written straight to the local Db and the screen closes.
                Db db = new Db(getApplicationContext());
                db.group.update(updatedGroup);
                db.close();
                Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void processServerResponse(JSONObject response) {
        try {
            // getBoolean throws JSONException when "success" is missing or not a boolean; the
            // catch below then leaves the activity open with the progress already hidden.
            Boolean ok = response.getBoolean("success");
            if (ok) {
                Db db = new Db(getApplicationContext());
                db.group.update(updatedGroup);
                db.close();
                Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                // A reply with "success" false keeps the activity open and leaves the local record
                // unchanged.
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e){
        }
    }
}
