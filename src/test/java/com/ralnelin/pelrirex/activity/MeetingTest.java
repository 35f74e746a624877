/*
 * Drives the meeting screens the way a user would, then checks what the local database holds and
 * what the test server received. The flow starts from a group's home screen, passes the optional
 * message screen, fills the meeting checklist, the figures dialog, a photo and an end date, then
 * ends the meeting. Upload is checked by starting the scheduled services and polling the server
 * state. The helpers at the bottom share one path: openFigures finds the dialog by its tag, enter
 * and figures fill it, and save clicks its button and lets queued work run. The static upload flag
 * on SyncMeetingData is read by reflection, reset before each test and awaited after it.
 */
package com.ralnelin.pelrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.services.SyncMeetingData;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Meeting;
import com.ralnelin.pelrirex.dialog.DialogMeetingData;
import com.self_help_group_velnorel_one_hen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Jobs J8 (run a group meeting) and J26 (background upload), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /** A fresh app process: Robolectric keeps the app's statics between tests, Android would not. */
    @Before
    public void freshProcess() throws Exception {
        // Clears the shared upload flag, so a value of true left by an earlier test cannot make
        // this test look as if an upload is already under way.
        uploading().set(false);
    }

    /** Lets the last upload answers land, so no upload pass stays under way for the tests after these. */
    @After
    public void uploadsLand() throws Exception {
        AtomicBoolean busy = uploading();
        // The result is ignored: a pass still running after 5000 ms does not fail the test, it
        // only stops the wait.
        Host.waitFor(() -> !busy.get(), 5000);
    }

    /**
     * Reads a private static field by reflection; get(null) works because the field is static. The
     * live AtomicBoolean is returned, so callers see later changes. Renaming the field makes this
     * throw NoSuchFieldException.
     */
    private static AtomicBoolean uploading() throws Exception {
        Field f = SyncMeetingData.class.getDeclaredField("inProgress");
        f.setAccessible(true);
        return (AtomicBoolean) f.get(null);
    }

    @Test
    public void twoMeetingsAreStoredThenUploadedByTheScheduledJob() {
        Activity home = Host.newGroupHome("Abay", "Bahir Dar", "7", "4");
        // The group number filters both the local rows and the server's meetings below.
        String groupNo = Host.db().info.get().getGroupNo();

        Host.click(home, R.id.btnStartMeeting);
        Activity msg = Host.next();
        assertEquals(ActMeetingMsg.class, msg.getClass());
        ((CheckBox) msg.findViewById(R.id.cbkShow)).setChecked(true);
        Host.click(msg, R.id.btnContinue);
        Activity meeting = Host.next();
        assertTrue(Host.text(meeting, R.id.tv_desc_metric2).contains("11"));
        // Leaving mid-meeting is refused: a toast titled by menu "39" appears and the activity
        // does not finish.
        meeting.onBackPressed();
        assertEquals(title("39"), ShadowToast.getTextOfLatestToast());
        assertFalse(meeting.isFinishing());
        // Each id is clicked once; a click toggles the item, so listing an id twice would leave it
        // unticked.
        tick(meeting, R.id.cbkCircleUp, R.id.cbkRecord, R.id.cbkLoans);
        figures(meeting, "9", "1200", "3", "450", R.id.btn_good);
        photo(meeting, Color.BLUE);
        ((DatePicker) meeting.findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
        Host.click(meeting, R.id.btnEndMeeting);
        // Ending the meeting shows the title of menu "23", then returns to ActHome.
        assertEquals(title("23"), ShadowToast.getTextOfLatestToast());
        home = Host.next();
        assertEquals(ActHome.class, home.getClass());

        // the Checklist button now skips the message; the checklist starts empty
        Host.click(home, R.id.btncheckList);
        meeting = Host.next();
        assertEquals(ActMeeting.class, meeting.getClass());
        assertFalse(((CheckedTextView) meeting.findViewById(R.id.cbkCircleUp)).isChecked());
        tick(meeting, R.id.cbkOpening, R.id.cbkNew, R.id.cbkSign);
        figures(meeting, "10", "1500", "2", "300", R.id.btn_bad);
        photo(meeting, Color.RED);
        ((DatePicker) meeting.findViewById(R.id.datePicker)).updateDate(2024, 3, 2);
        Host.click(meeting, R.id.btnEndMeeting);
        Host.next();

        // The assertions rely on the rows coming back in the order the meetings were ended.
        List<Meeting> rows = Host.db().meetings.getListByGroupName(groupNo);
        assertEquals(2, rows.size());
        // The feedback value is the code of the button pressed: btn_good was stored as "3" here,
        // and btn_bad as "1" for the second row.
        check(rows.get(0), "9", "1200", "3", "450", "3", 2024, 2, 5);
        assertTrue(rows.get(0).isCIRCLE_UP() && rows.get(0).isRECORD_SAVINGS());
        // "new_loans" holds the "new loans" tick; the "loans" tick has no column (S6 gives no wrong value)
        assertFalse(rows.get(0).isOPENING_CEREMONY() || rows.get(0).isNEW_LOANS() || rows.get(0).isSIGN_BOOK());
        check(rows.get(1), "10", "1500", "2", "300", "1", 2024, 3, 2);
        assertTrue(rows.get(1).isOPENING_CEREMONY() && rows.get(1).isNEW_LOANS() && rows.get(1).isSIGN_BOOK());
        assertFalse(rows.get(1).isCIRCLE_UP() || rows.get(1).isRECORD_SAVINGS());
        // The photos differ in colour (blue, then red), so their stored images must differ.
        assertNotEquals(rows.get(0).getMEETING_MINUTES_IMAGES(), rows.get(1).getMEETING_MINUTES_IMAGES());

        // the job ActHome scheduled sends both and marks them
        assertTrue(Host.runServices() > 0);
        assertTrue(Host.waitFor(() -> serverMeetings(groupNo).size() == 2, 10000));
        // Index 1 assumes the server keeps meetings in arrival order, matching the local row
        // order.
        JsonObject sent = serverMeetings(groupNo).get(1).getAsJsonObject();
        assertEquals(1500, sent.get("total_saving").getAsInt());
        // The end time goes out as the same millisecond string that is stored locally.
        assertEquals(rows.get(1).getMEETING_END(), sent.get("meeting_end").getAsString());
        assertTrue(sent.get("has_minutes").getAsBoolean());
        // the photo goes out on one line: a line break inside a JSON string makes the text unreadable
        assertFalse(sent.get("meeting_minutes").getAsString().contains("\n"));
        // Once the server has both meetings, no local meeting rows remain.
        assertEquals(0, Host.db().meetings.getAll().size());
    }

    @Test
    public void groupCreatedOfflineReachesTheServerOnceOnlineWithItsMeetings() {
        Host.click(Host.firstRun(), R.id.btnContinue);
        // The network is off before the group is made, so the group can only be stored locally
        // under a temporary number.
        Host.network(false);
        Activity home = Host.login(Host.createGroup(Host.next(), "Tesfa", "Bahir Dar", "6", "5"), "Tesfa");
        // Kept so the test can tell when the server's number replaces it.
        String temp = Host.db().info.get().getGroupNo();
        Host.click(home, R.id.btnStartMeeting);
        Host.click(Host.next(), R.id.btnContinue);
        Activity meeting = Host.next();
        figures(meeting, "8", "700", "1", "100", R.id.btn_ave);
        Host.click(meeting, R.id.btnEndMeeting);
        Host.next();

        // the jobs wait for a network
        assertEquals(0, Host.runServices());
        assertEquals(1, Host.db().group.getCached().size());
        Host.network(true);
        assertTrue(Host.runServices() > 0);
        // Polls until the stored group number differs from the temporary one, which shows the
        // server has assigned its own.
        assertTrue(Host.waitFor(() -> !Host.db().info.get().getGroupNo().equals(temp), 10000));
        String id = Host.db().info.get().getGroupNo();
        JsonObject group = Host.serverState().getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(id, group.get("id").getAsString());
        assertEquals("Tesfa", group.get("title").getAsString());
        assertEquals("Bahir Dar", group.get("locationTitle").getAsString());
        assertEquals("Tesfa", Host.db().group.get(id).getTitle());
        assertEquals(0, Host.db().group.getCached().size());
        // The meeting was moved from the temporary group number to the server's number, not
        // copied.
        assertEquals(0, Host.db().meetings.getListByGroupName(temp).size());
        assertEquals(1, Host.db().meetings.getListByGroupName(id).size());
        assertTrue(Host.waitFor(() -> serverMeetings(id).size() == 1, 10000));
    }

    @Test
    public void meetingsLeftByAFailedOrRefusedUploadAreSentByTheNextRun() throws Exception {
        // Two meetings are ended straight away, so two rows wait for upload.
        Activity home = endMeeting(endMeeting(Host.newGroupHome("Selam", "Bahir Dar", "6", "6")));
        String groupNo = Host.db().info.get().getGroupNo();
        // Kept so the real server address can be restored for the last part.
        String url = System.getProperty("server.url");
        // No upload succeeds at this address, so the wait below confirms that both rows survive a
        // failed pass.
        System.setProperty("server.url", "http://127.0.0.1:9/selfhelp/");
        Host.runServices();
        assertTrue(Host.waitFor(() -> Host.db().meetings.getAll().size() == 2, 10000));

        // a server that answers {"success":false}: the meetings stay to be sent
        HttpServer refusing = Host.refusingServer();
        // Returning to ActHome schedules the upload job again, since each run above has been used
        // up.
        Host.click(home, R.id.btnHome);
        Host.next();
        Host.runServices();
        AtomicBoolean busy = uploading();
        // Waits for the pass to finish before stopping the server, so the refusal is read and not
        // a dropped connection.
        assertTrue(Host.waitFor(() -> !busy.get(), 10000));
        refusing.stop(0);
        assertEquals(2, Host.db().meetings.getAll().size());

        System.setProperty("server.url", url);
        Host.click(home, R.id.btnHome);
        Host.next();
        // Android's part, as Host.runServices: the job stays started until its answers are in
        ShadowService job = null;
        // Drains every started service, and only SyncMeetingData is created and started by hand,
        // so its shadow can be checked.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(SyncMeetingData.class.getName()))
                job = shadowOf(Robolectric.buildService(SyncMeetingData.class, i).create().startCommand(0, 1).get());
        // Right after starting, the service has not stopped itself, because its upload runs in the
        // background.
        assertFalse(job.isStoppedBySelf());
        assertTrue(Host.waitFor(() -> serverMeetings(groupNo).size() == 2, 10000));
        // It stops itself only after the server's answers are in.
        assertTrue(Host.waitFor(job::isStoppedBySelf, 5000));
    }

    @Test
    public void meetingsAreStoredAfterTheUpdateFromVersion56() {
        Activity home = endMeeting(Host.newGroupHome("Tana", "Bahir Dar", "5", "5"));
        // what version 56 left: no minutes column
        SQLiteDatabase old = Host.db().getWritableDatabase();
        old.execSQL("ALTER TABLE group_meetings DROP COLUMN meeting_minutes");
        old.setVersion(56);
        // Closing makes the next open read version 56 again, so the upgrade runs before the second
        // meeting is stored.
        old.close();

        endMeeting(home);
        List<Meeting> rows = Host.db().meetings.getListByGroupName(Host.db().info.get().getGroupNo());
        assertEquals(2, rows.size());
        // The row kept through the upgrade reads back an empty string for the minutes, not null.
        assertEquals("", rows.get(0).getMEETING_MINUTES_IMAGES());
    }

    @Test
    public void figuresDialogWithAFieldLeftEmptyShowsFillFieldsAndStaysOpen() {
        Activity meeting = openMeeting(Host.newGroupHome("Lemlem", "Bahir Dar", "9", "3"));
        DialogMeetingData dialog = openFigures(meeting);
        // The same text the dialog shows whenever a field or the feedback is missing.
        String fill = meeting.getString(R.string.fill_fields);

        // all four figures, no feedback chosen
        enter(dialog, "12", "800", "2", "300");
        // All four figures are filled but no feedback button was pressed, which alone is enough to
        // refuse the save.
        save(dialog);
        assertEquals(fill, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        // feedback chosen, savings left empty: the same
        dialog.getDialog().findViewById(R.id.btn_bad).performClick();
        ((EditText) dialog.getDialog().findViewById(R.id.inpTotalSavings)).setText("");
        // Cleared so the next assertion cannot pass on the toast from the first attempt.
        ShadowToast.reset();
        save(dialog);
        assertEquals(fill, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        ((EditText) dialog.getDialog().findViewById(R.id.inpTotalSavings)).setText("800");
        save(dialog);
        // isAdded turns false once the dialog has been dismissed, which shows the save went
        // through.
        assertFalse(dialog.isAdded());
        // the figures are kept and offered again
        dialog = openFigures(meeting);
        assertEquals("800", ((EditText) dialog.getDialog().findViewById(R.id.inpTotalSavings)).getText().toString());
    }

    /** The phone turned while the figures dialog is open: the dialog comes back with what was typed, and saves. */
    @Test
    public void figuresDialogOutlivesARotation() {
        Activity home = Host.newGroupHome("Lemlem", "Bahir Dar", "9", "3");
        Host.click(home, R.id.btnStartMeeting);
        Host.click(Host.next(), R.id.btnContinue);
        // Built through a controller from the pending intent, so the activity can be recreated
        // below.
        ActivityController<ActMeeting> meeting = Robolectric.buildActivity(ActMeeting.class, Host.nextIntent()).setup();
        enter(openFigures(meeting.get()), "12", "800", "2", "300");
        meeting.recreate();
        // Lets the restored fragment and its views finish coming back before they are looked up.
        Host.idle();
        // Found by the same tag openFigures uses, which shows the dialog was restored, not opened
        // again.
        DialogMeetingData dialog = (DialogMeetingData) meeting.get().getSupportFragmentManager().findFragmentByTag("meetingDialog");
        assertEquals("800", ((EditText) dialog.getDialog().findViewById(R.id.inpTotalSavings)).getText().toString());
        dialog.getDialog().findViewById(R.id.btn_good).performClick();
        save(dialog);
        assertFalse(dialog.isAdded());
        assertEquals("800", ((EditText) openFigures(meeting.get()).getDialog().findViewById(R.id.inpTotalSavings)).getText().toString());
    }

    @Test
    public void checklistTicksAreKeptPerGroup() {
        Activity meeting = openMeeting(Host.newGroupHome("Abay", "Bahir Dar", "7", "4"));
        // These ticks belong to group Abay only.
        tick(meeting, R.id.cbkCircleUp, R.id.cbkReview);
        Host.click(meeting, R.id.btnHome);
        Host.click(Host.next(), R.id.btnChangeGroup);
        // Changing group goes through the group screen, where a second group is created and logged
        // into.
        Activity home = Host.login(Host.createGroup(Host.next(), "Birhan", "Bahir Dar", "2", "2"), "Birhan");
        Host.click(home, R.id.btncheckList);
        meeting = Host.next();
        // The new group starts with none of Abay's ticks.
        assertFalse(((CheckedTextView) meeting.findViewById(R.id.cbkCircleUp)).isChecked());
        tick(meeting, R.id.cbkSign);

        Host.click(meeting, R.id.btnHome);
        Host.click(Host.next(), R.id.btnChangeGroup);
        // Logs back into Abay from the group screen.
        home = Host.login(Host.next(), "Abay");
        Host.click(home, R.id.btncheckList);
        meeting = Host.next();
        // Abay's two ticks come back and Birhan's Sign tick does not, so ticks are stored per
        // group.
        assertTrue(((CheckedTextView) meeting.findViewById(R.id.cbkCircleUp)).isChecked());
        assertTrue(((CheckedTextView) meeting.findViewById(R.id.cbkReview)).isChecked());
        assertFalse(((CheckedTextView) meeting.findViewById(R.id.cbkSign)).isChecked());
    }

    /**
     * Ticks cbkShow on the message screen, so later starts skip that message; returns the
     * ActMeeting opened.
     */
    private static Activity openMeeting(Activity home) {
        Host.click(home, R.id.btnStartMeeting);
        Activity msg = Host.next();
        ((CheckBox) msg.findViewById(R.id.cbkShow)).setChecked(true);
        Host.click(msg, R.id.btnContinue);
        return Host.next();
    }

    /** Start meeting (through the message the first time), then End meeting at once; the ActHome it returns to. */
    private static Activity endMeeting(Activity home) {
        Host.click(home, R.id.btnStartMeeting);
        Activity meeting = Host.next();
        // This helper never ticks cbkShow, so the message can appear on any start; both screens
        // are handled.
        if (meeting instanceof ActMeetingMsg) {
            Host.click(meeting, R.id.btnContinue);
            meeting = Host.next();
        }
        Host.click(meeting, R.id.btnEndMeeting);
        return Host.next();
    }

    private static void tick(Activity meeting, int... ids) {
        for (int id : ids) Host.click(meeting, id);
    }

    /**
     * findFragmentByTag returns null if no dialog with the tag "meetingDialog" is shown.
     */
    private static DialogMeetingData openFigures(Activity meeting) {
        Host.click(meeting, R.id.btnAddMeetingData);
        return (DialogMeetingData) ((androidx.fragment.app.FragmentActivity) meeting)
                .getSupportFragmentManager().findFragmentByTag("meetingDialog");
    }

    /**
     * Fills the four figures only; the feedback button is left to the caller.
     */
    private static void enter(DialogMeetingData dialog, String attendance, String savings, String loans, String value) {
        ((EditText) dialog.getDialog().findViewById(R.id.inpAverageAttendance)).setText(attendance);
        ((EditText) dialog.getDialog().findViewById(R.id.inpTotalSavings)).setText(savings);
        ((EditText) dialog.getDialog().findViewById(R.id.inpTotalNumberOfLoans)).setText(loans);
        ((EditText) dialog.getDialog().findViewById(R.id.inpValueOfLoans)).setText(value);
    }

    /**
     * feedback is the id of the feedback button to press, such as R.id.btn_good.
     */
    private static void figures(Activity meeting, String attendance, String savings, String loans, String value, int feedback) {
        DialogMeetingData dialog = openFigures(meeting);
        enter(dialog, attendance, savings, loans, value);
        dialog.getDialog().findViewById(feedback).performClick();
        save(dialog);
    }

    private static void save(DialogMeetingData dialog) {
        dialog.getDialog().findViewById(R.id.btnSaveMeeting).performClick();
        // Runs queued work, such as toasts and the dismissal, before any assertion looks at it.
        Host.idle();
    }

    /** The camera app's part: answers the capture intent with a thumbnail in "data". */
    private static void photo(Activity meeting, int colour) {
        Host.click(meeting, R.id.picturePicker);
        Intent capture = shadowOf(meeting).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 64 by 48 bitmap filled with one colour; different colours give different stored
        // images.
        Bitmap thumb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(colour);
        // Delivers the result to the activity as if the camera had returned it.
        shadowOf(meeting).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        Host.idle();
    }

    private static void check(Meeting m, String attendees, String savings, String loans, String value, String feedback,
                              int year, int month, int day) {
        assertEquals(attendees, m.getATTENDEES());
        assertEquals(savings, m.getTOTAL_SAVINGS());
        assertEquals(loans, m.getTOTAL_LOANS());
        assertEquals(value, m.getTOTAL_OUTSTANDING_LOANS());
        assertEquals(feedback, m.getSESSION_FEEDBACK());
        // Nothing has been uploaded at the time check is called.
        assertEquals("false", m.getUPLOADED());
        Calendar end = Calendar.getInstance();
        // The end time is stored as epoch milliseconds in a string and read through Calendar in
        // the default time zone.
        end.setTimeInMillis(Long.parseLong(m.getMEETING_END()));
        assertEquals(year, end.get(Calendar.YEAR));
        assertEquals(month, end.get(Calendar.MONTH));
        assertEquals(day, end.get(Calendar.DAY_OF_MONTH));
        assertTrue(m.getMEETING_MINUTES_IMAGES().length() > 0);
    }

    private static JsonArray serverMeetings(String groupNo) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : Host.serverState().getAsJsonArray("meetings")) {
            JsonObject m = e.getAsJsonObject();
            if (groupNo.equals(m.get("groupNo").getAsString())) {
                // A deep copy, so adding has_minutes does not change the server state object.
                JsonObject raw = m.getAsJsonObject("raw").deepCopy();
                // has_minutes is true when the minutes text is not empty after trimming.
                raw.addProperty("has_minutes", raw.get("meeting_minutes").getAsString().trim().length() > 0);
                out.add(raw);
            }
        }
        return out;
    }

    private static String title(String menuNo) {
        Db db = Host.db();
        // Resolves the menu's title number, then the title in the group's language, which is the
        // text the app's toasts use.
        return db.title_lang.getTitle(db.menu.getTitleNo(menuNo), db.info.get().getLanguage());
    }
}
