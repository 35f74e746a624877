/*
 * Lists the facilitator's groups through ManageGroupAdapter. Its delete hook opens
 * DialogDeleteGroup, and its edit hook opens ActProfile with the group number under the "group"
 * key. The groups are reloaded and a new adapter is set in each onResume, so the list is current
 * after returning from the profile screen. Pressing back opens a new ActFacilitator.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.dialog.DialogDeleteGroup;
import com.ralnelin.pelrirex.layout.ManageGroupAdapter;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.List;
import java.util.Locale;

/**
 * Purpose: The Group Manager UI which allows edit and delete of groups
 */
public class ActManageGroups extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView list_groups;
    private List<Group> facilitatorGroups;
    private DialogDeleteGroup dialogManageGroup;
    ManageGroupAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_group);

        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        Db db = new Db(getApplicationContext());
        String language = db.info.get().getLanguage();
        // The localized title is lowercased using the device's default locale.
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("113"), language)
                .toLowerCase(Locale.getDefault()),false);

        initViews();
        loadFacilitatorGroups();
        initListAdapter();
        ManageFooter.setUp(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from Db and building a new adapter picks up edits and deletions made on other
        // screens.
        loadFacilitatorGroups();
        initListAdapter();
    }

    /**
     * This runs when setContentView installs the layout, so the list view is found and wired here
     * before onCreate goes on. The "empty" view is shown in place of the list whenever the adapter
     * has no rows.
     */
    @Override
    public void onContentChanged() {

        initViews();

        super.onContentChanged();
        // Set the ListView's empty view.
        View emptyView = findViewById(R.id.empty);
        list_groups.setEmptyView(emptyView);
    }

    private void initViews() {
        list_groups = findViewById(R.id.list_groups);
        list_groups.setOnItemClickListener(this);
    }

    private void loadFacilitatorGroups() {
        Db db = new Db(this);
        String facilitatorNo = db.info.get().getFacilitatorNo();
        facilitatorGroups = db.group.getAllFacilitator(facilitatorNo);
        // Logs each group's number, title and date added, which shows "cached" for groups stored
        // while offline.
        for(Group group: facilitatorGroups){
            Log.d(TAG, "loadFacilitatorGroups: GroupNo: " + group.getGroupNo()
            + " \t Title: "+group.getTitle() + " \t Date" + group.getDateAdded());
        }
        db.close();
    }
    private void initListAdapter(){
        adapter = new ManageGroupAdapter(this, facilitatorGroups) {
            @Override
            public void deleteGroup(String groupNo) {
                // The dialog is kept in a field and created with the number of the group being
                // deleted.
                dialogManageGroup = new DialogDeleteGroup(ActManageGroups.this, groupNo);
            }

            @Override
            public void editGroup(String groupNo) {
                // ActProfile receives the group number under the "group" key.
                Intent i = new Intent(ActManageGroups.this, ActProfile.class);
                i.putExtra("group",groupNo);
                startActivity(i);
            }
        };
        list_groups.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen. A new ActFacilitator is then started
        // because that screen loads its groups only in onCreate, so a new instance shows the
        // current list.
        super.onBackPressed();
        finish();
        Intent i = new Intent(this, ActFacilitator.class);
        startActivity(i);
    }
}
