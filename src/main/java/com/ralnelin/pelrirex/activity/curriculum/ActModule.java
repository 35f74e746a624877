/*
 * Lists the modules of one unit, each with a status that sets whether it can be opened, and starts
 * ActStep for the chosen module. The unit's identifiers come from the launching intent. In
 * non-browse mode the status comes from the group's progress records: a module with progress
 * unlocks the entry before it, and the last module also depends on a completion record. reQuery
 * repeats the same rule when the screen returns, updating the existing list items in place. The
 * footer buttons open resources, home or a meeting screen.
 */
package com.ralnelin.pelrirex.activity.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.ActMeeting;
import com.ralnelin.pelrirex.activity.ActMeetingMsg;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Module;
import com.ralnelin.pelrirex.layout.NavDrawerItem;
import com.ralnelin.pelrirex.layout.NavDrawerListAdapter;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FacilitatorVisibility;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.ArrayList;
import java.util.List;

public class ActModule extends BaseActivity {
	private String unitNo;
	private String titleNo;
	private ListView mDrawerList;
	private NavDrawerListAdapter adapter;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private List<Module> modules;
	private String curLanguage,strMsgLocked, lastUnit, nextUnit, strBrowse, groupNo;
	private int selection;
	private AppCompatButton btnResources,btnHome,btnCheckList;
	/**
	 * Unit number chosen on the previous screen, used only to prefix the title; it stays null when
	 * the extra is absent.
	 */
	private String myselectedunit ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.steps);
		setSupportActionBar(toolbar);

		setUpActionBar(false, true, android.R.color.transparent);

		ManageFooter.setUp(this); //This handles any click event on the footer

		btnResources = findViewById(R.id.btnResources);
		btnHome = findViewById(R.id.btnHome);
		btnCheckList = findViewById(R.id.btncheckList);

		btnResources.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActResources.class));
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intHome = new Intent(getApplicationContext(), ActHome.class);
				intHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intHome);
			}
		});
		btnCheckList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Db db = new Db(getBaseContext());

				// The stored meeting-message flag "1" opens ActMeeting, and any other value opens
				// ActMeetingMsg.
				if( db.info.get().getMeetingMessage().equals("1")){
					startActivity(new Intent(getApplicationContext(), ActMeeting.class));
				}else{
					startActivity(new Intent(getApplicationContext(), ActMeetingMsg.class));
				}
				db.close();
			}
		});

		// this handles what has been passed to this activity on the unit_no
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			unitNo = bundle.getString("unit_no");
			nextUnit = bundle.getString("next_unit");
			titleNo = bundle.getString("title_no");
			lastUnit = bundle.getString("last_unit");
			myselectedunit = bundle.getString("selectedunit");
		}
		Db db = new Db(getApplicationContext());
		curLanguage = db.info.get().getLanguage();

		strBrowse = db.info.get().getBrowse();
		groupNo = db.info.get().getGroupNo();
		FacilitatorVisibility.canShowChecklist(groupNo, btnCheckList);
		// this changes the title of the unit according to the selected language
		String actTitle = db.title_lang.getTitle(titleNo, curLanguage);

		// With no selected unit the plain title is used. Otherwise language codes "1", "3" and "2"
		// add a localized unit prefix, so unit "2" in language "1" gives "Unit 2 <title>". Other
		// codes leave the title unchanged.
		if(myselectedunit==null){
			getSupportActionBar().setTitle(actTitle);
		}
		else if(curLanguage.equals("1")){
			actTitle="Unit "+myselectedunit+" "+actTitle;
		}else if(curLanguage.equals("3")){
			actTitle="Kitengo "+myselectedunit+" "+actTitle;
		}else if(curLanguage.equals("2")){
			actTitle="ምእራፍ "+myselectedunit+" "+actTitle;
		}


		setActivityTitle(actTitle,false);

		// Menu entry "40" gives the locked-module message shown in the toast.
		strMsgLocked = db.title_lang.getTitle(db.menu.getTitleNo("40"), curLanguage);
		btnHome.setText(db.title_lang.getTitle(db.menu.getTitleNo("9"),curLanguage));
		btnResources.setText(db.title_lang.getTitle(db.menu.getTitleNo("7"),curLanguage));

		mDrawerList = findViewById(R.id.list);

		navDrawerItems = new ArrayList<>();
		// adding modules to list view
		modules = db.module.getAll(unitNo);
		// Menu entry "95" is the localized word placed before each module's 1-based number in the
		// list labels.
		String strModule = db.title_lang.getTitle(db.menu.getTitleNo("95"), curLanguage);

		// a for loop adding the modules into the navdraweritems array
		for (int i = 0; i < modules.size(); i++) {
			String module = db.title_lang.getTitle(modules.get(i).getTitleNo(), curLanguage);
			String moduleNo = modules.get(i).getModuleNo();

			//Next module (N) = 1 , lock = 2 and 0 = current
			int status = 1;

			// checking if the curriculum has been completed with a back check
			if (strBrowse.equals("0")) {
				if (db.progress.moduleExists(moduleNo, groupNo)) {
					// Example with modules A, B and C where A and B have progress: B sets A to 0,
					// and C has no progress, so the statuses are [0,1,1]. If C had progress and a
					// "module" done record, B and C would also become 0.
					if (i != 0) navDrawerItems.get(i - 1).setStatus(0);
					if (i == modules.size() - 1) {
						if (db.done.exists(moduleNo, "module", groupNo))
							status = 0;
					}
				}
			}

			navDrawerItems.add(new NavDrawerItem(strModule + " " + (i + 1), module, status));
		} // for Ends at this point
		db.close();

		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, "ActModule");
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// selection is 1-based and is sent as "selectedmodule".
				selection = position + 1;

				// Only status 2 blocks opening; the loops here assign 0 or 1.
				if (navDrawerItems.get(position).getStatus() != 2) {
					Intent intent = new Intent(getApplication(), ActStep.class);

					// need unit no to show return up button
					intent.putExtra("unit_no", unitNo);

					intent.putExtra("module_no", modules.get(position).getModuleNo());
					intent.putExtra("title_no", modules.get(position).getTitleNo());
					intent.putExtra("facilitation_no", modules.get(position).getFacilitationNo());

					// need last module, unit to set last unlocked
					intent.putExtra("last_module", modules.get(modules.size()-1).getModuleNo());
					intent.putExtra("last_unit", lastUnit);

					intent.putExtra("selectedmodule", selection+"");

					// if this is the last module send info for checking
					if (position == modules.size() - 1)
						intent.putExtra("next_module", "0");
					else {
						// next module no and title no
						intent.putExtra("next_module", modules.get(position + 1).getModuleNo());
					}

					// activity need to check if there is another unit to go to
					intent.putExtra("next_unit", nextUnit);

					startActivity(intent);
				} else {
					// The locked message ends with the zero-based position of the tapped row.
					Toast toast = Toast.makeText(getApplicationContext(), strMsgLocked + " " + position, Toast.LENGTH_SHORT);

					FontChange.replaceFonts(ActModule.this, toast.getView());

					toast.show();
				}
			}
		});

	}

	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// show the title in the ab
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// set an icon in the ab
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;

			default:
				break;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Statuses are refreshed before the language check, so progress made on later screens
		// shows on return.
		reQuery();
		Db db = new Db(getApplicationContext());
		if (!db.info.get().getLanguage().equals(curLanguage))
			LanguageHelper.restartActivity(this);
		db.close();
	}

	//This gets called when on restart of the activity
	public void reQuery() {
		Db db = new Db(getApplicationContext());

		for (int i = 0; i < modules.size(); i++){ //this is the number of modules
			String moduleNo = modules.get(i).getModuleNo();

			int status = 1;

			if (strBrowse.equals("0")) {
				if (db.progress.moduleExists(moduleNo, groupNo)) {
					if (i != 0)
						navDrawerItems.get(i - 1).setStatus(0);

					if (i == modules.size() - 1) {
						if (db.done.exists(moduleNo, "module", groupNo))
							status = 0;
					}
				}
			}

			navDrawerItems.get(i).setStatus(status);
		}

		db.close();
		adapter.notifyDataSetChanged();
	}
}
