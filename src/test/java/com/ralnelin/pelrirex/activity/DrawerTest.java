/*
 * Drives the side drawer of screens reached through Host.facilitatorOnlyHome, so each test first
 * replays the whole first run against the local test server. The private helpers chain: open calls
 * drawer, which taps the toolbar toggle via toggle, lets slide run the drawer's animation, finds
 * the entry by its exact label and clicks its nearest clickable ancestor; Host.next then launches
 * whatever screen the app asked for. Outside apps are faked by host, which registers a matching
 * activity and turns on intent checking. The checks cover visible texts, the database, stored
 * preferences and what the server recorded.
 */
package com.ralnelin.pelrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.util.AppPreference;
import com.ralnelin.pelrirex.util.FacilitatorId;
import com.self_help_group_velnorel_one_hen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Jobs J20-J25 and J27: the drawer of the BaseActivity screens, settings, help and about. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void languageFromDrawerRelabelsTheScreen() {
        Activity home = Host.facilitatorOnlyHome();
        // The drawer lists only the languages chosen in the first run, so English is there and
        // Swahili is not.
        assertNotNull(find(home.findViewById(R.id.nav_view), "English"));
        assertNull(find(home.findViewById(R.id.nav_view), "Swahili"));
        drawer(home, "Amharic");
        // The language is stored as its number in string form, here "2".
        assertEquals("2", Host.db().info.get().getLanguage());
        // Changing the language finishes the screen and asks for a new ActHome, which Host.next
        // opens so its labels are read afresh.
        assertTrue(home.isFinishing());
        Activity again = Host.next();
        assertEquals(ActHome.class, again.getClass());
        // Labels are compared as literal strings from the app's content.
        assertNotNull(find(again.findViewById(R.id.nav_view), "ቅንብሮች"));
        assertEquals("መነሻ", Host.text(again, R.id.btnHome));
    }

    @Test
    public void settingsShowsVersionLanguagesOrganisationAndId() {
        Activity settings = open(Host.facilitatorOnlyHome(), "Settings");
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("Application version 4.4.0", Host.text(settings, R.id.txt_appVersion));
        // The pattern allows a trailing separator and any spacing, so "Your languages: English ,
        // Amharic , " matches.
        assertTrue(Host.text(settings, R.id.txt_languages).matches("Your languages: English ,\\s+Amharic ,\\s*"));
        assertEquals("Hope Foundation", new AppPreference(settings).getOrganization());
        assertEquals("Your organisation Hope Foundation", Host.text(settings, R.id.txt_organization));
        // The code joins label and id with no space between them, and the test expects exactly
        // that.
        assertEquals("Facilitator ID" + FacilitatorId.getFacID(settings), Host.text(settings, R.id.txt_facilitator_Id));
    }

    @Test
    public void updateButtonOpensTheStorePage() {
        Activity settings = open(Host.facilitatorOnlyHome(), "Settings");
        // Registers an activity for ACTION_VIEW with the market scheme; without it, intent
        // checking would find nothing to take the intent.
        host("com.android.vending", Intent.ACTION_VIEW, null, "market");
        Host.click(settings, R.id.btn_checkupdates);
        // Read from the settings activity's shadow rather than opened with Host.next, because the
        // store is not one of the app's activities.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is built from the running package name.
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }

    @Test
    public void changedOrganisationIsShownAndSent() {
        Activity settings = open(Host.facilitatorOnlyHome(), "Settings");
        Host.click(settings, R.id.btn_changeorg);
        Activity orgs = Host.next();
        RecyclerView rows = orgs.findViewById(R.id.list_orgs);
        assertTrue(Host.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null, 10000));
        // Picks the third row, position 2, whose organisation is then expected to have id 2.
        Host.touch(rows, rows.findViewHolderForAdapterPosition(2).itemView);
        Host.click(orgs, R.id.btn_continue);
        // The organisation is sent by a service the app starts, and Robolectric does not run
        // started services by itself.
        Host.runServices();
        // The server's answer arrives on the main looper, so the test polls until the server's
        // orgs map holds 2 under the device id.
        assertTrue(Host.waitFor(() -> Host.serverState().getAsJsonObject("orgs").get(Host.DEVICE_ID).getAsInt() == 2, 10000));
        // After the change is sent, the app goes back to SettingsActivity.
        Activity back = Host.next();
        assertEquals(SettingsActivity.class, back.getClass());
        assertEquals("Your organisation Village Savings Network", Host.text(back, R.id.txt_organization));
        assertEquals(2, new AppPreference(back).getOrganization_Id());
    }

    @Test
    public void newLanguagesDownloadTheirContent() {
        Activity settings = open(Host.facilitatorOnlyHome(), "Settings");
        Host.click(settings, R.id.btn_changeLanguage);
        Activity lang = Host.next();
        assertEquals(ActLang.class, lang.getClass());
        RecyclerView list = lang.findViewById(R.id.list);
        assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 10000));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.click(lang, R.id.btnContinue);
        Activity orgs = Host.next();
        RecyclerView rows = orgs.findViewById(R.id.list_orgs);
        assertTrue(Host.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null, 10000));
        Host.touch(rows, rows.findViewHolderForAdapterPosition(1).itemView);
        Host.click(orgs, R.id.btn_continue);
        // The first screen after the organisation list is the set-up screen; it is only waited
        // past, and the screen after it must be ActWelcome.
        Host.awaitNext(10000);
        assertEquals(ActWelcome.class, Host.awaitNext(30000).getClass());
        // After the download the test expects two stored languages, no titles left for language
        // "2" and some titles for language "3".
        assertEquals(2, Host.db().language.getCount());
        assertEquals(0, Host.count("SELECT * FROM title_lang WHERE language_no = '2'"));
        assertTrue(Host.count("SELECT * FROM title_lang WHERE language_no = '3'") > 0);
    }

    @Test
    public void helpShowsItsTextAndOpensWhatsApp() {
        Activity help = open(Host.facilitatorOnlyHome(), "Help");
        assertEquals(HelpActivity.class, help.getClass());
        assertTrue(Host.texts(help).contains(help.getString(R.string.scr_help_text)));
        // Registers an activity taking text/plain ACTION_SEND, so the share intent can resolve.
        host("com.whatsapp", Intent.ACTION_SEND, "text/plain", null);
        Host.click(help, R.id.btn_open_whatsApp);
        Intent sent = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent names the package, so only that app can receive it.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Indicate Your Question here.", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsDescriptionImageAndItems() {
        Activity about = open(Host.facilitatorOnlyHome(), "About");
        assertEquals(AboutApplication.class, about.getClass());
        List<String> texts = Host.texts(about);
        // Looked up by its full text; find also searches hidden views, so isShown is checked
        // separately.
        View description = find(about.getWindow().getDecorView(),
                "This app helps facilitators of self-help groups with lessons, meeting checklists and resources.");
        assertTrue(description.isShown());
        // the image heads the page, below the toolbar
        ImageView image = (ImageView) ((ViewGroup) description.getParent()).getChildAt(0);
        assertNotNull(image.getDrawable());
        View toolbar = about.findViewById(R.id.toolbar);
        int[] at = new int[2];
        int[] bar = new int[2];
        image.getLocationOnScreen(at);
        toolbar.getLocationOnScreen(bar);
        // The top of the image must sit at or below the bottom of the toolbar, so the toolbar does
        // not cover it.
        assertTrue(at[1] >= bar[1] + toolbar.getHeight());
        for (String org : new String[]{"Example Studio Ltd", "Example Consulting Ltd", "Imago Dei Fund", "One Hen Inc",
                "Tearfund Ethiopia", "UK Department for International Development"})
            assertTrue(org, texts.contains(org));
        // Matched by prefix and suffix only, so the text in between, such as a year, is not fixed.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("©") && t.endsWith("All rights reserved.")));
    }

    /** Without a store or WhatsApp on the phone, the buttons show the code's messages and stay. */
    @Test
    public void withoutStoreOrWhatsAppAMessageShows() {
        Activity home = Host.facilitatorOnlyHome();
        // Intent checking is on and no outside app is registered, so starting the store or share
        // intent fails and the app's own message must appear.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity settings = open(home, "Settings");
        Host.click(settings, R.id.btn_checkupdates);
        // Read from the visible views of the settings window, so the message must be on that
        // screen.
        assertTrue(Host.texts(settings).contains("Install Google Play Services"));
        // Help is opened from the settings screen's own drawer.
        Activity help = open(settings, "Help");
        Host.click(help, R.id.btn_open_whatsApp);
        assertTrue(Host.texts(help).contains("WhatsApp needs to be installed"));
    }

    /** Back with the drawer open closes it and keeps the screen. */
    @Test
    public void backClosesTheDrawerFirst() {
        Activity home = Host.facilitatorOnlyHome();
        toggle(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens from the END edge.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        home.onBackPressed();
        // Runs the closing slide before checking, since the drawer only reports closed once the
        // animation has settled.
        slide(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        // Back was spent on the drawer, so the screen is not finishing.
        assertFalse(home.isFinishing());
    }

    private static Activity open(Activity from, String item) {
        drawer(from, item);
        return Host.next();
    }

    /** Opens the drawer with the toolbar's rightToggle and taps the item with this label. */
    private static void drawer(Activity a, String label) {
        toggle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        View item = find(a.findViewById(R.id.nav_view), label);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // Runs the work the click posted, such as a request to start a new screen.
        Host.idle();
    }

    /** Taps rightToggle and runs the frames of the drawer's slide. */
    private static void toggle(Activity a) {
        Host.click(a, R.id.rightToggle);
        slide(a);
    }

    private static void slide(Activity a) {
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        // Fifty frames of 20 ms, one second of looper time in all. computeScroll moves the
        // drawer's settling slide one step each frame, which would otherwise wait for real drawing
        // frames.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            d.computeScroll();
        }
    }

    /**
     * Depth-first, returning the first exact text match or null.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /** An app on the phone that takes this kind of intent (the store, WhatsApp). */
    private static void host(String pkg, String action, String type, String scheme) {
        // The component name is made up from the package plus ".Main"; only its package matters to
        // the intents checked.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter f = new IntentFilter(action);
        // An activity started by an implicit intent must list CATEGORY_DEFAULT to match.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception, so it is wrapped in an unchecked one here.
            if (type != null) f.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        if (scheme != null) f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
        // With checking on, startActivity resolves each intent against the registered filters, so
        // the test also confirms the app's intent matches the filter.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }
}
