package com.ralnelin.pelrirex.activity.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.ActTextDescView;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.fragment.FragResourceExample;
import com.ralnelin.pelrirex.fragment.FragResourceTemplate;
import com.self_help_group_velnorel_one_hen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs J12 (stories library), J13 (a resource's tabs), J14 (email it), J15 and J16 (calculators). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * The 800dp-tall screen keeps more list rows laid out; tap() can only click a row that has a
     * child view.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void libraryOpensStoriesAndCaseStudies() {
        Activity lib = open(hub(), 0);
        assertEquals(ActTextDesc.class, lib.getClass());
        List<String> texts = Host.texts(lib);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Savings stories", "Group case studies",
                "Amina's first savings", "The tailor's loan", "A group in Hawassa", "Story", "Case study")));
        ExpandableListView list = lib.findViewById(R.id.list);
        // Group 0 holds two stories and group 1 one; each story() call opens the detail screen and
        // returns its description text.
        assertTrue(story(list, 0, 0).contains("sewing machine"));
        assertTrue(story(list, 0, 1).contains("repaid the loan"));
        assertTrue(story(list, 1, 0).contains("grain store"));
    }

    /** Stories in seven categories: the seventh lists its story too, and it opens. */
    @Test
    @Config(qualifiers = "h800dp")
    public void aSeventhCategoryListsItsStories() {
        Activity hub = hub();
        Db db = Host.db();
        // Copies the first stored text, so the table must hold at least one row; each copy keeps
        // that row's title, description and type.
        TextDesc first = db.text_desc.getAll().get(0);
        // Ids are "9" plus the menu key, so "97", "99", "923", "988" and "9148", which do not
        // collide with each other. The category title comes from db.menu for that key.
        for (String menu : new String[]{"7", "9", "23", "88", "148"}) // five more categories, titled by menu entries
            db.text_desc.add(new TextDesc("9" + menu, first.getTitleNo(), first.getDescNo(), first.getType(),
                    db.menu.getTitleNo(menu), "0", "0"));
        ExpandableListView list = open(hub, 0).findViewById(R.id.list);
        // The two groups of the first test plus five new categories give 7.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        // The copy in the seventh group shares the first story's description, so both open to the
        // same text.
        assertEquals(story(list, 0, 0), story(list, 6, 0));
    }

    @Test
    public void resourceShowsAboutAndBothPdfs() {
        Activity form = open(hub(), 1);
        assertEquals(ResourceActivity.class, form.getClass());
        TabLayout tabs = form.findViewById(R.id.tabs);
        assertEquals("About", tabs.getTabAt(0).getText().toString());
        assertEquals("Example", tabs.getTabAt(1).getText().toString());
        assertEquals("Template", tabs.getTabAt(2).getText().toString());
        assertTrue(Host.texts(form).contains("The attendance register records who came to each meeting."));
        // each PDF tab shows its loaded file's page and page count
        tabs.getTabAt(1).select();
        Host.idle();
        // "1 / 1" reads as current page / page count. The tab must be selected and the looper
        // idled before its fragment is in the manager for pdf() to find it.
        assertEquals("1 / 1", pdf(form, FragResourceExample.class));
        tabs.getTabAt(2).select();
        Host.idle();
        assertEquals("1 / 1", pdf(form, FragResourceTemplate.class));
    }

    @Test
    public void emailCarriesTheTickedPartsAsAttachments() throws Exception {
        ResourceActivity form = (ResourceActivity) open(hub(), 1);
        Activity email = emailScreen(form);
        // Installed before the tap; without a matching mail activity the second email test shows
        // that nothing is started.
        installEmailApp();
        ((CheckBox) email.findViewById(R.id.ck_about)).setChecked(true);
        ((CheckBox) email.findViewById(R.id.ck_example)).setChecked(true);
        ((CheckBox) email.findViewById(R.id.ck_template)).setChecked(true);
        ((EditText) email.findViewById(R.id.edt_email)).setText("member@example.org");
        Host.click(email, R.id.btn_email);

        // The started intent is a chooser, and the real send intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(email).getNextStartedActivity();
        leaveProcess(email, chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("member@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Ticking About puts the about text in the body; Example and Template become the two
        // streams, example first.
        assertEquals("The attendance register records who came to each meeting.", send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // the email app names and sizes each attachment through the app's provider
        assertEquals(file(form.getResource_path()), served(email, files.get(0)));
        assertEquals(file(form.getTemplate_path()), served(email, files.get(1)));
        assertTrue(form.getTemplate_path().endsWith("attendance_template.pdf"));
    }

    @Test
    public void emailNeedsAnAddressAndAnEmailApp() {
        Activity email = emailScreen(open(hub(), 1));
        ((CheckBox) email.findViewById(R.id.ck_example)).setChecked(true);
        Host.click(email, R.id.btn_email);
        // With no address the field gets an error and no intent is started.
        assertNotNull(((EditText) email.findViewById(R.id.edt_email)).getError());
        assertNull(shadowOf(email).getNextStartedActivity());
        // an address, but no app on the device that sends email: nothing is started
        ((EditText) email.findViewById(R.id.edt_email)).setText("member@example.org");
        Host.click(email, R.id.btn_email);
        assertNull(shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void loanCalculatorGivesMonthlyPaymentAndTotal() {
        Activity hub = hub();
        // Hub row 4 is the loan calculator, row 5 the contributions one, as listed in hub().
        calculate(hub, 4, R.id.txtLoanAmount, "1000", R.id.txtInterestRate, "12", R.id.txtDurationMonths, "12");
        // monthly rate 12% (the default setting): 1000 x (0.12 + 0.12 / (1.12^12 - 1)); flat total 1000 + 120 x 12
        assertEquals("Monthly payment: 161.44", Host.text(hub, R.id.tvMonthlyPayment));
        assertEquals("Total payment: 2440.00", Host.text(hub, R.id.tvTotalPayment));
        // 1.02^6 - 1 is about 0.1262, and 0.02 / 0.1262 + 0.02 is about 0.1785, giving 500 x
        // 0.1785 = 89.26; the flat total is 500 + 10 x 6 = 560.
        calculate(hub, 4, R.id.txtLoanAmount, "500", R.id.txtInterestRate, "2", R.id.txtDurationMonths, "6");
        assertEquals("Monthly payment: 89.26", Host.text(hub, R.id.tvMonthlyPayment));
        assertEquals("Total payment: 560.00", Host.text(hub, R.id.tvTotalPayment));
        // no interest: the loan shared over the months
        calculate(hub, 4, R.id.txtLoanAmount, "1200", R.id.txtInterestRate, "0", R.id.txtDurationMonths, "12");
        assertEquals("Monthly payment: 100.00", Host.text(hub, R.id.tvMonthlyPayment));
        assertEquals("Total payment: 1200.00", Host.text(hub, R.id.tvTotalPayment));
    }

    @Test
    public void loanCalculatorYearlyRateSetting() {
        Activity hub = hub();
        // commit() writes synchronously, so the setting is in place before the calculator reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(hub).edit()
                .putBoolean(hub.getString(R.string.isMonthlyInterest), false).commit();
        calculate(hub, 4, R.id.txtLoanAmount, "1000", R.id.txtInterestRate, "12", R.id.txtDurationMonths, "12");
        // 12% a year is 1% a month, for the payment and for the flat total: 1000 + 10 x 12
        assertEquals("Monthly payment: 88.85", Host.text(hub, R.id.tvMonthlyPayment));
        assertEquals("Total payment: 1120.00", Host.text(hub, R.id.tvTotalPayment));
    }

    @Test
    public void contributionCalculatorGivesWeeklyAndTotal() {
        Activity hub = hub();
        calculate(hub, 5, R.id.txtNoOfMembers, "10", R.id.txtMemberContribution, "50", R.id.txtDurationWeeks, "12");
        // 10 members x 50 = 500 a week, and 500 x 12 weeks = 6000.
        assertEquals("Weekly contributions: 500.00", Host.text(hub, R.id.tvWeeklyContributions));
        assertEquals("Total contributions: 6000.00", Host.text(hub, R.id.tvTotalContributions));
        calculate(hub, 5, R.id.txtNoOfMembers, "7", R.id.txtMemberContribution, "20.5", R.id.txtDurationWeeks, "4");
        // 7 x 20.5 = 143.50 a week, and x 4 weeks = 574.00.
        assertEquals("Weekly contributions: 143.50", Host.text(hub, R.id.tvWeeklyContributions));
        assertEquals("Total contributions: 574.00", Host.text(hub, R.id.tvTotalContributions));
    }

    @Test
    public void calculatorsShowZeroForAnEmptyField() {
        Activity hub = hub();
        calculate(hub, 4, R.id.txtLoanAmount, "1000", R.id.txtInterestRate, "", R.id.txtDurationMonths, "12");
        // An empty field gives the unformatted "0.0" instead of two decimals, for both results.
        assertEquals("Monthly payment: 0.0", Host.text(hub, R.id.tvMonthlyPayment));
        assertEquals("Total payment: 0.0", Host.text(hub, R.id.tvTotalPayment));
        // Back returns the hub from the open calculator to its list, so calculate() taps row 5
        // next.
        hub.onBackPressed();
        Host.idle();
        calculate(hub, 5, R.id.txtNoOfMembers, "10", R.id.txtMemberContribution, "50", R.id.txtDurationWeeks, "");
        assertEquals("Weekly contributions: 0.0", Host.text(hub, R.id.tvWeeklyContributions));
        assertEquals("Total contributions: 0.0", Host.text(hub, R.id.tvTotalContributions));
    }

    /** From the app's start: welcome, facilitator-only login, home, then the bottom bar's Resources button. */
    private static Activity hub() {
        Host.click(Host.facilitatorOnlyHome(), R.id.btnResources);
        Activity hub = Host.next();
        assertEquals(ActResources.class, hub.getClass());
        // Row order matters: the tests open rows 0, 1, 4 and 5 by index.
        assertEquals(Arrays.asList("Stories and case studies", "Attendance register", "Business plan", "Bylaws",
                "Calculator: Loans", "Calculator: Contributions"), rows(hub.findViewById(R.id.listResources)));
        return hub;
    }

    /** The resource screen's About tab: its "Send by email" button. */
    private static Activity emailScreen(Activity form) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole view tree by visible text; the first match is clicked, so the screen
        // needs at least one.
        form.getWindow().getDecorView().findViewsWithText(found, "Send by email", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Activity email = Host.next();
        assertEquals(SendEmailActivity.class, email.getClass());
        return email;
    }

    /** A tap on a list row, then the screen it opens. */
    private static Activity open(Activity hub, int row) {
        // Host.next() is then taken as the screen the tap opened.
        tap(hub.findViewById(R.id.listResources), row);
        return Host.next();
    }

    private static void tap(AbsListView list, int position) {
        // List views only hold child views for visible rows, so the adapter position is shifted by
        // the first visible position to get the child index.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        Host.idle();
    }

    private static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<>();
        // Each row is read through String.valueOf of its adapter item, so the item's toString must
        // give the shown label.
        for (int i = 0; i < list.getCount(); i++) out.add(String.valueOf(list.getItemAtPosition(i)));
        return out;
    }

    /** Taps a story in the library and returns its text as shown. */
    private static String story(ExpandableListView list, int group, int child) {
        // Children of expandable lists have flat positions that count group headers, so the packed
        // group/child position is converted first.
        tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        Activity view = Host.next();
        assertEquals(ActTextDescView.class, view.getClass());
        return Host.text(view, R.id.txtDesc);
    }

    /** Opens the calculator at this hub row (if not open), fills its three fields and taps Calculate. */
    private static void calculate(Activity hub, int row, int f1, String v1, int f2, String v2, int f3, String v3) {
        // The hub shows either its list or an open calculator; the tap only happens when the list
        // is showing, so repeated calls reuse the open calculator.
        if (hub.findViewById(R.id.listResources).isShown()) tap(hub.findViewById(R.id.listResources), row);
        ((EditText) hub.findViewById(f1)).setText(v1);
        ((EditText) hub.findViewById(f2)).setText(v2);
        ((EditText) hub.findViewById(f3)).setText(v3);
        // The fields are filled before the tap, which reads all three at once.
        Host.click(hub, R.id.btnCalculate);
    }

    /** The page shown by the PDF viewer of this tab. */
    private static String pdf(Activity form, Class<?> tab) {
        for (Fragment f : ((FragmentActivity) form).getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class wins; its pdfView is read as a TextView.
            if (tab.isInstance(f)) return ((TextView) f.getView().findViewById(R.id.pdfView)).getText().toString();
        }
        // Reached when no fragment of that class is attached, such as an unselected tab.
        throw new AssertionError(tab + " not shown");
    }

    private static String file(String path) {
        // File.length() is 0 for a missing file, so this also checks the path exists.
        assertTrue(path, new File(path).length() > 0);
        // Builds "size name", the same shape served() returns, so the two compare as one string.
        return new File(path).length() + " " + new File(path).getName();
    }

    private static String served(Activity app, Uri file) {
        // A null projection returns every column the provider offers, including size and display
        // name.
        try (Cursor c = app.getContentResolver().query(file, null, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndex(OpenableColumns.SIZE)) + " " + c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    /** What Android does as an intent leaves the app (targetSdk 24 and up): a file:// URI in it throws FileUriExposedException. */
    private static void leaveProcess(Activity from, Intent intent) {
        // Turned on only for this check and turned off in the finally, so other tests are
        // unaffected.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            // Moves EXTRA_STREAM URIs into ClipData first, as starting an activity does, before
            // the exposure check runs.
            ReflectionHelpers.callInstanceMethod(intent, "migrateExtraStreamToClipData", ClassParameter.from(Context.class, from));
            ReflectionHelpers.callInstanceMethod(intent, "prepareToLeaveProcess", ClassParameter.from(Context.class, from));
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    /** The device's email app: it takes ACTION_SEND_MULTIPLE of message/rfc822. */
    private static void installEmailApp() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        // Implicit intents started as activities only resolve to filters that carry the default
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }
}
