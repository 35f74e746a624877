/*
 * Shows a group's profile (title, male and female counts, location) read from the local Db, with
 * labels looked up in the stored language, and offers an edit button that opens ActUpdateProfile
 * for the same group. The group number comes from the intent's "group" extra when there are
 * extras, otherwise from the stored info record, and update() fills the text views from it.
 * onResume registers a connectivity callback and sets the edit button from NetworkManager's
 * current state, showing it online and hiding it offline; onPause unregisters the callback. On
 * restart the views are refreshed, and the activity is restarted if the stored language changed
 * since creation.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.NetworkManager;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

public class ActProfile extends BaseActivity {

    SharedPreferences sharedPreferences;
    private TextView tvTitle, tvLocation, tvMales, tvFemales;
    /**
     * curLanguage is captured once in onCreate; update() uses it for label lookups and onRestart
     * compares the stored language against it.
     */
    private String curLanguage, group_no;
    private View fab;
    private NetworkManager networkManager;
    /**
     * Kept in a field so removeNetworkCallback unregisters the same instance that
     * initNetworkCallback registered.
     */
    private ConnectivityManager.NetworkCallback netWorkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //initialize database
        Db db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();
        // The menu key "4" is mapped to a title number, then to the text in the current language.
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("4"),curLanguage), false);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        tvTitle = findViewById(R.id.txtTitle);
        tvMales = findViewById(R.id.txtmales);
        tvFemales = findViewById(R.id.txtfemales);
        tvLocation = findViewById(R.id.txtlocation);

        //use the group passed in the intent, otherwise the stored one
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            group_no = extras.getString("group");
        }
        else
            group_no = db.info.get().getGroupNo();
        // This Db is closed before update(), which opens and closes its own instance.
        db.close();
        // Must run after the text views are found and group_no is set, since update() reads both.
        update();
        fab = findViewById(R.id.fab_edit);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActUpdateProfile.class);
                // Passing group_no makes the editor load the same group shown here, not the stored
                // default.
                intent.putExtra("group",group_no);
                startActivity(intent);
            }
        });
        ManageFooter.setUp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep one callback per resume; this call also
        // creates networkManager, which the next line needs.
        initNetworkCallback();
        // Sets the button from the current state; later changes arrive through the callback.
        if (networkManager.isConnected()) {
            configureUIOnline();
        }
        else
            configureUIOffline();
    }

    /*
     * Network Callback - Listen for changes in the network state
     */
    private void initNetworkCallback() {
        // The callback is only used on Lollipop and above; on older versions the button keeps the
        // state set in onResume.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            netWorkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Network callbacks arrive off the main thread, so the visibility change is
                    // posted to the UI thread.
                    runOnUiThread(() -> {
                        configureUIOffline();
                    });
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    runOnUiThread(() -> {
                        configureUIOnline();
                    });
                }
            };

            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Several transport types in one request match a network using any of them.
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                        .build();
                cm.registerNetworkCallback(networkRequest, netWorkCallback);
            }
        }
        networkManager = new NetworkManager(getApplicationContext());
    }

    /*
     * Remove Network Callback
     * */
    private void removeNetworkCallback() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the same version check as registration, so unregistering is only attempted where a
        // callback could have been registered.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && cm != null) {
            cm.unregisterNetworkCallback(netWorkCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeNetworkCallback();
    }

    private void configureUIOnline() {
        fab.setVisibility(View.VISIBLE);
    }

    private void configureUIOffline() {
        fab.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        // Refreshes the views, since ActUpdateProfile may have changed the group record while this
        // activity was stopped.
        super.onRestart();
        update();
        Db db = new Db(getApplicationContext());
        // A language changed elsewhere restarts the activity so every label is rebuilt in the new
        // language.
        if (!db.info.get().getLanguage().equals(curLanguage)) {
            LanguageHelper.restartActivity(this);
        }
        db.close();
    }

    public void update() {
        Db db = new Db(getApplicationContext());
        String title, location;
        String males, females;
        // Each getter re-reads the group record by group_no; the four values come from four
        // lookups.
        title = db.group.get(group_no).getTitle();
        males = db.group.get(group_no).getNoMales();
        females = db.group.get(group_no).getNoFemales();
        location = db.group.get(group_no).getLocation();

        // Group number "-1" marks Facilitator Only mode, so the activity closes with a message
        // instead of showing a profile.
        if(group_no.equals("-1")) {
            finish();
            Toast.makeText(this, "Group Profile not available in Facilitator Only mode", Toast.LENGTH_SHORT).show();
        }
        else {
            // An empty title shows a placeholder rather than a label with nothing after it.
            if(title.equals("")){
                tvTitle.setText("No title set");
            }else{
                // Label keys are "65" title, "68" males, "67" females and "66" location, the same
                // keys ActUpdateProfile uses for its hints.
                tvTitle.setText(Html.fromHtml("<b>" + db.title_lang.getTitle(db.menu.getTitleNo("65"), curLanguage) + ": </b>")+title);
            }

            tvMales.setText(Html.fromHtml( db.title_lang.getTitle(db.menu.getTitleNo("68"), curLanguage)) + ": " + males );
            tvFemales.setText(Html.fromHtml("<b>" + db.title_lang.getTitle(db.menu.getTitleNo("67"), curLanguage) + ": </b>") +females);
            tvLocation.setText(db.title_lang.getTitle(db.menu.getTitleNo("66"), curLanguage) + ": " + location);
            db.close();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under "group_no" so a recreated activity keeps showing the same group.
        if (group_no != null)
            outState.putString("group_no", group_no);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so a restored value replaces the one read from the intent for
        // later update() calls such as in onRestart.
        if (savedInstanceState.containsKey("group_no"))
            group_no = savedInstanceState.getString("group_no");
        super.onRestoreInstanceState(savedInstanceState);
    }
}
