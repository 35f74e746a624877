/*
 * Checks the first-run path from the splash screen: choosing languages, choosing an organisation,
 * downloading content and reaching the welcome screen. The server cases are covered too:
 * unreachable, refusing everything, or answering with an error status. In those cases the screens
 * must show retry, or fall back to a default organisation. Two tests call ConSetup and DbSetup
 * directly to show that a missing key drops only its own section's rows. Another rolls the
 * database version back and expects set-up to run again.
 */
package com.ralnelin.pelrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnelin.pelrirex.Host;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.connect.retrofit.ConSetup;
import com.ralnelin.pelrirex.data.DataUpdate;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.DbSetup;
import com.ralnelin.pelrirex.util.AppPreference;
import com.self_help_group_velnorel_one_hen.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Jobs J1 (first-run set-up) and J2 (welcome message), and the set-up rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {

    @Test
    public void firstRunNeedsTwoLanguagesThenDownloadsTheirContent() {
        Host.server();
        Host.grantPermissions();
        Host.launch(SplashActivity.class);
        Activity lang = Host.next();
        assertEquals(ActLang.class, lang.getClass());
        RecyclerView list = lang.findViewById(R.id.list);
        // Polls until the language list has loaded all three languages from the server.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));

        // English alone is not enough
        Host.click(lang, R.id.btnContinue);
        assertEquals("Select at least one more language", ShadowToast.getTextOfLatestToast());
        // No next intent means the screen stayed put after the refusal.
        assertNull(Host.nextIntent());

        Activity welcome = Host.firstRun();
        assertEquals(ActWelcome.class, welcome.getClass());
        assertTrue(((TextView) welcome.findViewById(R.id.txtWelcomeMessage)).getText().length() > 0);

        // Only the two chosen languages are stored, and language "3" gets no titles.
        assertEquals(2, Host.db().language.getCount());
        assertEquals(0, Host.count("SELECT * FROM title_lang WHERE language_no = '3'"));
        assertTrue(Host.count("SELECT * FROM title_lang WHERE language_no = '2'") > 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Selfhelp/resources").list().length > 0);
        // the organisation chosen is kept and reached the server
        AppPreference pref = new AppPreference(RuntimeEnvironment.getApplication());
        assertTrue(pref.getOrganization().length() > 0);
        // The organisation id kept in preferences matches what the server recorded for this
        // device.
        assertEquals(String.valueOf(pref.getOrganization_Id()),
                Host.serverState().getAsJsonObject("orgs").get(Host.DEVICE_ID).getAsString());
    }

    @Test
    public void welcomeSkippedNextTimeWhenTicked() {
        Activity welcome = Host.firstRun();
        ((CheckBox) welcome.findViewById(R.id.cbkShow)).setChecked(true);
        Host.click(welcome, R.id.btnContinue);
        // With the box ticked, Continue leads to ActFacilitator.
        assertEquals(ActFacilitator.class.getName(), Host.nextIntent().getComponent().getClassName());

        Host.launch(SplashActivity.class);
        // A later launch from the splash screen skips the welcome screen too.
        assertEquals(ActFacilitator.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void setupOffersRetryWhenTheServerIsDownAndThenFinishes() {
        // Kept so the working address can be restored before retrying.
        String url = Host.server().url();
        Host.grantPermissions();
        System.setProperty("server.url", "http://127.0.0.1:9/selfhelp/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSetup.class)
                .putExtra("langdata", "{\"0\":\"1\",\"1\":\"2\",\"count\":2}");
        Activity setup = Host.launch(ActSetup.class, intent);
        View retry = setup.findViewById(R.id.btnSetup);
        assertTrue(Host.waitFor(() -> retry.getVisibility() == View.VISIBLE, 10000));

        System.setProperty("server.url", url);
        retry.performClick();
        // Allows up to 30000 ms, since the retry downloads the whole set-up content.
        assertEquals(ActWelcome.class, Host.awaitNext(30000).getClass());
    }

    /** A server answering {"success":false} to everything: no languages to list, no groups. Both screens offer retry. */
    @Test
    public void repliesWithoutTheirDataOfferRetry() throws Exception {
        Host.server();
        Host.grantPermissions();
        HttpServer bare = Host.refusingServer();
        try {
            Activity lang = Host.launch(ActLang.class);
            View retry = lang.findViewById(R.id.btnSetup);
            assertTrue(Host.waitFor(() -> retry.getVisibility() == View.VISIBLE, 10000));
            // Continue stays hidden, so the user can only retry.
            assertEquals(View.GONE, lang.findViewById(R.id.llContinue).getVisibility());

            Activity setup = Host.launch(ActSetup.class, new Intent(RuntimeEnvironment.getApplication(), ActSetup.class)
                    .putExtra("langdata", "{\"0\":\"1\",\"1\":\"2\",\"count\":2}"));
            View again = setup.findViewById(R.id.btnSetup);
            assertTrue(Host.waitFor(() -> again.getVisibility() == View.VISIBLE, 10000));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for
            // later tests.
            bare.stop(0);
        }
    }

    /** The organisations request answered with an error status: the default organisation is offered and set-up goes on. */
    @Test
    public void organisationsFallBackToTheDefaultOnAnErrorAnswer() {
        String url = Host.server().url();
        Host.grantPermissions();
        Host.launch(SplashActivity.class);
        Activity lang = Host.next();
        RecyclerView list = lang.findViewById(R.id.list);
        // Waits until the second row exists, then clicks it to choose a second language.
        assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 10000));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        System.setProperty("server.url", url + "missing/"); // a path the server does not know: 404, no body
        Host.click(lang, R.id.btnContinue);
        Activity orgs = Host.next();
        View next = orgs.findViewById(R.id.btn_continue);
        assertTrue(Host.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, orgs.findViewById(R.id.progressBar).getVisibility());
        // One item only: the default organisation.
        assertEquals(1, ((RecyclerView) orgs.findViewById(R.id.list_orgs)).getAdapter().getItemCount());

        System.setProperty("server.url", url);
        next.performClick();
        Intent setup = Host.nextIntent();
        assertEquals(ActSetup.class.getName(), setup.getComponent().getClassName());
        // The default organisation is passed on as 0.
        assertEquals(0, setup.getIntExtra("organization", -1));
    }

    @Test
    public void aSectionWithAMissingKeyLosesOnlyItsOwnRows() throws Exception {
        Host.server();
        // A one-element array, so the callback lambda can store the reply.
        JSONObject[] content = new JSONObject[1];
        ConSetup.setup(Host.DEVICE_ID, "{\"0\":\"1\",\"count\":1}", json -> content[0] = json, () -> { });
        assertTrue(Host.waitFor(() -> content[0] != null, 10000));
        assertEquals("1", content[0].getString("success"));
        JSONObject units = content[0].getJSONObject("unit");
        assertTrue(units.getInt("count") > 1);
        // Unit "1" loses its title number, so that row cannot be stored.
        units.getJSONObject("1").remove("title_no");

        Context context = RuntimeEnvironment.getApplication();
        // No-op callbacks and throwaway views are enough for DbSetup to run outside any screen.
        DataUpdate update = new DataUpdate(context, () -> { }, () -> { }, new ProgressBar(context), new TextView(context));
        new DbSetup(context, update, content[0], new ArrayList<>());

        Db db = new Db(context);
        // Only one unit is stored, though more than one was sent, while every module is still
        // stored.
        assertEquals(1, db.unit.getCount());
        assertEquals(content[0].getJSONObject("module").getInt("count"), db.module.getCount());
        assertEquals(1, db.info.getCount());

        // with no language stored there is no info row, and the rest of set-up still runs
        content[0].remove("language");
        new DbSetup(context, update, content[0], new ArrayList<>());
        // Without a language there is no info row, but modules are still stored in full.
        assertEquals(0, db.info.getCount());
        assertEquals(content[0].getJSONObject("module").getInt("count"), db.module.getCount());
    }

    @Test
    public void anUpdateFromVersion54RunsSetUpAgain() {
        Host.firstRun();
        Host.runServices();
        // Makes the installed database look like version 54, so the next launch treats it as an
        // update.
        Host.db().getWritableDatabase().setVersion(54);

        Host.launch(SplashActivity.class);
        // The splash screen sends the user back to choosing languages.
        assertEquals(ActLang.class, Host.next().getClass());
        // the groups and meetings kept go to the server through the two upload jobs
        assertEquals(2, Host.runServices());
    }
}
