/*
 * Login screen that lists the facilitator's groups as radio buttons and logs in as the chosen one.
 * A "facilitator only" entry with group number "-1" is inserted at position 0. Each radio button's
 * id equals its index in facilitatorGroups, so loginGroup maps the stored selection straight back
 * to a Group. It then writes that group's number to the Db info record and opens the home screen
 * in a fresh task. Buttons also lead to the create, manage and edit-profile screens. Network state
 * shows or hides the edit-profile button: a callback is registered in onResume and unregistered in
 * onPause, and onResume also sets the starting visibility.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.NetworkManager;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.data.model.Progress;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: The login screen for facilitator and group members
 */
public class ActFacilitator extends BaseActivity {
    private Button btnCreateGroup;
    private Button btnLogin;
    private Button btnManageGroups;
    private Button btnEditProfile;
    private TextView txtSelectGroup;
    private List<Group> facilitatorGroups;
    private String strFacilitatorOnly;
    private String curLanguage;
    /**
     * Holds an index into facilitatorGroups. It starts at 0, which is the facilitator-only entry
     * once populateSpinner has run, so logging in without choosing a group selects that entry.
     */
    private int selectedGroup;
    private RadioGroup rdgGroups;
    private View.OnClickListener radioClickListener;
    private NetworkManager networkManager;
    private ConnectivityManager.NetworkCallback netWorkCallback;
    private FontChange fontChange;

    /**
     * onCreate calls all the creation tasks for the UI.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_facilitator);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);
        bindViews();
        setupLanguage();
        loadFacilitatorGroups();
        initFont();
        populateSpinner();
        setRadioListener(); //start the listening clicks for the spinner
        ManageFooter.setUp(this);

    }

    /**
     * Manages Network connection callback
     */
    private void initNetworkCallback() {
        // The callback exists only on API 21 and above. Its onLost and onAvailable calls come off
        // the main thread, so the view changes are posted with runOnUiThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            netWorkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    runOnUiThread(() -> configureUIOffline());
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    runOnUiThread(() -> configureUIOnline());
                }
            };
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // A request that lists several transport types matches a network using any one of
                // them: Wi-Fi, cellular or Ethernet.
                cm.registerNetworkCallback(new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                        .build(), netWorkCallback);
            }
        }
        // NetworkManager is created on every API level, because onResume calls isConnected right
        // after this method.
        networkManager = new NetworkManager(getApplicationContext());
    }
    /**
     * Unregister network callback
     */
    private void removeNetworkCallback() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Uses the same API check as registration. The callback removed is the one created by the
        // latest onResume, so each resume and pause pair keeps at most one callback registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cm != null) {
            cm.unregisterNetworkCallback(netWorkCallback);
        }
    }

    /**
     * Changes the UI if device has network connectivity.
     */
    private void configureUIOnline() {
        btnEditProfile.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the UI if device has NO network connectivity.
     */
    private void configureUIOffline() {
        btnEditProfile.setVisibility(View.GONE);
    }

    /**
     * Search the UI for the id's of views
     */
    private void bindViews() {
        txtSelectGroup = findViewById(R.id.txtSelectGroup);
        btnEditProfile = findViewById(R.id.btnEditProfile);
        btnCreateGroup = findViewById(R.id.btnCreateGroup);
        btnLogin = findViewById(R.id.btnLogin);
        btnManageGroups = findViewById(R.id.btnManageGroups);
        rdgGroups = findViewById(R.id.rdgGroup);
    }

    private void initFont(){
        fontChange = new FontChange(this);
    }

    /**
     * Sets language preference
     */
    private void setupLanguage(){
        // strFacilitatorOnly must be set before populateSpinner, which uses it as the title of the
        // extra entry; onCreate keeps that order.
        Db db = new Db(this);
        curLanguage = db.info.get().getLanguage();
        strFacilitatorOnly = db.title_lang.getTitle(db.menu.getTitleNo("56"), curLanguage);
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("54"), curLanguage),true);
        btnCreateGroup.setText(db.title_lang.getTitle(db.menu.getTitleNo("55"),curLanguage));
        btnLogin.setText(db.title_lang.getTitle(db.menu.getTitleNo("57"),curLanguage));
        btnManageGroups.setText(db.title_lang.getTitle(db.menu.getTitleNo("113"),curLanguage));
        btnEditProfile.setText(db.title_lang.getTitle(db.menu.getTitleNo("177"),curLanguage));
        txtSelectGroup.setText(db.title_lang.getTitle(db.menu.getTitleNo("181"),curLanguage));
        db.close();
    }

    /**
     * Loads all the facilitator groups from the local datastore
     */
    private void loadFacilitatorGroups() {
        Db db = new Db(this);
        String facilitatorNo = db.info.get().getFacilitatorNo();
        // populateSpinner later inserts an entry at index 0 of this list, so the indices used by
        // loginGroup count that extra entry.
        facilitatorGroups = db.group.getAllFacilitator(facilitatorNo);
        db.close();
    }


    /**
     * Listens for selection clicks from spinner
     */
    private void setRadioListener() {
        radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton rb = (RadioButton) view;

                if (rb.isChecked()) {
                }
            }
        };


    }

    /**
     * Overriden method to handle pause commands
     */
    @Override
    protected void onPause() {
        super.onPause();
        removeNetworkCallback();
    }

    /**
     * Overriden method to handle resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        initNetworkCallback();
        if (networkManager.isConnected()) {
            configureUIOnline();
        }
        else {
            configureUIOffline();
        }
    }
    /**
     * Overides selection from ActionBar
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled here; returning false leaves any other item to other
        // handlers.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    /**
     * Builds the spinner layout with the options selectable
     */
    private void populateSpinner(){
        // Clears any buttons from an earlier build before the list is rebuilt.
        rdgGroups.removeAllViews();
        Group facilitatorOnly = new Group();
        facilitatorOnly.setGroupNo("-1");
        facilitatorOnly.setTitle(strFacilitatorOnly);
        // Inserting at the front shifts every real group up by one. Example: groups A and B become
        // [facilitator only, A, B], with button ids 0, 1 and 2, and tapping B stores 2.
        facilitatorGroups.add(0,facilitatorOnly);
        int i = 0;
        List<String> groups = new ArrayList<>();
        for (final Group group : facilitatorGroups) {
            RadioButton myButton = new RadioButton(this);
            myButton.setText(group.getTitle());
            myButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rdgGroups.addView(myButton);
            rdgGroups.setTag(group);
            myButton.setTag(group.getGroupNo());
            // The id is the list position; setSelectedGroup records this id, and loginGroup uses
            // it as an index.
            myButton.setId(i);
            myButton.setOnClickListener(radioClickListener);
            // This lambda replaces the listener set on the line above, so it is the only click
            // handler. When its button is checked, it stores the position and sets the group title
            // in BaseActivity.
            myButton.setOnClickListener(v -> {
                        RadioButton rb = (RadioButton) v;
                        if (rb.isChecked()) {
                            setSelectedGroup(v.getId());
                            setGroupTitle(group.getTitle()); // in BaseActivity
                        }

                    }
            );
            i++;
        }
        for (i = 0; i < facilitatorGroups.size(); i++) {
            groups.add(facilitatorGroups.get(i).getTitle());
        }
        ArrayAdapter<String> groupsAdapter =
            new ArrayAdapter<String>(
                this,
                R.layout.spinner_item_group, groups){
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        fontChange.replaceFonts(v);
                    return v;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v =super.getDropDownView(position, convertView, parent);
                    fontChange.replaceFonts(v);
                    return v;
                }
        };

        groupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void confirmCreateGroup(View view) {
        Intent i = new Intent(this, ActConfirmCreateGroup.class);
        startActivity(i);
    }

    public void deleteGroups(View view) {
        Intent i = new Intent(this, ActManageGroups.class);
        startActivity(i);
    }
    public void radioClick(View view) {
        setRadioListener();
    }

    /**
     * Stores the chosen group's number and sets browse to "0" in the info record. It makes sure a
     * progress record exists, then finishes this screen. NEW_TASK with CLEAR_TASK makes ActHome
     * the root of a new task, so the earlier screens are no longer reachable with back.
     */
    public void loginGroup(View view) {
        int groupNum = getSelectedGroup();
        Group group = facilitatorGroups.get(groupNum);
        Db db = new Db(this);
        db.info.updateGroupNo(group.getGroupNo());
        db.info.updateBrowse("0");
        updateProgress(db, group);
        db.close();
        setGroupTitle(group.getTitle()); // in BaseActivity
        finish();
        Intent i = new Intent(this, ActHome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    private void updateProgress(Db db, Group group) {
        // For every entry except the facilitator-only one, a group with no progress yet gets a
        // first record. That record points at the first unit and that unit's first module, and all
        // three date fields are "0".
        if (!group.getGroupNo().equals(Group.FACILITATOR_NO)) {
            Progress lastProgress = db.progress.getLast(group.getGroupNo());
            if (lastProgress == null) {
                String date = "0";
                lastProgress = new Progress(group.getGroupNo(),
                        db.unit.getFirst(),
                        db.module.getFirst(db.unit.getFirst()),date,date,date);
                db.progress.add(lastProgress);
            }
        }
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void editFacilitatorProfile(View view) {
        Intent i = new Intent(this, ActUpdateFacilitatorProfile.class);
        startActivity(i);
    }
}
