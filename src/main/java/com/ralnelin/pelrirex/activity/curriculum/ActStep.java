/*
 * Shows one module's steps as a list and opens the matching screen for a tapped row. Row 0 opens
 * facilitator preparation, and every later row opens a lesson for one step. onCreate reads the
 * module's identifiers from the launching intent and saves the selected module to preferences. It
 * then builds rows from the step table, marking each 1 when the group has not ended that step and
 * 0 when it has. The click handler maps row positions back to step indexes and forwards the intent
 * data, plus neighbour and last-step numbers, to the lesson screen. onRestart refreshes the marks
 * in place, then closes or restarts the screen when stored flags or the language have changed.
 */
package com.ralnelin.pelrirex.activity.curriculum;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActFacilitation;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.ActMeeting;
import com.ralnelin.pelrirex.activity.ActMeetingMsg;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Step;
import com.ralnelin.pelrirex.layout.NavDrawerItem;
import com.ralnelin.pelrirex.layout.NavDrawerListAdapter;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FacilitatorVisibility;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.ArrayList;
import java.util.List;

public class ActStep extends BaseActivity {

    private AppCompatButton btnResources, btnHome, btnCheckList;

    private ListView mDrawerList;
    /**
     * Row 0 is the facilitation entry, so step j sits at index j + 1; reQuery and the click
     * handler both rely on this offset.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;

    /**
     * Selections
     **/
    private int selection;

    /**
     * Data
     **/
    private String unitNo, moduleNo, titleNo, facilitationNo;
    /**
     * Language read at creation; onRestart compares the stored language with it to decide whether
     * to restart.
     */
    private String curLanguage;
    private String lastModule, lastUnit, nextModule, nextUnit, selectedmodule;
    /**
     * Group whose progress marks the steps and decides whether the checklist button is shown.
     */
    private String groupNo;
    /**
     * All steps of the module, including any step not shown in the list; openStep and reQuery
     * index into it directly.
     */
    private List<Step> steps;

    /**
     * Number of step rows shown, also passed on to the lesson screen; it is one less than
     * steps.size() when the module has nine steps.
     */
    private int stepsize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.steps);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        // Binding all Views
        bindViews();
        // Set up all footer items
        ManageFooter.setUp(this);

        // Get unit and module number and module
        getStepInfo();
        setListeners();

        // The queries below use moduleNo, titleNo and selectedmodule, so getStepInfo must already
        // have run; if the intent had no extras these stay null.
        Db mDb = new Db(getApplicationContext());
        curLanguage = mDb.info.get().getLanguage();
        groupNo = mDb.info.get().getGroupNo();

        FacilitatorVisibility.canShowChecklist(groupNo,btnCheckList);


        //set the activity title
        String moduleTitle = mDb.title_lang.getTitle(titleNo, curLanguage);
        // The title is label "95", then the selectedmodule extra, a space, then the module title.
        String title =
                mDb.title_lang.getTitle(mDb.menu.getTitleNo("95"), curLanguage)
                        + selectedmodule + " " + moduleTitle;
        setActivityTitle(title, false);
        btnHome.setText(mDb.title_lang.getTitle(mDb.menu.getTitleNo("9"), curLanguage));
        btnResources.setText(mDb.title_lang.getTitle(mDb.menu.getTitleNo("7"), curLanguage));

        // load slide menu items
        mDrawerList = findViewById(R.id.list);
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // Steps come from the module number sent by the caller, and their order here fixes which
        // step each row opens.
        steps = mDb.step.getAll(moduleNo);
        //get step label
        String stepLabel = mDb.title_lang.getTitle(mDb.menu.getTitleNo("37"), curLanguage);


        // get the string title for facilitation
        String strFacilitation = mDb.title_lang.getTitle(mDb.menu.getTitleNo("27"), curLanguage);

        // adding nav drawer items - facilitation entry first
        navDrawerItems.add(new NavDrawerItem(" ", strFacilitation, -1));

        // adding nav drawer items from array
        stepsize = steps.size();

        //a module with nine steps lists only the first eight
        if (stepsize == 9) {
            stepsize = stepsize - 1;
        }


        // Example: with nine steps stepsize is 8, giving rows for steps 0 to 7 labelled 1 to 8,
        // and the ninth step gets no row.
        for (int j = 0; j < stepsize; j++) {

            String stepTitle = mDb.title_lang.getTitle(steps.get(j).getTitleNo(), curLanguage);
            String step = steps.get(j).getStepNo();

            int status = 0;

            // Status 1 marks a step the group has not ended and 0 one it has; reQuery applies the
            // same rule later.
            if (!mDb.progress.stepEnded(step, groupNo)) {
                status = 1;
            }

            navDrawerItems.add(new NavDrawerItem(stepLabel + " " + (j + 1), stepTitle, status));
        }

        // All database lookups for building the screen finish before this close; reQuery and
        // onRestart open their own Db.
        mDb.close();


        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, "ActStep");

        // setting list adapter
        mDrawerList.setAdapter(adapter);

        // adding listeners
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The raw row position is kept so openStep can send it as mystep; because row 0 is
                // facilitation, tapping the row labelled 1 stores 1 here.
                selection = position;

                switch (position) {
                    case 0:

                        openFacilitatorPreparation();
                        break;

                    default:
                        // Row positions are shifted down by one to index steps, so row 3 opens
                        // steps.get(2).
                        openStep(position - 1, stepsize);
                        break;

                }

            }
        });
    }

    /**
     * Reads the module context from the intent; when there are no extras nothing is read or saved,
     * leaving every field null.
     */
    private void getStepInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            unitNo = extras.getString("unit_no");
            moduleNo = extras.getString("module_no");
            titleNo = extras.getString("title_no");
            facilitationNo = extras.getString("facilitation_no");
            lastModule = extras.getString("last_module");
            lastUnit = extras.getString("last_unit");
            nextModule = extras.getString("next_module");
            nextUnit = extras.getString("next_unit");
            selectedmodule = extras.getString("selectedmodule");
            saveModule();
        }

    }

    /**
     * Stores selectedmodule under the module key of the private Module preferences; commit writes
     * synchronously, so the value is stored before the next screen starts.
     */
    private void saveModule() {

        //save content for module
        //to preferences
        SharedPreferences preferences = this.getSharedPreferences("Module", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("module", selectedmodule);

        edit.commit();
    }


    private void initActionBar(){

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

    }

    private void bindViews() {
        btnResources = findViewById(R.id.btnResources);
        btnHome = findViewById(R.id.btnHome);
        btnCheckList = findViewById(R.id.btncheckList);
    }

    private void setListeners() {

        btnResources.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(),
                        ActResources.class));
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ActHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        btnCheckList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Db dbObj = new Db(getBaseContext());

                //save content for module
                saveModule();
                // The meeting screen opens only when the stored meeting message flag is exactly
                // "1"; any other value goes to the message screen.
                String check_msg = dbObj.info.get().getMeetingMessage();

                if (check_msg.equals("1")) {
                    startActivity(new Intent(getApplicationContext(),
                            ActMeeting.class));
                } else {

                    startActivity(new Intent(getApplicationContext(),
                            ActMeetingMsg.class));

                }
            }
        });

    }


    /**
     * Builds the lesson intent for steps.get(position), where position is the 0-based step index
     * and stepsize is the count of listed step rows.
     */
    private void openStep(int position, int stepsize) {

        Intent mIntent = new Intent(getApplication(), ActLesson.class);

        mIntent.putExtra("unit_no", unitNo);
        mIntent.putExtra("module_no", moduleNo);
        mIntent.putExtra("step_no", steps.get(position).getStepNo());
        mIntent.putExtra("title_no", steps.get(position).getTitleNo());
        // last_step is taken from the full steps list, so with nine steps it names the ninth step
        // even though that step has no row.
        mIntent.putExtra("last_step",
                steps.get(steps.size() - 1).getStepNo());
        mIntent.putExtra("last_module", lastModule);
        mIntent.putExtra("last_unit", lastUnit);
        mIntent.putExtra("stepsize", stepsize);
        // Send selection for checking if continuous value
        mIntent.putExtra("mystep", "" + selection);

        // next_step is "0" only for the final entry of steps; example: with nine steps the eighth
        // row (position 7) sends steps.get(8) as its next step.
        if (position == (steps.size() - 1)) {
            mIntent.putExtra("next_step", "0");
        } else {
            mIntent.putExtra("next_step", steps.get(position + 1)
                    .getStepNo());
        }

        mIntent.putExtra("next_module", nextModule);
        mIntent.putExtra("next_unit", nextUnit);
        // This selection extra is the 0-based step index, while mystep holds the row position,
        // which is one higher.
        mIntent.putExtra("selection", position);

        startActivity(mIntent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    /**
     * Opens the facilitation screen for row 0 with the facilitation, title and module numbers
     * taken from the launching intent.
     */
    private void openFacilitatorPreparation() {

        Intent mIntent = new Intent(getApplication(),
                ActFacilitation.class);
        mIntent.putExtra("facilitation_no", facilitationNo);
        mIntent.putExtra("title_no", titleNo);
        mIntent.putExtra("module_no", moduleNo);
        startActivity(mIntent);
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // Status marks are refreshed first, even when the screen is about to finish or restart.
        reQuery();

        Db mDb = new Db(getApplicationContext());
        String language = mDb.info.get().getLanguage();

        // When the stored flag reads "1" the screen closes and the flag is reset to "0", so one
        // return acts on it; the language check runs only when the flag is not "1".
        if (mDb.info.get().getLesscom().equals("1")) {
            finish();
            mDb.info.updateLessCom("0");
        } else if (!language.equals(curLanguage)) {
            LanguageHelper.restartActivity(ActStep.this);
        }

        mDb.close();

    }

    /**
     * Recomputes each step's ended status and writes it to row i + 1, updating the existing rows
     * instead of rebuilding the list.
     */
    public void reQuery() {

        Db mDb = new Db(getApplicationContext());

        for (int i = 0; i < steps.size(); i++) {
            String step = steps.get(i).getStepNo();
            int status = 0;

            if (!mDb.progress.stepEnded(step, groupNo)) {
                status = 1;
            }
            // Example: with nine steps the list has nine rows (indices 0 to 8), so the ninth step
            // (i = 8) asks for index 9, which throws and is ignored.
            try {
                navDrawerItems.get(i + 1).setStatus(status);

            } catch (IndexOutOfBoundsException e) {
                // steps beyond the listed items have no row
            }
        }

        mDb.close();

        // The list redraws only after notifyDataSetChanged, so the new statuses appear on screen
        // from this point.
        adapter.notifyDataSetChanged();
    }
}
