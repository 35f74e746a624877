/*
 * Drives the curriculum screens end to end under Robolectric by simulated taps, then reads the
 * results back from the views, the local database and the server state that Host keeps. The
 * private helpers form the way through the app. meeting and continueCurriculum enter the
 * curriculum from group mode, row taps a list entry and returns the screen it started, pages
 * collects each lesson page's view, endLesson presses the end button, and tap and link press a
 * resource label. Each helper that returns a screen relies on Host.next giving the activity
 * started by the action just taken, so calls must follow the order in which the app launches
 * screens. info reads one column of the info table, and sent reads the progress string the server
 * last received for a group.
 */
package com.ralnelin.pelrirex.activity.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.ActContinue;
import com.ralnelin.pelrirex.activity.ActFacilitation;
import com.ralnelin.pelrirex.activity.ActMeeting;
import com.ralnelin.pelrirex.activity.ActPlayer;
import com.ralnelin.pelrirex.activity.ActSupplementary;
import com.ralnelin.pelrirex.activity.ActTextDescView;
import com.ralnelin.pelrirex.activity.resources.ActGameDesc;
import com.ralnelin.pelrirex.activity.resources.PdfActivity;
import com.self_help_group_velnorel_one_hen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs J9 (curriculum), J10 (continue where the group stopped) and J11 (a step's resources). */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest {

    @Test
    public void lessonsInFacilitatorModeShowUnitModuleStepAndLesson() {
        // the display language switched to the second one chosen at set-up, Amharic, in the drawer
        Activity home = Host.facilitatorOnlyHome();
        // The toggle opens the drawer first; the menu item with id 2 is then run directly rather
        // than tapped.
        Host.click(home, R.id.rightToggle);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(2, 0);
        // Changing the language starts a new home screen, so the test goes on with the one
        // Host.next returns; the old reference would still show the previous language.
        home = Host.next();
        Host.click(home, R.id.btnLessons);
        Activity units = Host.next();
        // containsAll rather than equals, because the screen also shows texts such as toolbar and
        // button labels besides the list rows.
        assertTrue(Host.texts(units).containsAll(List.of("ክፍሎች", "በጋራ መቆጠብ", "ብድሮች")));
        Activity modules = row(units, 0);
        assertTrue(Host.texts(modules).containsAll(List.of("ምእራፍ 1 በጋራ መቆጠብ", "ቡድን መመስረት", "ሳምንታዊ ቁጠባ")));
        Activity steps = row(modules, 0);
        assertTrue(Host.texts(steps).containsAll(List.of("Facilitation", "ለምን ቡድን እንመሰርታለን?", "የቡድን ደንቦች")));

        // Row 0 of the step list opens ActFacilitation notes rather than a lesson; the lessons
        // start at row 1.
        Activity notes = row(steps, 0);
        assertEquals(ActFacilitation.class, notes.getClass());
        assertTrue(Host.texts(notes).contains("Read the lesson before the meeting. Bring the bylaws form and a pen."));

        Activity lesson = row(steps, 1);
        // The lesson is a ViewPager; pages returns one view per adapter item, here two.
        List<View> pages = pages(lesson);
        assertEquals(2, pages.size());
        assertTrue(Host.text(pages.get(0), R.id.txtLesson).startsWith("የራስ አገዝ ቡድን በየሳምንቱ"));
        assertTrue(Host.text(pages.get(1), R.id.txtLesson).startsWith("አባላቱ አንዳቸው ለሌላው"));
        // The first lesson's end button carries the label for going on to a following step; the
        // second lesson's last page, checked below, carries a different one.
        assertEquals("ቀጣይ", Host.text(pages.get(0), R.id.btnEndLesson));

        // Next moves on to the step after; browsing as facilitator records no progress
        Activity second = endLesson(lesson);
        assertEquals(ActLesson.class, second.getClass());
        assertTrue(Host.texts(second).contains("የቡድን ደንቦች"));
        List<View> secondPages = pages(second);
        assertTrue(Host.text(secondPages.get(0), R.id.txtLesson).startsWith("Every group agrees on its own rules"));
        assertEquals("ተጠናቋል", Host.text(secondPages.get(1), R.id.btnEndLesson));
        // Browsing in facilitator-only mode writes nothing, so the progress table is still empty
        // after two lessons.
        assertEquals(0, Host.count("SELECT * FROM progress"));

        // The supplementary link sits on the lesson's second page, not the first.
        secondPages.get(1).findViewById(R.id.txtSup).performClick();
        Activity sup = Host.next();
        assertEquals(ActSupplementary.class, sup.getClass());
        assertTrue(Host.text(sup, R.id.txtDesc).startsWith("Example rules: meet every Monday"));
    }

    @Test
    public void endLessonFollowsTheProgressRulesAndSendsProgress() {
        // The stack is in launch order: index 0 the unit list, 1 the module list, 2 the step list
        // of the current module.
        List<Activity> stack = continueCurriculum(Host.newGroupHome("Tumaini", "Hawassa", "11", "4"));
        // The group number keys this group's entry in the server state read by sent.
        String group = info("group_no");

        // next step: the lesson's first opening adds its progress row, End stamps it and opens the next step
        Activity lesson = row(stack.get(2), 1);
        assertEquals(1, Host.count("SELECT * FROM progress WHERE step_no = '1' AND date_ended = ''"));
        // End fills date_ended on that same row and opens the next step; the module is not
        // finished, so done stays empty.
        Activity next = endLesson(lesson);
        assertEquals(ActLesson.class, next.getClass());
        assertEquals(1, Host.count("SELECT * FROM progress WHERE step_no = '1' AND date_ended <> ''"));
        assertEquals(0, Host.count("SELECT * FROM done"));

        // next module: ending the module's last step marks it done and starts the next module
        assertNull(endLesson(next));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Well done! Lesson complete."));
        assertEquals(1, Host.count("SELECT * FROM done WHERE done_no = 1 AND done_type = 'module'"));
        assertEquals(1, Host.count("SELECT * FROM progress WHERE unit_no = 1 AND module_no = 2 AND step_no = '0'"));
        assertEquals("1", info("lesscom"));
        // The upload runs in the background, so the check polls for up to five seconds until the
        // sent progress names step 2 and holds no empty date_ended.
        assertTrue(Host.waitFor(() -> sent(group).contains("\"step_no\":\"2\"") && !sent(group).contains("\"date_ended\":\"\""), 5000));

        // next unit: ending the unit's last module starts the next unit's first module
        Activity steps = row(stack.get(1), 1);
        // Two End presses in a row: the first returns the module's next lesson, the second returns
        // null because the module, and with it unit 1, is finished.
        assertNull(endLesson(endLesson(row(steps, 1))));
        assertEquals(1, Host.count("SELECT * FROM done WHERE done_no = 1 AND done_type = 'unit'"));
        assertEquals(1, Host.count("SELECT * FROM progress WHERE unit_no = 2 AND module_no = 3 AND step_no = '0'"));

        // the last unit: its last module done marks the unit done and starts nothing more
        Activity lastSteps = row(row(stack.get(0), 1), 0);
        assertNull(endLesson(endLesson(row(lastSteps, 1))));
        assertEquals(1, Host.count("SELECT * FROM done WHERE done_no = 2 AND done_type = 'unit'"));
        // Still three step_no '0' rows, the same count as before this block, so finishing the last
        // unit started no new module.
        assertEquals(3, Host.count("SELECT * FROM progress WHERE step_no = '0'"));
    }

    @Test
    public void continueReturnsToTheSavedStepAndBrowseRecordsNothing() {
        Activity home = Host.newGroupHome("Tumaini", "Hawassa", "11", "4");
        // no step started yet: Continue stops at the module's step list and says where the group is
        List<Activity> stack = continueCurriculum(home);
        // Three screens means Continue stopped at the step list; no lesson was reopened.
        assertEquals(3, stack.size());
        assertEquals("\nSaving together\n\nStarting a group", ShadowToast.getTextOfLatestToast());

        // a step started and left: Continue opens it again
        Activity lesson = row(stack.get(2), 2);
        assertTrue(Host.texts(lesson).contains("Group rules"));
        // Finishing without End leaves its progress row open, which Continue then returns to.
        lesson.finish();
        stack = continueCurriculum(home);
        // This time a fourth screen, the reopened lesson, follows the step list.
        assertEquals(4, stack.size());
        assertEquals(ActLesson.class, stack.get(3).getClass());
        assertTrue(Host.texts(stack.get(3)).contains("Group rules"));
        assertTrue(Host.text(pages(stack.get(3)).get(0), R.id.txtLesson).startsWith("Every group agrees on its own rules"));

        // Browse opens the units and a lesson opened there adds no progress
        Activity go = meeting(home);
        go.findViewById(R.id.cbkGoTo).performClick();
        Activity cont = Host.next();
        Host.click(cont, R.id.btnBrowse);
        assertEquals("1", info("browse"));
        int before = Host.count("SELECT * FROM progress");
        // Unit row 1, its module row 0, then step row 1 opens a lesson; the count taken just
        // before must not change.
        row(row(row(Host.next(), 1), 0), 1);
        assertEquals(before, Host.count("SELECT * FROM progress"));
    }

    @Test
    public void stepResourcesOpenWithTheirContent() {
        // Each source reports a duration of 1000 ms, which the player shows as "0 min, 1 sec"
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the device's decoder
        Activity home = Host.facilitatorOnlyHome();
        Host.click(home, R.id.btnLessons);
        Activity modules = row(Host.next(), 0);
        Activity steps = row(modules, 0);
        // The resource links are TextViews in llContainer on the first lesson's second page.
        View last = pages(row(steps, 1)).get(1);

        Activity story = link(last, "Story: Amina's first savings");
        assertEquals(ActTextDescView.class, story.getClass());
        assertTrue(Host.texts(story).contains("Amina's first savings"));
        assertTrue(Host.text(story, R.id.txtDesc).startsWith("Amina saved a little every week."));

        Activity player = link(last, "Play audio");
        assertEquals(ActPlayer.class, player.getClass());
        assertEquals("Playing sound", ShadowToast.getTextOfLatestToast());
        // 1000 ms is 0 minutes and 1 second.
        assertEquals("0 min, 1 sec", Host.text(player, R.id.textView2));

        // Row 2 of the step list is the second lesson; its second page holds a case study and a
        // PDF.
        View rules = pages(row(steps, 2)).get(1);
        Activity caseStudy = link(rules, "Case study: A group in Hawassa");
        assertTrue(Host.text(caseStudy, R.id.txtDesc).startsWith("Twenty women in Hawassa"));
        Activity pdf = link(rules, "Bylaws");
        assertEquals(PdfActivity.class, pdf.getClass());
        // The PDF screen's title is the file name.
        assertEquals("31.pdf", pdf.getTitle().toString());
        // A non-null document meta shows the PDF was actually loaded.
        assertNotNull(((PDFView) pdf.findViewById(R.id.pdfView)).getDocumentMeta());
        // storage refused: the viewer asks for it and closes when it is refused again
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity refused = link(rules, "Bylaws");
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // The permission request is answered with a denial for each requested permission; the
        // screen must finish without loading the document.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertNull(((PDFView) refused.findViewById(R.id.pdfView)).getDocumentMeta());

        // Module row 1 of the unit, its lesson at step row 1, second page.
        Activity game = link(pages(row(row(modules, 1), 1)).get(1), "Game: The savings box game");
        assertEquals(ActGameDesc.class, game.getClass());
        assertTrue(Host.texts(game).contains("The savings box game"));
        assertTrue(Host.text(game, R.id.txtDesc).startsWith("Each player puts a bean in the box"));
    }

    /** Leaving the player for a moment and coming back: Pause and Play work; closing it releases the player. */
    @Test
    public void playerPlaysAgainAfterLeavingAndIsReleasedWhenClosed() {
        // A 60 second duration keeps playback running across the lifecycle steps below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity home = Host.facilitatorOnlyHome();
        Host.click(home, R.id.btnLessons);
        // tap instead of link: the player is built here from the started intent, so the test holds
        // its ActivityController and can drive its lifecycle.
        tap(pages(row(row(row(Host.next(), 0), 0), 1)).get(1), "Play audio");
        ActivityController<ActPlayer> screen = Robolectric.buildActivity(ActPlayer.class, Host.nextIntent()).setup();
        // The MediaPlayer is read from the activity's private field so its shadow state can be
        // checked.
        MediaPlayer audio = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
        shadowOf(audio).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
        assertTrue(audio.isPlaying());
        // A full leave-and-return cycle; afterwards playback has stopped.
        screen.pause().stop().restart().start().resume();
        assertFalse(audio.isPlaying());
        // The two image buttons are pressed in this order, after which playback runs again.
        Host.click(screen.get(), R.id.imageButton2);
        Host.click(screen.get(), R.id.imageButton1);
        assertTrue(audio.isPlaying());

        // Destroying the screen must leave the player in the END state, which follows release.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
        // Advancing the main looper one second runs any delayed callbacks still queued after
        // destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // nothing polls the released player
    }

    // ---------------------------------------------------------------- the user's way there

    /** Group mode: Start meeting -> ActMeetingMsg -> ActMeeting. */
    private static Activity meeting(Activity home) {
        Host.click(home, R.id.btnStartMeeting);
        Activity a = Host.next();
        // ActMeetingMsg may come first; when the started screen is not ActMeeting, its Continue
        // button leads on to ActMeeting.
        if (!(a instanceof ActMeeting)) {
            Host.click(a, R.id.btnContinue);
            a = Host.next();
        }
        return a;
    }

    /** The meeting's "go to curriculum" -> ActContinue -> Continue; returns the screens it opened. */
    private static List<Activity> continueCurriculum(Activity home) {
        Activity meeting = meeting(home);
        // The checkbox's click handler leads to ActContinue.
        meeting.findViewById(R.id.cbkGoTo).performClick();
        Activity cont = Host.next();
        assertEquals(ActContinue.class, cont.getClass());
        Host.click(cont, R.id.btnContinue);
        List<Activity> out = new ArrayList<>();
        // Host.next gives the most recent screen first, so inserting each at index 0 leaves the
        // list oldest first: units, modules, steps, then a reopened lesson if there is one.
        for (Activity a; (a = Host.next()) != null; ) out.add(0, a); // the latest comes first
        return out;
    }

    /** Taps a row of the screen's list and opens the screen it asks for. */
    private static Activity row(Activity a, int position) {
        ListView list = a.findViewById(R.id.list);
        // The row view is built from the adapter rather than taken from the laid-out list, so any
        // position can be clicked; position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Host.next();
    }

    /** Taps End (or Next) on a lesson; returns the next lesson, or null when none opens. */
    private static Activity endLesson(Activity lesson) {
        // Host.idle lets work queued by the click run before checking that the lesson finishes.
        pages(lesson).get(0).findViewById(R.id.btnEndLesson).performClick();
        Host.idle();
        assertTrue(lesson.isFinishing());
        // Null when the press started no new screen.
        return Host.next();
    }

    /** Taps the resource link with this text on a lesson page and opens its screen. */
    private static Activity link(View page, String label) {
        tap(page, label);
        return Host.next();
    }

    private static void tap(View page, String label) {
        ViewGroup box = page.findViewById(R.id.llContainer);
        // Matches the label exactly against each TextView child; fails with an AssertionError when
        // none matches.
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no link " + label);
    }

    private static List<View> pages(Activity lesson) {
        ViewPager pager = lesson.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).getView());
        return out;
    }

    /** The progress the stand-in last received for the group. */
    private static String sent(String group) {
        // Server progress is keyed by device id and group number joined by "|"; with no entry the
        // empty string makes every contains check false.
        JsonObject p = Host.serverState().getAsJsonObject("progress").getAsJsonObject(Host.DEVICE_ID + "|" + group);
        return p == null ? "" : p.get("progress").getAsString();
    }

    private static String info(String column) {
        // The column name is put into the query text; only the first row of info is read, and the
        // cursor is closed by the try block.
        try (Cursor c = Host.db().getReadableDatabase().rawQuery("SELECT " + column + " FROM info", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
