/*
 * Checks the group dashboard, a figure's history and the editing of past figures against both the
 * server and local data. Three meetings are written straight into the database, then either
 * uploaded by running Host's services or left local with the network off. The dashboard and
 * history RecyclerViews are read as strings, with each indicator image mapped to up, down or
 * equal. An edit goes from a dashboard row to ActMeetingData, through its edit button to
 * ActMeetingDataEdit, a pencil dialog and the submit confirmation. The edit screen's result is
 * handed to the history with receiveResult, since the test starts that screen itself. Loading and
 * posting run in the background, so most checks poll with Host.waitFor.
 */
package com.ralnelin.pelrirex.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Meeting;
import com.self_help_group_velnorel_one_hen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** Jobs J17 (group dashboard), J18 (a figure's history) and J19 (correcting past figures). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * DAY is one day in milliseconds; FIRST is the base time in milliseconds to which each
     * meeting's day offset is added.
     */
    private static final long DAY = 86_400_000L, FIRST = 1_700_000_000_000L;
    /** Three meetings a week apart (attendees, savings, loans made, value of loans), stored out of order. */
    private static final int[][] MEETINGS = {{14, 1500, 3, 800, 7}, {15, 2000, 3, 600, 14}, {10, 1000, 2, 500, 0}};
    /** 8 men and 12 women; attendance is the mean over all meetings (13) against the mean before the last (12). */
    private static final List<String> ROWS = Arrays.asList("Membership size 20 equal", "Average attendance 13 up",
            "Total savings 2000 up", "Total number of loans made 3 equal", "Value of loans 600 down");

    @Test
    public void dashboardShowsTheFiguresTheServerComputes() {
        ActHome home = groupHome();
        storeMeetings();
        // The upload runs only when the scheduled job is run; the wait lasts until the server
        // holds all three meetings.
        Host.runServices(); // the SyncMeetingData job ActHome scheduled
        assertTrue(Host.waitFor(() -> Host.serverState().getAsJsonArray("meetings").size() == 3, 10000));
        assertEquals(ROWS, rows(dashboard(home)));
    }

    @Test
    public void offlineDashboardShowsTheSameFromTheLocalMeetings() {
        ActHome home = groupHome();
        storeMeetings();
        // With the network off the figures come from the local meetings; the server's empty list
        // below shows that nothing was uploaded.
        Host.network(false);
        assertEquals(ROWS, rows(dashboard(home)));
        assertEquals(0, Host.serverState().getAsJsonArray("meetings").size());
    }

    @Test
    public void aRowOpensItsHistoryAsTableAndChart() {
        Activity history = savingsHistory();
        // Newest first: 2000 is up on 1500, 1500 up on 1000, and the oldest, 1000, has nothing
        // before it and shows equal.
        assertEquals(Arrays.asList("2000 up", "1500 up", "1000 equal"), table(history));
        assertEquals("2000", Host.text(history, R.id.txtTotal));

        ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.idle();
        BarChart chart = history.findViewById(R.id.barChart);
        BarDataSet bars = (BarDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        assertEquals(2000f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(1000f, bars.getEntryForIndex(2).getY(), 0f);
    }

    @Test
    public void anEditedValueIsPostedAndFetchedAgain() {
        Activity history = savingsHistory();
        Activity edit = editScreen(history);
        // Table row 2 is the second newest meeting, since row 0 is the title row; its savings are
        // 1500.
        AlertDialog dialog = pencil(edit, 2);
        assertEquals("1500", ((TextView) dialog.findViewById(R.id.inpData)).getText().toString());
        enter(dialog, "1700");
        submit(edit);
        assertTrue(Host.waitFor(edit::isFinishing, 10000));

        // The history started the edit screen for a result, but the test opened that screen
        // itself, so the result is delivered by hand.
        shadowOf(history).receiveResult(shadowOf(history).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Host.waitFor(() -> table(history).equals(Arrays.asList("2000 up", "1700 up", "1000 equal")), 10000));
        // The meeting with 14 attendees has day offset 7; the server's date is its end time in
        // seconds, (FIRST + 7 * DAY) / 1000, not the stored meeting date.
        JsonObject second = meetingWith(14); // the second meeting: only its savings changed
        assertEquals(1700, second.get("saving").getAsInt());
        assertEquals((FIRST + 7 * DAY) / 1000, second.get("date").getAsLong());
    }

    /** The phone turned while the confirmation is open: it comes back, and confirming still posts the edit. */
    @Test
    public void confirmationOutlivesARotation() {
        Activity history = savingsHistory();
        Host.click(history, R.id.fabEdit);
        // Built with its own controller so that recreate can stand for the turn of the phone.
        ActivityController<ActMeetingDataEdit> edit = Robolectric.buildActivity(ActMeetingDataEdit.class,
                shadowOf(history).peekNextStartedActivityForResult().intent).setup();
        Host.idle();
        enter(pencil(edit.get(), 2), "1700");
        Host.click(edit.get(), R.id.btnSubmit);
        // After recreate the confirmation dialog is expected to be shown again, as the latest
        // dialog.
        edit.recreate();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(Host.waitFor(edit.get()::isFinishing, 10000));
        assertEquals(1700, meetingWith(14).get("saving").getAsInt());
    }

    @Test
    public void emptyValueKeepsTheDialogAndNoChangeIsRefused() {
        // Row 1 is the newest meeting; an empty value with the positive button must leave the
        // dialog open.
        Activity edit = editScreen(savingsHistory());
        AlertDialog dialog = pencil(edit, 1);
        enter(dialog, "");
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Submitting with no value changed gives the toast and keeps the screen open.
        submit(edit);
        assertTrue(Host.waitFor(() -> "No data edit".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anEditedMemberCountIsPostedAndFetchedAgain() {
        // Row 0 of the dashboard is membership; each history row shows women and men with their
        // own indicators.
        Activity history = history(0);
        List<String> before = Arrays.asList("12 equal 8 equal", "12 equal 8 equal", "12 equal 8 equal");
        assertTrue(Host.waitFor(() -> members(history).equals(before), 10000));
        Activity edit = editScreen(history);
        // The first indicator in a membership row belongs to the women's column; row 1 is the
        // newest meeting.
        AlertDialog dialog = pencil(edit, 1, R.id.imgMeetingFirstIndicator); // the newest meeting's women
        assertEquals("12", ((TextView) dialog.findViewById(R.id.inpData)).getText().toString());
        enter(dialog, "13");
        submit(edit);
        assertTrue(Host.waitFor(edit::isFinishing, 10000));

        shadowOf(history).receiveResult(shadowOf(history).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Host.waitFor(() -> members(history).equals(Arrays.asList("13 up 8 equal", "12 equal 8 equal",
                "12 equal 8 equal")), 10000));
        // Attendees 15 marks the newest meeting, which now has 13 women; the meeting with 14 keeps
        // 12.
        assertEquals(13, meetingWith(15).get("females").getAsInt());
        assertEquals(12, meetingWith(14).get("females").getAsInt());
    }

    /** The history's answer has not come (the server is out of reach): the edit button opens nothing. */
    @Test
    public void editBeforeTheHistoryHasComeOpensNothing() {
        RecyclerView rows = uploadedDashboard();
        String url = System.getProperty("server.url");
        // The server URL is pointed at a port with no listener, so the history request fails.
        System.setProperty("server.url", "http://127.0.0.1:9/selfhelp/");
        int toasts = ShadowToast.shownToastCount();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity history = Host.next();
        // The failed request shows a toast; waiting for the count to rise shows the failure was
        // handled before pressing edit.
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000));
        Host.click(history, R.id.fabEdit);
        // No screen is started while the history has not arrived.
        assertNull(shadowOf(history).getNextStartedActivity());
        System.setProperty("server.url", url);
    }

    // ---------------------------------------------------------------- the way there

    /** First run, a group of 8 men and 12 women created online, logged in to: the home screen. */
    private static ActHome groupHome() {
        return (ActHome) Host.newGroupHome("Tumaini", "Moshi", "12", "8");
    }

    /** The three meetings as the meeting screen stores them (TbMeetings), not yet uploaded. */
    private static void storeMeetings() {
        Db db = Host.db();
        for (int[] m : MEETINGS) {
            Meeting meeting = new Meeting();
            // Each meeting copies the group and facilitator numbers from the info row, so it
            // belongs to the logged-in group.
            meeting.setGROUP_NO(db.info.get().getGroupNo());
            meeting.setFACILITATOR(db.info.get().getFacilitatorNo());
            meeting.setATTENDEES("" + m[0]);
            meeting.setTOTAL_SAVINGS("" + m[1]);
            meeting.setTOTAL_LOANS("" + m[2]);
            meeting.setTOTAL_OUTSTANDING_LOANS("" + m[3]);
            meeting.setSESSION_FEEDBACK("1");
            // Marked not uploaded so the sync job sends it.
            meeting.setUPLOADED("false");
            // The meeting date is the current time in seconds for all three; they differ only in
            // their end time, in milliseconds.
            meeting.setMEETING_DATE(System.currentTimeMillis() / 1000);
            meeting.setMEETING_END("" + (FIRST + m[4] * DAY));
            db.meetings.add(meeting);
        }
        // Closes the database after writing the three meetings.
        db.close();
    }

    private static Activity dashboard(ActHome home) {
        Host.click(home, R.id.btnDashboard);
        Activity dashboard = Host.next();
        assertEquals(ActDashboard.class, dashboard.getClass());
        assertEquals(2, ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabCount());
        RecyclerView list = dashboard.findViewById(R.id.rcvDashboard);
        // Waits until all five rows exist and the last has a view holder, so rows can read every
        // row.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null, 10000));
        return dashboard;
    }

    private static Activity savingsHistory() {
        Activity history = history(2);
        // Three table rows means all three meetings have arrived.
        assertTrue(Host.waitFor(() -> table(history).size() == 3, 10000));
        return history;
    }

    /** The dashboard's rows once the meetings are uploaded. */
    private static RecyclerView uploadedDashboard() {
        ActHome home = groupHome();
        storeMeetings();
        Host.runServices();
        assertTrue(Host.waitFor(() -> Host.serverState().getAsJsonArray("meetings").size() == 3, 10000));
        return dashboard(home).findViewById(R.id.rcvDashboard);
    }

    /** Uploaded meetings, the dashboard, then one of its rows (0 membership, 2 savings). */
    private static Activity history(int row) {
        RecyclerView rows = uploadedDashboard();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity history = Host.next();
        assertEquals(ActMeetingData.class, history.getClass());
        return history;
    }

    private static Activity editScreen(Activity history) {
        Host.click(history, R.id.fabEdit);
        // peek leaves the intent queued, so the tests can still take it later with
        // getNextStartedActivityForResult when handing back the result.
        Intent intent = shadowOf(history).peekNextStartedActivityForResult().intent;
        Activity edit = Host.open(intent);
        assertEquals(ActMeetingDataEdit.class, edit.getClass());
        return edit;
    }

    /** Taps the pencil of a table row (1 = newest) and returns the value dialog it opens. */
    private static AlertDialog pencil(Activity edit, int row) {
        return pencil(edit, row, R.id.imgMeetingIndicatorGeneric);
    }

    private static AlertDialog pencil(Activity edit, int row, int pencil) {
        RecyclerView list = edit.findViewById(R.id.rcvDashboard);
        // The row index counts the title row as 0; the pencil id picks which column's pencil is
        // pressed.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(pencil).performClick();
        Host.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(AlertDialog dialog, String value) {
        ((TextView) dialog.findViewById(R.id.inpData)).setText(value);
        // The positive button applies the value; an empty value keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static void submit(Activity edit) {
        Host.click(edit, R.id.btnSubmit);
        // The submit press opens a confirmation dialog whose confirm button makes the post.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        Host.idle();
    }

    /** Each dashboard row as title, figure and indicator. */
    private static List<String> rows(Activity dashboard) {
        RecyclerView list = dashboard.findViewById(R.id.rcvDashboard);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Title, figure and arrow joined by spaces, as in ROWS.
            out.add(((TextView) row.findViewById(R.id.txtDashboardTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtDashboardNumber)).getText() + " "
                    + arrow(row.findViewById(R.id.imgDashboardIndicator)));
        }
        return out;
    }

    /** The history table's rows (under its title row) as value and indicator. */
    private static List<String> table(Activity history) {
        return historyRows(history, v -> ((TextView) v.findViewById(R.id.txtSavings)).getText() + " "
                + arrow(v.findViewById(R.id.imgMeetingIndicatorGeneric)));
    }

    /** The membership table's rows as women and men, each with its indicator. */
    private static List<String> members(Activity history) {
        return historyRows(history, v -> ((TextView) v.findViewById(R.id.txtFirstData)).getText() + " "
                + arrow(v.findViewById(R.id.imgMeetingFirstIndicator)) + " "
                + ((TextView) v.findViewById(R.id.txtSecondData)).getText() + " "
                + arrow(v.findViewById(R.id.imgMeetingSecondIndicator)));
    }

    /** Each row of a history table under its title row, read by {@code row}; empty while not all are laid out. */
    private static List<String> historyRows(Activity history, Function<View, String> row) {
        List<String> out = new ArrayList<>();
        RecyclerView list = history.findViewById(R.id.rcvDashboard);
        // While the list or its adapter is not yet set, returns an empty list so a waitFor keeps
        // polling.
        if (list == null || list.getAdapter() == null) return out;
        // Starts at 1 to skip the title row; a missing view holder returns an empty list rather
        // than a partial one.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) return new ArrayList<>();
            out.add(row.apply(h.itemView));
        }
        return out;
    }

    private static String arrow(ImageView image) {
        // Maps the drawable's source resource to a word; any other drawable gives "?".
        int id = shadowOf(image.getDrawable()).getCreatedFromResId();
        return id == R.drawable.ic_arrow_up ? "up" : id == R.drawable.ic_arrow_down ? "down" : id == R.drawable.ic_equal ? "equal" : "?";
    }

    private static JsonObject meetingWith(int attendees) {
        JsonArray meetings = Host.serverState().getAsJsonArray("meetings");
        for (JsonElement e : meetings)
            if (e.getAsJsonObject().get("attendees").getAsInt() == attendees) return e.getAsJsonObject();
        throw new AssertionError("no meeting of " + attendees + " attendees in " + meetings);
    }
}
