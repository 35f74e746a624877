/*
 * Exercises the group and facilitator screens under Robolectric: logging in to a group or to
 * facilitator only, creating, deleting and editing groups, and the facilitator profile. Each case
 * covers the server reachable, turned off, or answering with refusals or errors. Setup goes
 * through Host helpers such as facilitator, createGroup and login, which return the screen the
 * user lands on, so calls can be nested. Outcomes are checked in three places: screen texts and
 * views, local Db tables, and the server's data read through Host.serverState or the app's own
 * Retrofit client. Tests that break the server connection change the server.url system property
 * and set it back afterwards, and a static group title is cleared before each test.
 */
package com.ralnelin.pelrirex.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.curriculum.ActUnit;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.self_help_group_velnorel_one_hen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs J3 (log in to a group or facilitator only), J4 (create), J5 (delete), J6 (group profile), J7 (facilitator profile). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Before
    public void freshProcess() {
        // Without this, a group title left by an earlier test would show in the next one.
        BaseActivity.setGroupTitle(null); // a static: each test starts as a new process would
    }

    @Test
    public void j3LogsInToAGroupOrFacilitatorOnly() {
        // createGroup returns the facilitator screen, so the second call adds Beta after Alpha.
        Activity fac = Host.createGroup(Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4"), "Beta", "Riverside", "7", "3");
        // Facilitator only always comes first; groups follow newest first.
        assertEquals(List.of("Facilitator only", "Beta", "Alpha"), radios(fac)); // newest first

        Activity home = Host.login(fac, "Beta");
        assertEquals(ActHome.class, home.getClass());
        String beta = Host.db().info.get().getGroupNo();
        assertEquals("Beta", Host.db().group.get(beta).getTitle());
        // Logging in to a group points its progress at the first unit.
        assertEquals(Host.db().unit.getFirst(), Host.db().progress.getLast(beta).getUnitNo());
        assertEquals("Beta", Host.text(home, R.id.action_bar_title));
        assertTrue(Host.texts(home).containsAll(List.of("Start meeting", "Dashboard", "Group profile", "Change group", "Home", "Checklist")));
        assertFalse(Host.texts(home).contains("Lessons"));
        // the drawer opens from the toolbar's right button
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Host.click(home, R.id.rightToggle);
        // The drawer slides open over several frames, so they are drawn before checking that it is
        // open.
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals("Settings", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).getTitle().toString());

        Host.click(home, R.id.btnChangeGroup);
        // The change-group screen is the next one; choosing facilitator only stores group_no "-1",
        // which has no progress row.
        home = Host.login(Host.next(), "Facilitator only");
        assertEquals("-1", Host.db().info.get().getGroupNo());
        assertNull(Host.db().progress.getLast("-1"));
        List<String> texts = Host.texts(home);
        assertTrue(texts.containsAll(List.of("Facilitator Only", "Lessons", "Facilitator profile")));
        assertFalse(texts.contains("Dashboard") || texts.contains("Checklist"));
    }

    @Test
    public void j4CreatesGroupsOnlineAndOffline() {
        Activity fac = Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4");
        Group alpha = local("Alpha");
        assertEquals("Hilltop", alpha.getLocation());
        // The server's first group must carry the locally stored number as its id.
        JsonObject held = Host.serverState().getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(alpha.getGroupNo(), held.get("id").getAsString());
        assertEquals("Alpha", held.get("title").getAsString());
        assertEquals("Hilltop", held.get("locationTitle").getAsString());
        assertEquals(6, held.get("females").getAsInt());

        // Offline, the group is kept locally with date_added "cached" and the server still holds
        // only one group.
        Host.network(false);
        Host.createGroup(fac, "Gamma", "Lakeside", "5", "5");
        assertEquals("cached", local("Gamma").getDateAdded());
        assertEquals(2, Host.db().group.getAllFacilitator(facilitatorNo()).size());
        assertEquals(1, Host.serverState().getAsJsonArray("groups").size());
    }

    @Test
    public void j5DeletesAGroupHereAndAtTheServer() {
        Activity fac = Host.createGroup(Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4"), "Beta", "Riverside", "7", "3");
        Host.click(fac, R.id.btnManageGroups);
        Activity manage = Host.next();
        // The row is found among the list's laid-out children.
        row(manage, "Beta").findViewById(R.id.imgdelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // After the delete the manage screen finishes and a new one starts with the updated list.
        Activity again = Host.next();
        assertTrue(manage.isFinishing());
        assertTrue(Host.texts(again).contains("Alpha"));
        assertFalse(Host.texts(again).contains("Beta"));
        assertEquals(1, Host.db().group.getAllFacilitator(facilitatorNo()).size());
        // The server delete is asynchronous, so the test polls until only one group remains there.
        assertTrue(Host.waitFor(() -> serverGroups().size() == 1, 20000));
        assertEquals("Alpha", serverGroups().get(0).getTitle());
    }

    @Test
    public void j6EditsTheGroupProfile() {
        Activity home = Host.login(Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4"), "Alpha");
        Host.click(home, R.id.btnGroupProfile);
        // Opened through its own controller so the lifecycle can be cycled below to reload the
        // profile.
        ActivityController<ActProfile> profile = open(Host.nextIntent(), ActProfile.class);
        assertTrue(Host.texts(profile.get()).contains("Location: Hilltop"));
        assertEquals("Alpha", Host.text(profile.get(), R.id.action_bar_title));
        assertEquals("Group profile", Host.text(profile.get(), R.id.action_bar_subtitle));
        Host.click(profile.get(), R.id.fab_edit);
        Activity edit = Host.next();
        // fillGroup takes name, location, women, men: 8 women and 2 men here.
        Host.fillGroup(edit, "Alpha Savers", "Hilltop", "8", "2");
        Host.click(edit, R.id.menu_save);
        assertTrue(Host.waitFor(edit::isFinishing, 20000));
        assertEquals("Group profile updated", ShadowToast.getTextOfLatestToast());

        // Cycling the profile back to resume makes it show the updated values.
        profile.pause().stop().restart().start().resume();
        List<String> texts = Host.texts(profile.get());
        assertTrue(texts.toString(), texts.containsAll(List.of("Group name: Alpha Savers", "Number of men: 2", "Number of women: 8")));
        Group row = Host.db().group.get(Host.db().info.get().getGroupNo());
        assertEquals("Alpha Savers", row.getTitle());
        assertEquals("2", row.getNoMales());
        // The server's group model is a different class from the local one, hence the full name.
        com.ralnelin.pelrirex.objects.Group held = serverGroups().get(0);
        assertEquals("Alpha Savers", held.getTitle());
        assertEquals("2", held.getMales());
        assertEquals("8", held.getFemales());
    }

    @Test
    public void j7SavesTheFacilitatorProfile() {
        Activity fac = Host.facilitator();
        Host.click(fac, R.id.btnEditProfile);
        Activity edit = Host.next();
        // The profile is loaded from the server; the IMEI field filled with the device id shows it
        // has arrived.
        assertTrue(Host.waitFor(() -> Host.text(edit, R.id.inpIMEI).equals(Host.DEVICE_ID), 20000));
        assertEquals("0", Host.text(edit, R.id.inpGroups));
        set(edit, R.id.inpName, "Amina");
        set(edit, R.id.inpLocation, "Hilltop");
        set(edit, R.id.inpEmail, "amina@example.org");
        set(edit, R.id.inpPhone, "0700000001");
        Host.click(edit, R.id.menu_save);
        assertTrue(Host.waitFor(edit::isFinishing, 20000));

        // Reopening shows the values saved at the server, not those left in the form.
        Host.click(fac, R.id.btnEditProfile);
        Activity again = Host.next();
        assertTrue(Host.waitFor(() -> Host.text(again, R.id.inpName).equals("Amina"), 20000));
        assertEquals("amina@example.org", Host.text(again, R.id.inpEmail));
        assertEquals("0700000001", Host.text(again, R.id.inpPhone));
        assertEquals("Hilltop", Host.text(again, R.id.inpLocation));
    }

    /** With the server out of reach the facilitator profile says so and gives its buttons back, on opening and on saving. */
    @Test
    public void facilitatorProfileWithoutTheServerSaysSo() {
        Activity fac = Host.facilitator();
        // The server URL is pointed at a port with no listener, so loading and saving both fail.
        System.setProperty("server.url", "http://127.0.0.1:9/selfhelp/");
        Host.click(fac, R.id.btnEditProfile);
        Activity edit = Host.next();
        assertTrue(Host.waitFor(() -> "Unable to retrieve profile information".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // After the failed load, the save button is usable again.
        assertTrue(edit.findViewById(R.id.btnSaveMeeting).isEnabled());
        set(edit, R.id.inpName, "Amina");
        Host.click(edit, R.id.menu_save);
        assertTrue(Host.waitFor(() -> "Unable to save profile information".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(edit.findViewById(R.id.btnSaveMeeting).isEnabled() && edit.findViewById(R.id.btnCancel).isEnabled());
        assertFalse(edit.isFinishing());
    }

    /** Facilitator-only home: before a group is chosen its Lessons button opens the lessons; online it keeps the dashboard hidden. */
    @Test
    public void facilitatorOnlyHomeKeepsItsButtons() {
        Activity fac = Host.facilitator();
        // Before any group is chosen, Home leads to a home screen whose start button reads Lessons
        // and leads to ActUnit.
        Host.click(fac, R.id.btnHome);
        Activity home = Host.next();
        assertEquals(ActHome.class, home.getClass());
        assertEquals("Lessons", Host.text(home, R.id.btnStartMeeting));
        Host.click(home, R.id.btnStartMeeting);
        // Only the started intent's target is checked; the unit screen is not launched.
        assertEquals(ActUnit.class.getName(), Host.nextIntent().getComponent().getClassName());

        // Logging in as facilitator only gives a new home screen whose network callbacks are run
        // below.
        home = Host.login(fac, "Facilitator only");
        // Android reports the current network to a callback as soon as it is registered
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each registered callback receives the active network, so the home screen reacts as it
        // would on a device.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        Host.idle();
        assertEquals(View.GONE, home.findViewById(R.id.btnDashboard).getVisibility());
    }

    /** Before any group is chosen (group_no "0") no meeting can be started from the bottom bar. */
    @Test
    public void noChecklistBeforeAGroupIsChosen() {
        Activity fac = Host.facilitator();
        // group_no "0" means no group chosen yet, and the checklist button stays hidden.
        assertEquals("0", Host.db().info.get().getGroupNo());
        assertEquals(View.GONE, fac.findViewById(R.id.btncheckList).getVisibility());
    }

    /** The create and edit forms keep their empty-field checks and stay open. */
    @Test
    public void emptyFieldsShowTheirMessages() {
        Activity fac = Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4");
        Host.click(fac, R.id.btnCreateGroup);
        // btnCreateGroup is pressed on the facilitator screen and again on the screen it opens,
        // which leads to the form.
        Host.click(Host.next(), R.id.btnCreateGroup);
        Activity form = Host.next();
        // A location of only a space counts as empty, like the empty women field; the name is
        // filled and has no error.
        Host.fillGroup(form, "Delta", " ", "", "3");
        Host.click(form, R.id.btnCreateGroup);
        assertEquals("This field is required", error(form, R.id.input_layout_location));
        assertEquals("This field is required", error(form, R.id.input_layout_females));
        assertNull(error(form, R.id.input_layout_name));
        // No screen starts, and the group count stays at the one made before.
        assertNull(Host.nextIntent());
        assertEquals(1, Host.db().group.getAllFacilitator(facilitatorNo()).size());

        Activity home = Host.login(fac, "Alpha");
        Host.click(home, R.id.btnGroupProfile);
        Host.click(Host.next(), R.id.fab_edit);
        Activity edit = Host.next();
        set(edit, R.id.etGroupName, "");
        Host.click(edit, R.id.menu_save);
        assertEquals("Some fields are missing", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The server still holds the old title, so nothing was posted.
        assertEquals(1, serverGroups().size());
        assertEquals("Alpha", serverGroups().get(0).getTitle());
    }

    /** The server refuses a new group: the progress dialog closes and the form stays for another try. */
    @Test
    public void refusedCreateClosesItsProgressDialog() throws Exception {
        Activity fac = Host.facilitator();
        Host.click(fac, R.id.btnCreateGroup);
        Host.click(Host.next(), R.id.btnCreateGroup);
        Activity form = Host.next();
        Host.fillGroup(form, "Delta", "Hilltop", "3", "3");
        // The URL is saved first and put back after the refusing server stops, since the requests
        // in between go to that server.
        String url = System.getProperty("server.url");
        HttpServer refusing = Host.refusingServer();
        Host.click(form, R.id.btnCreateGroup);
        // The progress dialog is the latest dialog just after the press; the refusal must close
        // it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.waitFor(() -> !progress.isShowing(), 10000));
        refusing.stop(0);
        System.setProperty("server.url", url);
        assertFalse(form.isFinishing());
        // The refused group is not stored locally.
        assertNull(local("Delta"));
    }

    /** A group created offline has a 13-digit number the server never knew: deleting it stays local. */
    @Test
    public void deletesAGroupCreatedOffline() {
        Activity fac = Host.facilitator();
        // Offline creation gives the group a locally made number that the server never received.
        Host.network(false);
        fac = Host.createGroup(fac, "Gamma", "Lakeside", "5", "5");
        Host.click(fac, R.id.btnManageGroups);
        row(Host.next(), "Gamma").findViewById(R.id.imgdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(Host.db().group.getAllFacilitator(facilitatorNo()).isEmpty());
        // With its only group gone, the new manage screen shows the no-groups text.
        assertTrue(Host.texts(Host.next()).contains(RuntimeEnvironment.getApplication().getString(R.string.scr_no_groups)));
    }

    /** The server answers the delete with an error status (no body): the group goes here all the same. */
    @Test
    public void deleteGoesOnWhenTheServerAnswersAnError() {
        Activity fac = Host.createGroup(Host.facilitator(), "Alpha", "Hilltop", "6", "4");
        Host.click(fac, R.id.btnManageGroups);
        Activity manage = Host.next();
        String url = System.getProperty("server.url");
        // A path the server does not know gives an error status with no body.
        System.setProperty("server.url", url + "missing/"); // a path the server does not know: 404
        row(manage, "Alpha").findViewById(R.id.imgdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is never true makes waitFor simply run the loop for two seconds so the
        // answer is handled.
        Host.waitFor(() -> false, 2000); // the answer lands on the main thread
        System.setProperty("server.url", url);
        assertTrue(Host.db().group.getAllFacilitator(facilitatorNo()).isEmpty());
        assertTrue(Host.texts(Host.next()).contains(RuntimeEnvironment.getApplication().getString(R.string.scr_no_groups)));
    }

    /** More groups than the screen holds: rows scrolled into view show their own group and delete that one. */
    @Test
    public void scrolledRowsShowAndDeleteTheirOwnGroup() {
        Activity fac = Host.facilitator();
        // Twenty groups numbered 101 to 120, titled "Group 1" to "Group 20", with dates rising
        // with i so Group 20 is shown first.
        for (int i = 1; i <= 20; i++) // as the groups sync stores them, newest first on screen
            Host.db().group.add(new Group("" + (100 + i), facilitatorNo(), "", "", "1", "1", "Group " + i, "", "0", "0",
                    String.format("2024-01-%02d", i), ""));
        Host.click(fac, R.id.btnManageGroups);
        Activity manage = Host.next();
        ListView list = manage.findViewById(R.id.list_groups);
        // Scrolling to the end and back to the middle makes the list reuse row views, which must
        // then show their new group.
        list.setSelection(19); // to the end, then back to the middle on the rows let go on the way
        frames(manage);
        list.setSelection(10);
        frames(manage);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Each visible row's title must match the adapter item at that position.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(((Group) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getTitle(),
                    ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        row(manage, "Group 10").findViewById(R.id.imgdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(local("Group 10"));
        // Only Group 10 is deleted, leaving 19.
        assertEquals(19, Host.db().group.getAllFacilitator(facilitatorNo()).size());
    }

    /** The server refuses an edit of a group it does not hold (created offline, not yet uploaded): nothing is saved. */
    @Test
    public void refusedGroupEditKeepsTheOldValues() {
        Activity fac = Host.facilitator();
        // The group is made offline, then the network comes back, so the edit reaches a server
        // that does not hold it.
        Host.network(false);
        fac = Host.createGroup(fac, "Gamma", "Lakeside", "5", "5");
        Host.network(true);
        Host.click(fac, R.id.btnManageGroups);
        row(Host.next(), "Gamma").findViewById(R.id.imgedit).performClick();
        Activity profile = Host.next();
        Host.click(profile, R.id.fab_edit);
        Activity edit = Host.next();
        set(edit, R.id.etGroupName, "Gamma Two");
        Host.click(edit, R.id.menu_save);
        // The refusal shows the connection toast and the edit screen stays open.
        assertTrue(Host.waitFor(() -> "Unable to connect".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(edit.isFinishing());
        assertNotNull(local("Gamma"));
        // The old name is kept locally and the new one is not saved.
        assertNull(local("Gamma Two"));
    }

    // ------------------------------------------------------------------ helpers

    /** Draws a second of frames, as the screen would, so the drawer's slide runs to its end. */
    private static void frames(Activity a) {
        // A 1x1 bitmap is enough to draw into; 60 frames of 16 ms make 960 ms, about one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the decor view each frame lets the drawer's slide advance.
            a.getWindow().getDecorView().draw(canvas);
        }
        Host.idle();
    }

    /** ActManageGroups' row showing this group. */
    private static View row(Activity manage, String title) {
        // Only rows currently laid out are searched; a group scrolled out of view raises an
        // AssertionError.
        ListView list = manage.findViewById(R.id.list_groups);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(title)) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    private static Group local(String title) {
        // Null when no local group of this facilitator has that title.
        for (Group g : Host.db().group.getAllFacilitator(facilitatorNo())) if (g.getTitle().equals(title)) return g;
        return null;
    }

    private static List<String> radios(Activity fac) {
        RadioGroup group = fac.findViewById(R.id.rdgGroup);
        List<String> out = new ArrayList<>();
        // The radio group's children are read in screen order.
        for (int i = 0; i < group.getChildCount(); i++) out.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return out;
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        // Null when the field has no error.
        return e == null ? null : e.toString();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> cls) {
        // Fails unless the intent targets this class, before the activity is built and idled.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        Host.idle();
        return c;
    }

    /** The stand-in's next groups list for this facilitator, through the app's own client. */
    private static List<com.ralnelin.pelrirex.objects.Group> serverGroups() {
        // blockingFirst waits for the first answer; the groups come from the server, not the local
        // database.
        return RetrofitClient.getClientWithConverter().create(AppEndPoints.class)
                .getGroups(facilitatorNo(), "develop").blockingFirst().getData();
    }

    private static String facilitatorNo() {
        // The facilitator number is read from the info row each time it is needed.
        return Host.db().info.get().getFacilitatorNo();
    }
}
