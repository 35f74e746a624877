/*
 * Main screen for a facilitator or a selected group. It reads the stored group and facilitator
 * numbers from Db and labels and shows buttons according to the mode. Facilitator-only mode is a
 * groupNo equal to Group.FACILITATOR_NO, empty or "0"; any other value is group mode. Clicks go to
 * lessons, meetings, profiles, group selection and the dashboard. onCreate must run setupActionBar
 * before setupLanguage and setListeners, because both read the groupNo field it sets. Each
 * onResume registers a network callback that can reveal the dashboard and rereads the group, and
 * onPause unregisters it; onCreate and onRestart queue two network-bound upload jobs.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.curriculum.ActUnit;
import com.ralnelin.pelrirex.activity.dashboard.ActDashboard;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.activity.group.ActProfile;
import com.ralnelin.pelrirex.activity.group.ActUpdateFacilitatorProfile;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.activity.services.SyncGroupData;
import com.ralnelin.pelrirex.activity.services.SyncMeetingData;
import com.ralnelin.pelrirex.connect.retrofit.ConLesson;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.NetworkManager;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.DetectDebug;
import com.ralnelin.pelrirex.util.FacilitatorId;
import com.ralnelin.pelrirex.util.Utils;

import java.util.List;

import io.fabric.sdk.android.Fabric;

/**
 * ActHome <br>
 * This Activity is the main navigation hub for a Facilitator/Group
 * <p>
 * Restarts itself when the language has changed and schedules the data sync jobs
 * <p>
 */

public class ActHome extends BaseActivity {

    /**
     * Home-screen buttons: setupActionBar hides btnDashboard or btnLessons depending on the mode,
     * and setupLanguage sets their text.
     */
    private Button btnChangeGroup;
    private Button btnLessons;
    private Button btnStartMeeting;
    private Button btnDashboard;
    private Button btnGroupProfile;

    /**
     * Created and registered in initNetworkCallback only on Lollipop and later; it stays null on
     * older versions, where removeNetworkCallback skips unregistering.
     */
    private ConnectivityManager.NetworkCallback netWorkCallback;
    private NetworkManager networkManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * groupNo and facilitatorID are reloaded from Db by every setupActionBar call, and the click
     * listeners read these fields at click time rather than capturing their values.
     */
    private String groupNo;
    private String facilitatorID;
    private String TAG = "ActHome";
    /**
     * Language captured by setupLanguage; onRestart compares the stored language against it to
     * decide whether to restart.
     */
    private String curLanguage;
    /**
     * Kept as a field, so when the group lookup in setupActionBar fails the toolbar keeps the
     * previous title (null on the first call).
     */
    String title;

    private AppCompatButton btnHome, btnResources, btnCheckList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);     // View template and Gui trigger events initialisation
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setSupportActionBar(toolbar);
        // Views must be bound before setupActionBar, which changes their visibility.
        bindViews();
        setupActionBar();

        setSupportActionBar(toolbar);
        // setupLanguage depends on groupNo having been loaded by setupActionBar above, so these
        // calls cannot be swapped.
        setupLanguage();
        setListeners();

        ConLesson.updateProgress(this);
        setUpActionBar(false, false, android.R.color.transparent);

        scheduleJob();

    }

    private void setupActionBar() {
        Db db = new Db(this);

        groupNo = db.info.get().getGroupNo();
        facilitatorID = db.info.get().getFacilitatorNo();

        // Runs after groupNo is read because logUser attaches it to crash reports.
        if (!DetectDebug.isDebug()) {
            logUser();
        }

        // For example, groupNo "0" gives the title "Facilitator Only" and hides the dashboard,
        // while groupNo "12" looks up that group's title and hides the lessons button instead.
        if (groupNo.equals(Group.FACILITATOR_NO) || groupNo.equals("") || groupNo.equals("0")) {
            title = "Facilitator Only";

            btnDashboard.setVisibility(View.GONE);
        } else {
            // If the lookup or getTitle throws, the exception is swallowed: title keeps its
            // previous value and btnLessons stays visible.
            try {
                Group group = db.group.get(groupNo);

                title = group.getTitle();
                btnLessons.setVisibility(View.GONE);
            } catch (Exception ex) {

            }
        }
        // Closed before the toolbar calls, which only use the title already read.
        db.close();

        getSupportActionBar().setTitle(title);
        setToolbarTitle(title, null);
        setActivityTitle(title, true);
    }


    private void configureBottomNavigation(int activeTab) {    // Here we configure the bottom navigation elements
        Db db = new Db(this);
        String curLanguage = db.info.get().getLanguage();
        btnHome.setText(db.title_lang.getTitle(db.menu.getTitleNo("9"),curLanguage));

        // Android Jelly Bean Or Over
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.changeNavigationButtonActive(
                    new AppCompatButton[]
                            {
                                    btnHome,
                                    btnResources,
                                    btnCheckList
                            }, activeTab);
        }

        btnResources.setText(db.title_lang.getTitle(db.menu.getTitleNo("7"),curLanguage));
        btnCheckList.setText(db.title_lang.getTitle(db.menu.getTitleNo("23"),curLanguage));

        btnResources.setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), ActResources.class)));

        btnCheckList.setOnClickListener(view -> {
            if (new Db(getBaseContext()).info.get().getMeetingMessage().equals("1")) {
                startActivity(new Intent(getApplicationContext(), ActMeeting.class));
            } else {
                startActivity(new Intent(getApplicationContext(), ActMeetingMsg.class));
            }
        });

        db.close();
    }

    /**
     * Enables crash reporting through Fabric once per process and tags reports with the group
     * number and the device id from FacilitatorId.
     */
    public void logUser() {
        // If not debug add crashlytics
        Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build());
        Crashlytics crashlyticsKit = crashlyticsBuilder.build();

        // Initialize Fabric with crashlytics enabled.
        if (!Fabric.isInitialized())
            Fabric.with(this, crashlyticsKit);

        // Set user info on crash logs
        Crashlytics.setUserEmail("Group: " + groupNo);
        Crashlytics.setUserIdentifier("IMEI: " + FacilitatorId.getFacID(this));
    }

    @Override
    protected void onResume() {
        super.setNavigationParentIndex(0);
        super.onResume();

        // Builds networkManager and registers a fresh callback on every resume, pairing with the
        // unregister in onPause; networkManager must exist before isConnected is called below.
        initNetworkCallback();

        if (networkManager.isConnected()) {
            configureUIOnline();
        } else {
            configureUIOffline();
        }

        // Writes each of the facilitator's groups to the log at error level.
        Db db = new Db(this);
        String parentId = db.info.get().getFacilitatorNo();

        List<Group> groups = db.group.getAllFacilitator(parentId);

        for (Group group : groups) {
            Log.e("GROUP", group.getTitle() + "  " + group.getGroupNo() + " ");
        }
        db.close();

        // Runs after the connectivity setup. It re-reads groupNo, so coming back from group
        // selection shows the new group's title.
        setupActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the callback registered in onResume, so the online and offline handlers are
        // not called while the activity is paused.
        removeNetworkCallback();
    }

    private void configureUIOffline() {

    }

    private void configureUIOnline() {
        // The network callback may run this after setupActionBar, so facilitator-only mode keeps
        // the dashboard hidden here too.
        if (!(groupNo.equals(Group.FACILITATOR_NO) || groupNo.equals("") || groupNo.equals("0")))
            btnDashboard.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        btnGroupProfile = findViewById(R.id.btnGroupProfile);
        btnChangeGroup = findViewById(R.id.btnChangeGroup);
        btnStartMeeting = findViewById(R.id.btnStartMeeting);
        btnLessons = findViewById(R.id.btnLessons);
        btnDashboard = findViewById(R.id.btnDashboard);
    }

    private void initNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Connectivity callbacks arrive off the main thread, so each UI change is posted with
            // runOnUiThread.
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

            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Transport types added to one request are alternatives, so a Wi-Fi, cellular or
                // Ethernet network each qualifies.
                NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).build();
                connectivityManager.registerNetworkCallback(networkRequest, netWorkCallback);
            }
        }
        // Created on every API level, since onResume calls isConnected even where no callback was
        // registered.
        networkManager = new NetworkManager(getApplicationContext());
    }
    private void removeNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (connectivityManager != null)) {
            connectivityManager.unregisterNetworkCallback(netWorkCallback);
        }
    }

    private void setupLanguage() {
        Db db = new Db(getApplicationContext());

        curLanguage = db.info.get().getLanguage();

        // Facilitator-only mode uses menu keys "177" and "6" and group mode uses "5" and "4". Each
        // key maps through db.menu to a title number and then through db.title_lang to text in
        // curLanguage.
        if (groupNo.equals(Group.FACILITATOR_NO) || groupNo.equals("") || groupNo.equals("0")) {
            btnGroupProfile.setText(db.title_lang.getTitle(db.menu.getTitleNo("177"), curLanguage));
            btnStartMeeting.setText(db.title_lang.getTitle(db.menu.getTitleNo("6"), curLanguage));
        } else {
            btnStartMeeting.setText(db.title_lang.getTitle(db.menu.getTitleNo("5"), curLanguage));
            btnGroupProfile.setText(db.title_lang.getTitle(db.menu.getTitleNo("4"), curLanguage));
        }

        btnChangeGroup.setText(db.title_lang.getTitle(db.menu.getTitleNo("88"), curLanguage));
        btnLessons.setText(db.title_lang.getTitle(db.menu.getTitleNo("6"), curLanguage));
        btnDashboard.setText(db.title_lang.getTitle(db.menu.getTitleNo("148"), curLanguage));

        db.close();
    }

    private void setListeners() {
        btnGroupProfile.setOnClickListener(view -> {
            // Opens the facilitator's profile editor in facilitator-only mode and the group
            // profile otherwise.
            if (groupNo.equals(Group.FACILITATOR_NO) || groupNo.equals("") || groupNo.equals("0")) {
                startActivity(new Intent(getApplicationContext(), ActUpdateFacilitatorProfile.class));
            } else {
                startActivity(new Intent(getApplicationContext(), ActProfile.class));
            }
        });

        btnChangeGroup.setOnClickListener(view -> {
            changeGroup();
        });

        btnLessons.setOnClickListener(view -> {
            Db db = new Db(ActHome.this);

            // The browse flag "1" is written only when groupNo equals Group.FACILITATOR_NO; other
            // values open the units without changing it.
            if (groupNo.equals(Group.FACILITATOR_NO)) {
                db.info.updateBrowse("1");
            }

            db.close();

            startActivity(new Intent(getApplicationContext(), ActUnit.class));
        });

        btnStartMeeting.setOnClickListener(view -> {

            Db db = new Db(getBaseContext());
            // groupNo is read when the button is clicked, so it reflects the value set by the
            // latest setupActionBar call. In facilitator-only mode the button is labelled as
            // lessons (setupLanguage) and opens them.
            if (groupNo.equals(Group.FACILITATOR_NO) || groupNo.equals("") || groupNo.equals("0")) {
                db.info.updateBrowse("1");
                startActivity(new Intent(getApplicationContext(), ActUnit.class));
            }else if(db.info.get().getMeetingMessage().equals("1")){//Move to meeting inside lesson
                startActivity(new Intent(getApplicationContext(), ActMeeting.class));
            }else {
                startActivity(new Intent(getApplicationContext(), ActMeetingMsg.class));
            }
            db.close();
        });

        btnDashboard.setOnClickListener(view -> {
            // Passes the ids loaded by the latest setupActionBar call as extras.
            Intent intent = ActDashboard.Companion.newInstance(ActHome.this);
            intent.putExtra("facilitatorID", facilitatorID);
            intent.putExtra("groupNo", groupNo);
            startActivity(intent);
        });
    }


    /**
     * Clears local data through Db.delete and rebuilds it with Db.onCreate, then returns to
     * language selection and finishes so back navigation cannot reach this screen.
     */
    public void logoutGroup() {
        Db db = new Db(getApplicationContext());
        db.delete(db.getWritableDatabase());
        db.onCreate(db.getWritableDatabase());
        db.close();
        Toast.makeText(getApplicationContext(), "Group logged out", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), ActLang.class));
        finish();
    }

    /**
     * Group selection happens in ActFacilitator; when this screen resumes, onResume rereads
     * groupNo so the title follows the new group.
     */
    private void changeGroup() {
        Db db = new Db(ActHome.this);
        db.close();
        // Go to group select
        startActivity(new Intent(ActHome.this, ActFacilitator.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Db db = new Db(getApplicationContext());

        // curLanguage was set by setupLanguage in onCreate, so a different stored value means the
        // language changed while this screen was stopped.
        String lang = db.info.get().getLanguage();
        // If the language has changed restart the activity to load language based text
        if (!lang.equals(curLanguage)) {
            LanguageHelper.restartActivity(ActHome.this);
        }
        db.close();
        // Jobs are queued again on every restart; because of setReplaceCurrent(false), a pending
        // job with the same tag is kept.
        scheduleJob();
    }

    /**
     * Queues two upload jobs that run once any network is available; mustSchedule throws instead
     * of returning a result code if the dispatcher cannot schedule them.
     */
    private void scheduleJob() {
        // Create a new dispatcher using the Google Play driver.
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));

        Job meetingJob = dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(SyncMeetingData.class)
                // uniquely identifies the job
                .setTag("upload-meeting-data")
                .setConstraints(
                        Constraint.ON_ANY_NETWORK
                )
                // don't overwrite an existing job with the same tag
                .setReplaceCurrent(false)
                .build();

        Job groupJob = dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(SyncGroupData.class)
                // uniquely identifies the job
                .setTag("upload-group-data")
                .setConstraints(
                        Constraint.ON_ANY_NETWORK
                )
                // don't overwrite an existing job with the same tag
                .setReplaceCurrent(false)
                .build();

        dispatcher.mustSchedule(meetingJob);
        dispatcher.mustSchedule(groupJob);

    }
}
