package com.ralnelin.pelrirex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.velnorel.about_page.AboutPage;
import com.velnorel.about_page.Element;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.Calendar;

public class AboutApplication extends BaseActivity {

    /**
     * Language code read from the Db info record; both the title and description lookups use it.
     */
    private String curLanguage;

    static {
        // Runs once when the class loads, enabling vector drawables referenced from resources
        // before any layout of this screen is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setContentView(R.layout.content_about);
        ManageFooter.setUp(this);
        Db db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();
        // Menu entry "107" is mapped to a title number, which is then translated into the current
        // language.
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("107"), curLanguage), false);
        // Passing 0 selects DAY, so the app-wide default becomes MODE_NIGHT_NO unless the
        // configuration is already in day mode.
        simulateDayNight(0);
        // setCustomFont applies the bundled Noto font; the built view goes in at index 0 of
        // content_frame, ahead of any children already there.
        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.drawable.app_identity)
                .setDescription(db.title_lang.getTitle(db.menu.getTitleNo("140"), curLanguage))
                .addItem(createOrgElement(
                        "Example Studio Ltd",
                        R.drawable.codellc))
                .addItem(createOrgElement(
                        "Example Consulting Ltd",
                        R.drawable.courtenay))
                .addItem(createOrgElement(
                        "Imago Dei Fund",
                        R.drawable.imago))
                .addItem(createOrgElement(
                        "One Hen Inc",
                        R.drawable.onehen))
                .addItem(createOrgElement(
                        "Tearfund Ethiopia",
                        R.drawable.tearfund))
                .addItem(createOrgElement(
                        "UK Department for International Development",
                        R.drawable.dfid))
                .addItem(getCopyRightsElement())
                .setCustomFont("NotoSansRegular.ttf")
                .create();

        ((ViewGroup) fullView.findViewById(R.id.content_frame)).addView(aboutPage, 0);
        setSupportActionBar(toolbar);
        ButterKnife.bind(this);
        setUpActionBar(false, true, android.R.color.transparent);
    }

    Element getCopyRightsElement() {
        Element copyRightsElement = new Element();
        // The copy_right string must hold one format specifier, which the current year from
        // Calendar fills.
        final String copyRights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyRights);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        return copyRightsElement;
    }

    /**
     * Only 0, 1 and 3 are acted on; any other value leaves the mode unchanged. For example, 1
     * while the device is in day mode sets MODE_NIGHT_YES, but 1 while already in night mode does
     * nothing.
     */
    void simulateDayNight(int currentSetting) {
        final int DAY = 0;
        final int NIGHT = 1;
        final int FOLLOW_SYSTEM = 3;

        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentSetting == DAY && currentNightMode != Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentSetting == NIGHT && currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (currentSetting == FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * Automatic tinting is turned off and the library's about_background_color is set as the tint
     * resource.
     */
    Element createOrgElement(String orgName, int iconResource) {
        Element orgElement = new Element();
        orgElement.setTitle(orgName);
        orgElement.setIconDrawable(iconResource);
        orgElement.setAutoApplyIconTint(false);
        orgElement.setIconTint(com.velnorel.about_page.R.color.about_background_color);
        return orgElement;
    }
}
