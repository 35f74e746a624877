/*
 * Shows one lesson step as a swipeable set of pages. It reads the step's identifiers from the
 * launching intent and records a first visit in the progress table. It then loads the step's
 * description in the current language, splits it into sections on the "[-]" marker and gives each
 * section its own FragLesson page. onCreate must run in a set order: the language is read before
 * the footer buttons are labelled, the tab strip is bound before the sections are built, and
 * checkStepProgress sets canEndLesson before initViewPager copies it into every page's arguments.
 */
package com.ralnelin.pelrirex.activity.curriculum;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.tabs.TabLayout;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.ActMeeting;
import com.ralnelin.pelrirex.activity.ActMeetingMsg;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.connect.retrofit.ConLesson;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Progress;
import com.ralnelin.pelrirex.fragment.FragLesson;
import com.ralnelin.pelrirex.layout.SectionItem;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FacilitatorVisibility;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActLesson extends BaseActivity {
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private String titleNo,stepNo,moduleNo, descNo;
	private String unitNo,curLanguage,nextModule,nextUnit,mystep;
	private TabLayout tabs;
	/**
	 * canEndLesson is decided in checkStepProgress and passed to every lesson page; isFromPopUp
	 * moves the step number back by one when the screen is opened from a popup.
	 */
	private boolean canEndLesson = false, isFromPopUp;
	private Toolbar toolBar = null;
	private String groupNo,strBrowse;
	private AppCompatButton btnResources;
	private AppCompatButton btnHome;
	private AppCompatButton btnCheckList;

	Db db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lessons);

		setSupportActionBar(toolbar);

		setUpActionBar(false, true, android.R.color.transparent);

		db = new Db(getApplicationContext());
		// The language must be known before bindViews, because the footer button labels are looked
		// up in this language.
		curLanguage = db.info.get().getLanguage();

		getLessonInfo();

		bindViews();

		ManageFooter.setUp(this); //handling footer buttons

		setListeners();

		groupNo = db.info.get().getGroupNo();
		// The checklist button's visibility depends on the group number.
		FacilitatorVisibility.canShowChecklist(groupNo, btnCheckList);
		strBrowse = db.info.get().getBrowse();
		String actTitle = db.title_lang.getTitle(titleNo, curLanguage);

		// This runs while the database is still open and before initViewPager, since the pager's
		// bundle carries the canEndLesson value it sets.
		checkStepProgress(db);
		db.close();

		setActivityTitle(actTitle,false);

		initViewPager();

		initFont();

		getAnswers(actTitle);

	}

	/**
	 * Logs an analytics event named after the lesson title; any exception from logging is caught
	 * so it cannot stop the screen from opening.
	 */
	private void getAnswers(String actTitle) {
		try{
			Answers.getInstance().logCustom(new CustomEvent("Opened Lesson Activity @: " + actTitle));
		}catch(Exception e){}

	}

	private void initActionBar() {
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// set an icon in the ab
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
	}


	private void bindViews() {
		tabs = findViewById(R.id.tabs);
		pager = findViewById(R.id.pager);

		btnResources = findViewById(R.id.btnResources);
		btnHome = findViewById(R.id.btnHome);
		// Labels come from menu entries "9" and "7", translated through the title table into the
		// current language.
		btnHome.setText(db.title_lang.getTitle(db.menu.getTitleNo("9"),curLanguage));
		btnResources.setText(db.title_lang.getTitle(db.menu.getTitleNo("7"),curLanguage));
		btnCheckList = findViewById(R.id.btncheckList);

	}

	private void setListeners() {
		btnResources.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ActResources.class)));

		btnHome.setOnClickListener(view -> {

			Intent intHome = new Intent(getApplicationContext(), ActHome.class);
			intHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intHome);
		});

		// Saves the current step to preferences before opening a meeting screen; the stored
		// meeting-message flag "1" picks ActMeeting, any other value picks ActMeetingMsg.
		btnCheckList.setOnClickListener(view -> {
			Db db = new Db(getBaseContext());
			saveStep();
			if( db.info.get().getMeetingMessage().equals("1")){
				startActivity(new Intent(getApplicationContext(), ActMeeting.class));
			}else{
				startActivity(new Intent(getApplicationContext(), ActMeetingMsg.class));
			}

		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initFont(){
		FontChange fontChange = new FontChange(this);
		fontChange.replaceFonts(tabs);
	}

	private void initViewPager() {
		// The intent's own extras bundle is reused as the base arguments for every page, with the
		// group, end-lesson flag, language and section count added.
		Bundle bundle = getIntent().getExtras();
		bundle.putString("groupNo", groupNo);
		bundle.putBoolean("canEndLesson", canEndLesson);
		bundle.putString("curLanguage", curLanguage);

		ArrayList<SectionItem> sections = populateSections();

		bundle.putInt("sectionCount", sections.size());

		// set adapter
		adapter = new MyPagerAdapter(getSupportFragmentManager(), sections, bundle);
		pager.setAdapter(adapter);

		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

		// link tabs to pager
		tabs.setupWithViewPager(pager);
	}

	/**
	 * Builds every page fragment up front, one per section, so getItem only indexes an array and
	 * the page count equals the section count.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private FragLesson fragments[];
		private Bundle bundles[];

		public MyPagerAdapter(FragmentManager fm, ArrayList<SectionItem> sections, Bundle bundle) {
			super(fm);
			initFragments(sections, bundle);
		}

		/**
		 * Setup a Fragment for each item in the ViewPager
		 * Populate it with data
		 */
		private void initFragments(ArrayList<SectionItem> sections, Bundle bundle) {
			this.fragments = new FragLesson[sections.size()];
			this.bundles = new Bundle[sections.size()];

			for (int i = 0; i < this.fragments.length; i++) {
				fragments[i] = new FragLesson();
				// Each page gets its own shallow copy of the shared bundle, so the per-page
				// section keys written next do not overwrite those of other pages.
				bundles[i] = (Bundle) bundle.clone();

				SectionItem sectionItem = sections.get(i);
				bundles[i].putInt("sectionNo", sectionItem.getSectionNo());
				bundles[i].putString("sectionContent", sectionItem.getSectionContent());

				fragments[i].setArguments(bundles[i]);
			}
		}

		/**
		 * Tabs are titled with their section number, starting at 1
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 is titled "1", position 1 is titled "2", and so on.
			return String.valueOf(position + 1);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position]; // get the current fragment from the array of fragments
		}
	}

	private ArrayList<SectionItem> populateSections() {
		Db db = new Db(this);
		// descNo is looked up from the step record and then used to fetch the localized
		// description text.
		descNo = db.step.get(stepNo).getDescNo();
		String desc = db.desc_lang.getDesc(descNo, curLanguage);

		db.close();

		ArrayList<SectionItem> sections = getSections(desc);

		// A description with no "[-]" marker gives a single section, and the tab strip is hidden
		// because there is nothing to switch between; this needs tabs to be bound already.
		if (sections.size() == 1)
			tabs.setVisibility(View.GONE);

		return sections;
	}

	/**
	 * Split the string using the delimiter
	 * Add each item to the ArrayList to be returned
	 *
	 * @param descriptions - The description from the database
	 * @return - The sections of the description, numbered from 1
	 */
	private ArrayList<SectionItem> getSections(String descriptions) {
		ArrayList<SectionItem> sections = new ArrayList<>();

		// The \Q...\E quoting makes "[-]" match literally. For example, "Intro[-]Body[-]End" gives
		// sections 1 "Intro", 2 "Body" and 3 "End"; String.split drops trailing empty pieces.
		String[] split = descriptions.split("\\Q[-]\\E");
		for (int i = 0; i < split.length; i++)
			sections.add(new SectionItem(i + 1, split[i]));

		return sections;
	}

	private void getLessonInfo() {
		// get information about this lesson
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleNo = bundle.getString("title_no");
			unitNo = bundle.getString("unit_no");
			moduleNo = bundle.getString("module_no");
			stepNo = bundle.getString("step_no");
			nextModule = bundle.getString("next_module");
			nextUnit = bundle.getString("next_unit");
			mystep = bundle.getString("mystep");
			isFromPopUp = bundle.getBoolean("isFromPopUp");
			// From a popup the step number is moved back by one, so "12" becomes "11". A null or
			// non-numeric step_no would make parseInt throw here.
			if (isFromPopUp)
				stepNo = (Integer.parseInt(stepNo) - 1) + "";

			saveStep();
		}
	}

	private void saveStep() {
		SharedPreferences settings = getSharedPreferences("Lessons", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// The raw "mystep" extra is stored under the same key in the private "Lessons"
		// preferences; commit writes it synchronously.
		editor.putString("mystep", mystep);
		editor.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up arrow closes this screen and returns to the previous one; all other menu
			// items are not handled here.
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

		Db db = new Db(getApplicationContext());
		// If the stored language changed while this screen was in the background, the activity is
		// restarted so all text is rebuilt in the new language.
		if (!db.info.get().getLanguage().equals(curLanguage))
			LanguageHelper.restartActivity(this);

		db.close();
	}

	private void checkStepProgress(Db db) {
		// The first visit to a step by this group is recorded only in non-browse mode ("0"). The
		// entry gets a timestamp and an empty second date, the info table's progress date is
		// updated, and ConLesson sends the progress update.
		if (!db.progress.stepExists(stepNo, groupNo) && strBrowse.equals("0")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = dateFormat.format(new Date());

			Progress progress = new Progress(groupNo, unitNo, moduleNo, stepNo, date, "");
			db.progress.add(progress);
			db.info.updateProgress(date);

			ConLesson.updateProgress(this);
		}

		// Ending is allowed only when the step has not been marked ended for this group and browse
		// mode is not "1".
		if (!db.progress.stepEnded(stepNo, groupNo) && !strBrowse.equals("1"))
			canEndLesson = true;
			else
			canEndLesson = false;
	}

	public void goToNext() {
		// Delegates to the FragLesson that the fragment manager finds in the pager container,
		// reusing this activity's db field.
		FragLesson fragment = (FragLesson) getSupportFragmentManager().findFragmentById(R.id.pager);
		fragment.openNextLesson(db, false);
	}

	public void updateQuestion() {
		FragLesson fragment = (FragLesson) getSupportFragmentManager().findFragmentById(R.id.pager);
		// stepNo here is the possibly decremented value set in getLessonInfo.
		fragment.setAnsweredQuestion(stepNo);
	}
}
