/*
 * Base activity that wraps each subclass layout in a drawer layout with a toolbar, a right-hand
 * navigation drawer and a bottom button bar. setContentView drives the setup: it inflates
 * home_layout, puts the subclass layout into content_frame, installs the toolbar as the action
 * bar, then setupDrawer fills the drawer with translated labels and language entries read from Db.
 * onResume builds the bottom bar from the static navigationParentIndex, which subclasses set
 * through setNavigationParentIndex. The static groupTitle decides whether setActivityTitle shows
 * the group as the title and the activity name as the subtitle. Picking a language stores it in Db
 * and restarts the activity so every text is reloaded.
 */
package com.ralnelin.pelrirex.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.AboutApplication;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.ActMeeting;
import com.ralnelin.pelrirex.activity.ActMeetingMsg;
import com.ralnelin.pelrirex.activity.HelpActivity;
import com.ralnelin.pelrirex.activity.SettingsActivity;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.util.Utils;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /* Restarts the given activity with a fade transition */
    public static void restartActivity(AppCompatActivity activity) {
        // Reusing the current intent gives the restarted activity the same extras. Finishing
        // before starting replaces this instance, and overridePendingTransition swaps the default
        // animation for fades.
        final Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Static, so the title stays in force across all BaseActivity subclasses until it is set
     * again, and setActivityTitle reads it.
     */
    public static void setGroupTitle(String title) {
        groupTitle = title;
    }

    public static String getGroupTitle() {
        return groupTitle;
    }

    private static String groupTitle;
    /**
     * Shared by all instances and 0 until set, so onResume builds the bar with index 0 unless a
     * subclass calls setNavigationParentIndex; a value of -1 skips the bar setup.
     */
    private static int navigationParentIndex;
    public String activityTitle;
    public DrawerLayout drawer;
    public String TAG = "BaseActivity";
    protected LinearLayout bottomNavigation;
    protected DrawerLayout fullView;
    protected TextView titleTextView, subtitleTextView;
    protected Toolbar toolbar;
    protected AppCompatButton btnResources;
    protected AppCompatButton btnCheckList;
    protected AppCompatButton btnHome;
    /* Toolbar button that toggles the right-hand drawer */
    private ImageButton rightToggle;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        // This call installs the subclass layout directly, and the later call with fullView
        // replaces it, so the views that remain on screen come from the second inflation inside
        // content_frame.
        super.setContentView(layoutResID);

        // Inflate the drawer layout and place the activity layout in its content frame
        fullView = (DrawerLayout) getLayoutInflater().inflate(R.layout.home_layout, null);

        FrameLayout container = fullView.findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResID, container, true);
        // Must run before the findViewById calls below, because the toolbar, drawer and bottom bar
        // live in home_layout, not in the subclass layout.
        super.setContentView(fullView);


        toolbar = findViewById(R.id.toolbar);

        // setActivityTitle uses these two views with no null check, so they must be found here
        // before it is called.
        titleTextView = toolbar.findViewById(com.google.android.material.R.id.action_bar_title);
        subtitleTextView = toolbar.findViewById(com.google.android.material.R.id.action_bar_subtitle);
        setSupportActionBar(toolbar);

        // Must be bound before setupDrawer, which attaches the click listener that opens and
        // closes the right-hand drawer.
        rightToggle = toolbar.findViewById(R.id.rightToggle);

        setupDrawer();

        bindBottomNavigation();

        // Bind the controls
        btnResources = fullView.findViewById(R.id.btnResources);
        // The bottom buttons are looked up last; configureBottomNavigation in onResume skips the
        // whole bar if any of them is null.
        btnCheckList = fullView.findViewById(R.id.btncheckList);
        btnHome = fullView.findViewById(R.id.btnHome);
        bottomNavigation = fullView.findViewById(R.id.footer);
    }

    /**
     * Wires the hamburger toggle on the left and the rightToggle button on the right to the
     * drawer, then fills the NavigationView with language entries and translated labels and routes
     * its item clicks.
     */
    private void setupDrawer() {
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        rightToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
        // Sets the hamburger icon to match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);

        if (navigationView != null) {
            addLanguageItems(navigationView);
        }
        // Each label is found by a menu number ("96" settings, "98" help, "97" about) through
        // db.menu.getTitleNo, then translated into the stored language; db is closed only after
        // all three are set.
        Db db = new Db(getApplicationContext());
        String selectedLang = db.info.get().getLanguage();

        navigationView.getMenu().findItem(R.id.nav_settings).setTitle(db
                .title_lang.getTitle(db.menu.getTitleNo("96"), selectedLang));
        navigationView.getMenu().findItem(R.id.nav_help).setTitle(db
                .title_lang.getTitle(db.menu.getTitleNo("98"), selectedLang));
        navigationView.getMenu().findItem(R.id.nav_about).setTitle(db
                .title_lang.getTitle(db.menu.getTitleNo("97"), selectedLang));
        db.close();

        // The three fixed ids open settings, help or about. Any other id is a language number
        // added by addLanguageItems and is passed on to changeLanguage.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                int itemId = item.getItemId();
                if (itemId == R.id.nav_settings) {
                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                } else if (itemId == R.id.nav_help) {
                    startActivity(new Intent(getApplicationContext(), HelpActivity.class));
                } else if (itemId == R.id.nav_about) {
                    startActivity(new Intent(getApplicationContext(), AboutApplication.class));
                } else {
                    // Every branch passes the item id unchanged, so an entry with id 2 stores
                    // language "2".
                    if (item.getItemId() == 1) {
                        changeLanguage(item.getItemId());

                    } else if (item.getItemId() == 2) {
                        changeLanguage(item.getItemId());
                    } else if (item.getItemId() == 3) {
                        changeLanguage(item.getItemId());
                    } else {
                        changeLanguage(item.getItemId());
                    }
                }

                // Runs after every choice, including a language change that has already called
                // restartActivity.
                drawer.closeDrawer(GravityCompat.END); // Close drawer
                return true;
            }
        });


    }

    /**
     * Stores the id as a string, so 3 becomes "3", then restarts the activity so every text is
     * read again in the new language.
     */
    private void changeLanguage(int itemId) {
        Db db = new Db(getApplicationContext());
        db.info.updateLanguage("" + itemId);
        db.close();
        restartActivity(this);
    }

    /**
     * Adds a submenu titled by menu number "100" with one entry per stored language. The entry's
     * item id is the parsed language number, which is how the click handler gets the language
     * back. Any exception is swallowed, leaving the submenu only partly built.
     */
    private void addLanguageItems(NavigationView navigationView) {
        try {
            Db db = new Db(getApplicationContext());
            String selectedLang = db.info.get().getLanguage();
            SubMenu subMenu = navigationView.getMenu().addSubMenu(db
                    .title_lang.getTitle(db.menu.getTitleNo("100"), selectedLang));
            List<Language> languages = db.language.getAll();
            for (Language lang : languages) {
                // parseInt throws on a language number that is not numeric; the catch below
                // absorbs it and stops the loop at that entry.
                subMenu.add(Menu.NONE, Integer.parseInt(lang.getLanguageNo()), Menu.NONE, lang
                        .getTitle()).setIcon(R.drawable.ic_translate_white_24dp);
            }
            db.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Scans every group, including the "-1" placeholder added by getGroups. The last match wins,
     * and null is returned when nothing matches; getGroupName("-1") gives the translated title for
     * menu number "56".
     */
    public String getGroupName(String group) {
        String groupName = null;
        List<Group> groups = getGroups();
        for (Group groupObj : groups) {
            if (groupObj.getGroupNo().equals(group)) {
                groupName = groupObj.getTitle();
            }
        }
        return groupName;
    }

    /**
     * Loads the groups of the stored facilitator and puts a placeholder with group number "-1",
     * titled from menu number "56", in front of them.
     */
    private List<Group> getGroups() {
        Db db = new Db(getApplicationContext());
        String selectedLang = db.info.get().getLanguage();
        String facNo = db.info.get().getFacilitatorNo();
        List<Group> groups = db.group.getAllFacilitator(facNo);
        String newTitleNo = db.menu.getTitleNo("56");
        String newTitle = db.title_lang.getTitle(newTitleNo, selectedLang);
        Group group = new Group();
        group.setGroupNo("-1");
        group.setTitle(newTitle);
        // Index 0 puts the placeholder first, which requires the list returned by
        // getAllFacilitator to accept insertions.
        groups.add(0, group);
        db.close();
        return groups;
    }

    /**
     * A user counts as logged in when the stored group number is neither null, -1 nor 0 (none chosen yet).
     */
    private Boolean userIsLogged() {
        Db db = new Db(getApplicationContext());
        // The || short-circuits, so equals runs only on a non-null number; "5" counts as logged
        // in, while "0" does not.
        Boolean isLogged = !(db.info.get().getGroupNo() == null || db
                .info.get().getGroupNo().equals("-1") || db.info.get().getGroupNo().equals("0"));
        db.close();
        return isLogged;
    }

    /**
     * Turns the stored language number into its display title through db.language.
     */
    private String getLanguage() {
        Db db = new Db(getApplicationContext());
        String selectedLang = db.info.get().getLanguage();
        String language = db.language.get(selectedLang).getTitle();
        db.close();
        return language;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated here; returning true still lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The about action is consumed without doing anything, and the up/home button finishes the
        // activity rather than starting a parent.
        if (itemId == R.id.action_openRight) {
            drawer.openDrawer(GravityCompat.END);
            return true;
        }

        if (itemId == R.id.actionAbout) {
            return true;
        }

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected boolean useToolbar() {
        return true;
    }

    /**
     * Uses the back arrow as the up indicator, except for ActWelcome, matched by simple class
     * name, which gets the launcher icon instead.
     */
    public void setUpActionBar(boolean actionHome, boolean displayHomeAsUp, int icon) {
        getSupportActionBar().setHomeButtonEnabled(actionHome);
        getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp);
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        if (getClass().getSimpleName().equals("ActWelcome")) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes whichever drawer is open, checking the left one before the right, and
        // leaves the activity only when neither is open.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This activity-level handler only closes the left drawer; the NavigationView set up in
     * setupDrawer routes its clicks through its own listener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Running on every resume makes the button texts follow a language change and the
        // checklist visibility follow the login state.
        configureBottomNavigation(getNavigationParentIndex());

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void hideBottomNavigation() {
        // bottomNavigation is bound in setContentView, so this and showBottomNavigation need that
        // call to have run first.
        bottomNavigation.setVisibility(View.GONE);
    }

    protected void showBottomNavigation() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    private void configureBottomNavigation(int navigationParentIndex) {
        // Only configure the bottom bar when its buttons exist and a parent index is set
        if (btnResources != null && btnCheckList != null && btnHome != null && navigationParentIndex != -1) {

            Db db = new Db(this);
            String selectedLanguage = db.info.get().getLanguage();
            btnHome.setText(db.title_lang.getTitle(db.menu.getTitleNo("9"), selectedLanguage));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The buttons go in the order home, resources, checklist along with the index;
                // below Jelly Bean this call is skipped.
                Utils.changeNavigationButtonActive(new AppCompatButton[]{btnHome, btnResources, btnCheckList}, navigationParentIndex);
            }
            btnResources.setText(db.title_lang.getTitle(db.menu.getTitleNo("7"), selectedLanguage));
            // userIsLogged opens its own Db while this one is still open; the checklist button is
            // visible only for a logged-in group.
            btnCheckList.setVisibility(userIsLogged() ? View.VISIBLE : View.GONE);
            btnCheckList.setText(db.title_lang.getTitle(db.menu.getTitleNo("111"), selectedLanguage));

            btnResources.setOnClickListener(v -> {
                Intent i = new Intent(getApplicationContext(), ActResources.class);
                // CLEAR_TOP removes activities above an existing ActResources in the task, so
                // repeated taps do not pile up copies.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            });

            btnCheckList.setOnClickListener(v -> {
                // The flag is read again on each tap: exactly "1" opens ActMeeting, any other
                // value opens ActMeetingMsg, and a null message makes equals throw.
                String mmMsg = new Db(getBaseContext()).info.get().getMeetingMessage();


                if (mmMsg.equals("1")){
                    Intent i = new Intent(getApplicationContext(), ActMeeting.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }else {
                    Intent i = new Intent(getApplicationContext(), ActMeetingMsg.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });

            btnHome.setOnClickListener(v -> {
                Intent i = new Intent(getApplicationContext(), ActHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            });
            // Only the checklist listener needs a Db later, and it opens its own at tap time, so
            // closing this one does not affect the listeners.
            db.close();
        }

    }

    private void bindBottomNavigation() {

        FrameLayout content = fullView.findViewById(R.id.content_frame);


    }


    public void setToolbarTitle(String title, Drawable drawable) {
        // toolbar is null until setContentView has run, and then this method does nothing.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
            toolbar.setNavigationIcon(drawable);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            setSupportActionBar(toolbar);
        }
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle, Boolean hideSubtitle) {
        // With a group title set, the group becomes the main title and activityTitle goes into the
        // subtitle unless hideSubtitle is true. Without one, activityTitle is the main title and
        // the subtitle is hidden. The parameter shadows the field, so getActivityTitle is not
        // changed by this call, and a null hideSubtitle throws on unboxing.
        if (groupTitle != null) {
            setActivityGroup(groupTitle);
            if (!hideSubtitle) {
                if (subtitleTextView.getVisibility() == View.GONE) {
                    subtitleTextView.setVisibility(View.VISIBLE);
                }
                subtitleTextView.setText(activityTitle);
            } else {
                subtitleTextView.setVisibility(View.GONE);
            }
        } else {
            if (titleTextView.getVisibility() == View.GONE) {
                titleTextView.setVisibility(View.VISIBLE);
            }
            titleTextView.setText(activityTitle);
            subtitleTextView.setVisibility(View.GONE);
        }


    }

    private void setActivityGroup(String group) {
        titleTextView.setText(group);
    }

    public int getNavigationParentIndex() {
        return navigationParentIndex;
    }

    public void setNavigationParentIndex(int navigationParentIndex) {
        // Writes the static field, so the index holds for every BaseActivity until the next call;
        // onResume reads it.
        BaseActivity.navigationParentIndex = navigationParentIndex;
    }

}
