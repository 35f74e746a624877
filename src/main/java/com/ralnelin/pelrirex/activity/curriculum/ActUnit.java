/*
 * Lists the units fetched under UNIT_FACILITATOR_TRAINING and opens the module screen for a tapped
 * unit. Each row gets a status. When browsing is "0", a unit with recorded group progress lowers
 * the previous row to 0, and the last row reaches 0 only once that unit is recorded as done. With
 * any other browse value every row stays at 1. populateListView builds the rows on create, and
 * reQuery reruns the same rule in place on restart. A row whose status is 2 shows a locked message
 * instead of opening.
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
import com.ralnelin.pelrirex.connect.retrofit.ConLesson;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Unit;
import com.ralnelin.pelrirex.layout.NavDrawerItem;
import com.ralnelin.pelrirex.layout.NavDrawerListAdapter;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FacilitatorVisibility;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.ArrayList;
import java.util.List;

public class ActUnit extends BaseActivity {
    /**
     * Key passed to the unit query in populateListView; it chooses which set of units is listed.
     */
    public static final String UNIT_FACILITATOR_TRAINING = "4";
    public static final String UNIT_DIGITAL_SKILLS = "6";

    //buttons
    private AppCompatButton btnResources, btnCheckList, btnHome;
    //views
    private ListView mDrawerList;
    /**
     * Rows match units by index, because both come from the same loop, so units.get(i) and
     * navDrawerItems.get(i) describe the same unit.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;


    private List<Unit> units;

    /**
     * strBrowse and groupNo are read once in onCreate and reused by reQuery, so the restart
     * refresh does not pick up later changes to them.
     */
    private String curLanguage, strBrowse, strMsgLocked, groupNo;

    /**
     * One-based number of the last opened unit, also used as the index of the following unit.
     */
    private int selection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.steps);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        ManageFooter.setUp(this);
        bindViews();

        // Listeners are attached before populateListView creates navDrawerItems; clicks can only
        // arrive after onCreate returns, by which time the list exists.
        addEvents();

        Db mDb = new Db(getApplicationContext());
        strBrowse = mDb.info.get().getBrowse();
        groupNo = mDb.info.get().getGroupNo();

        FacilitatorVisibility.canShowChecklist(groupNo,btnCheckList);

        curLanguage = mDb.info.get().getLanguage();
        // Locked message text, cached so openModules can show it without opening the database.
        strMsgLocked = mDb.title_lang.getTitle(mDb.menu.getTitleNo("40"), curLanguage);
        populateListView(mDb);

        setActivityTitle(mDb.title_lang.getTitle(mDb.menu.getTitleNo("24"), curLanguage), false);

        btnHome.setText(mDb.title_lang.getTitle(mDb.menu.getTitleNo("9"), curLanguage));
        btnResources.setText(mDb.title_lang.getTitle(mDb.menu.getTitleNo("7"), curLanguage));

        // Everything that needs this Db, including populateListView, runs before the close.
        mDb.close();
    }

    private void bindViews() {
        btnResources = findViewById(R.id.btnResources);
        btnCheckList = findViewById(R.id.btncheckList);
        mDrawerList = findViewById(R.id.list);
        btnHome = findViewById(R.id.btnHome);
    }

    private void addEvents() {

        btnResources.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), ActResources.class));
            }
        });

        btnCheckList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Db dbObj = new Db(getBaseContext());
                String check_msg = dbObj.info.get().getMeetingMessage();
                // The flag is read and the Db closed before either screen starts; "1" opens the
                // meeting screen and any other value opens the message screen.
                dbObj.close();

                if (check_msg.equals("1")) {
                    startActivity(new Intent(getApplicationContext(), ActMeeting.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), ActMeetingMsg.class));
                }
            }
        });

        // Listview Item Click Listener
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                openModules(position);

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

    }

    /**
     * This method opens the modules of a unit and passes Intent values (see below).
     *
     * @param position - of the list item on click
     */
    private void openModules(int position) {

        // Rows with status 2 are treated as locked and show the locked message with the row
        // position appended.
        if (navDrawerItems.get(position).getStatus() != 2) {

            // Example: tapping the third row (position 2) sends selectedunit "3" and takes
            // next_unit from units.get(3), the fourth unit, or "0" when the third unit is the
            // last.
            selection = position + 1;
            Intent mIntent = new Intent(getApplication(), ActModule.class);
            mIntent.putExtra("unit_no", units.get(position).getUnitNo());
            mIntent.putExtra("title_no", units.get(position).getTitleNo());
            // last_unit is always the list's final unit, whichever row was tapped.
            mIntent.putExtra("last_unit",
                    units.get(units.size() - 1).getUnitNo());
            mIntent.putExtra("selectedunit", "" + selection);

            if (position == (units.size() - 1)) {
                mIntent.putExtra("next_unit", "0");
            } else {
                mIntent.putExtra("next_unit", units.get(selection).getUnitNo());
            }
            startActivity(mIntent);

        } else {
            Toast toast = Toast.makeText(getApplicationContext(), strMsgLocked
                    + " " + position, Toast.LENGTH_SHORT);
            FontChange.replaceFonts(this, toast.getView());
            toast.show();
        }
    }

    /**
     * This method populates/adds items in the List View. [Init and
     * initialization statement, for some parameters]
     *
     * @param mDb - Main Open Helper Class
     */
    private void populateListView(Db mDb) {

        // Builds one row per unit in list order, deciding each status from browse mode, group
        // progress and, for the final unit, the done record.
        int status = 1;
        String unitTitle;
        boolean isFirstComplete;
        navDrawerItems = new ArrayList<>();

        units = mDb.unit.getAll(UNIT_FACILITATOR_TRAINING);

        String strUnit = mDb.title_lang.getTitle(mDb.menu.getTitleNo("35"), curLanguage);

        for (int j = 0; j < units.size(); j++) {

            unitTitle = mDb.title_lang.getTitle(units.get(j).getTitleNo(), curLanguage);
            String unitNo = units.get(j).getUnitNo();

            // reset status
            status = 1;

            // Browse value "0" turns on the progress rule; any other value leaves every row at
            // status 1.
            if (strBrowse.equals("0")) {

                isFirstComplete = mDb.progress.unitExists(unitNo, groupNo);

                if (isFirstComplete) {

                    if(j != 0){
                        // Progress on unit j unlocks the row before it, not its own row; example
                        // with three units and progress on the first two: j = 1 sets row 0 to 0,
                        // while rows 1 and 2 stay 1.
                        navDrawerItems.get(j - 1).setStatus(0);
                    }

                    if (j == units.size() - 1) {

                        // The final unit has no following unit to lower it, so its own row goes to
                        // 0 only when a done record exists for it, and that is checked only if it
                        // also has progress.
                        if (mDb.done.exists(unitNo, "unit", groupNo)) {
                            status = 0;
                        }
                    }
                }
            }
            navDrawerItems.add(new NavDrawerItem(strUnit + " " + (j + 1), unitTitle, status));
        }

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, "ActUnit");

        // setting list adapter
        mDrawerList.setAdapter(adapter);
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

    // On return to this activity, refresh the list and restart
    // if the language was changed
    @Override
    protected void onRestart() {

        super.onRestart();

        // Rows are refreshed before the language check, so they are current even when no restart
        // follows.
        reQuery();

        Db mDb = new Db(getApplicationContext());
        String language = mDb.info.get().getLanguage();

        if (!language.equals(curLanguage)) {
            LanguageHelper.restartActivity(ActUnit.this);
        }

        mDb.close();

        // Runs last, after this method's Db is closed, whether or not a restart was requested.
        ConLesson.updateProgress(this);
    }

    /**
     * This method re-renders the ListView with values.
     */
    public void reQuery() {

        // Repeats populateListView's status rule on the existing rows, using the strBrowse and
        // groupNo cached at creation.
        int status = 1;
        boolean isFirstComplete;

        Db mDb = new Db(getApplicationContext());

        for (int i = 0; i < units.size(); i++) {
            String unit = units.get(i).getUnitNo();
            status = 1;

            if (strBrowse.equals("0")) {

                isFirstComplete = mDb.progress.unitExists(unit, groupNo);

                if (isFirstComplete) {
                    if(i != 0){
                        navDrawerItems.get(i-1).setStatus(0);
                    }
                    if (i == units.size() - 1) {

                        if (mDb.done.exists(unit, "unit", groupNo)) {
                            status = 0;
                        }
                    }
                }
            }
            // Row i gets its own status here and may be lowered to 0 by iteration i + 1, so rows
            // must be processed in ascending order or an earlier unlock would be overwritten.
            navDrawerItems.get(i).setStatus(status);
        }

        mDb.close();
        adapter.notifyDataSetChanged();
    }
}
