/*
 * Builds the settings screen. It reads the stored language, looks up localized labels by menu key,
 * collects the stored languages, and fills text views with HTML rows of bold label plus plain
 * value. onCreate relies on its order: configureUI binds the views before they are filled,
 * curLanguage is read before initStrings uses it, and initStrings and getLanguages fill their
 * fields before the rows are built. Button handlers open the store listing, the language picker or
 * the organization picker.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.AppPreference;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.List;

public class SettingsActivity extends BaseActivity {


    Button btn_changeorg, btn_checkupdates, btn_update_content, btn_changeLanguage;
    TextView txt_version, txt_languages, txt_content, txt_organization, txt_facilitator_Id;
    private final String TAG = SettingsActivity.class.getSimpleName();

    private final String appVersion = "4.4.0";
    private String curLanguage;
    /**
     * getLanguages appends to this field, so it must start empty and be filled once per screen
     * build.
     */
    private String selected_languages = "";
    /**
     * These labels stay empty until initStrings runs; a row built earlier would show a blank bold
     * label.
     */
    private String APP_VERSION = "", CHECK_UPDATE = "", YOUR_ORG = "", CHANGE_ORG = "", fac_prompt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_settings);

        configureUI();

        setSupportActionBar(toolbar);

        setUpActionBar(false, true, android.R.color.transparent);

        ButterKnife.bind(this);

        Db db = new Db(getApplicationContext());
        // This must be set before initStrings, which passes it to every label lookup.
        curLanguage = db.info.get().getLanguage();

        initStrings();

        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("96"), curLanguage), false);
        getLanguages();
        // Supplies the organization name shown in the organization row.
        AppPreference preference = new AppPreference(getApplicationContext());

        // Html.fromHtml makes the label bold and leaves the value after the space plain.
        Spanned appVersionString = Html.fromHtml("<b>" + APP_VERSION + "</b> " + appVersion);
        txt_version.setText(appVersionString);

        btn_checkupdates.setText(CHECK_UPDATE);

        Spanned language = Html.fromHtml("<b>" + getString(R.string.yourLanguages) + "</b> " + selected_languages);
        txt_languages.setText(language);

        Spanned content_version = Html.fromHtml("<b>" + getString(R.string.contentVersion) + "</b> Updated ");
        txt_content.setText(content_version);

        Spanned organization = Html.fromHtml("<b>" + YOUR_ORG + "</b> " + preference.getOrganization());
        txt_organization.setText(organization);

        btn_changeorg.setText(CHANGE_ORG);

        Spanned content_version_date = Html.fromHtml("<b>" + getString(R.string.contentVersion) + "</b> " + "June 2017");
        txt_content.setText(content_version_date);


        // The facilitator number is read from the same info record as the language.
        txt_facilitator_Id.setText(Html.fromHtml("<b>" + fac_prompt + "</b>" + db.info.get().getFacilitatorNo()));
        ManageFooter.setUp(this);

    }

    public void configureUI() {
        txt_content = findViewById(R.id.txt_content);
        txt_version = findViewById(R.id.txt_appVersion);
        txt_languages = findViewById(R.id.txt_languages);
        txt_organization = findViewById(R.id.txt_organization);
        btn_update_content = findViewById(R.id.btn_update_content);
        btn_changeLanguage = findViewById(R.id.btn_changeLanguage);
        btn_checkupdates = findViewById(R.id.btn_checkupdates);
        btn_changeorg = findViewById(R.id.btn_changeorg);
        txt_facilitator_Id = findViewById(R.id.txt_facilitator_Id);
    }

    public void goToPlayStore(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI opens this app's store listing; with no app to handle it,
            // startActivity throws and the Snackbar is shown instead.
            intent.setData(Uri.parse("market://details?id=com.self_help_group_velnorel_one_hen"));
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(getWindow().getDecorView().getRootView(), "Install Google Play Services", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    public void changeLanguage(View view) {
        startActivity(new Intent(SettingsActivity.this, ActLang.class));
    }

    public void changeOrg(View view) {
        Intent intent = new Intent(SettingsActivity.this, SelectOrganizationActivity.class);
        // The flag is passed as the string "true", so a receiver must read it with getStringExtra
        // rather than getBooleanExtra.
        intent.putExtra("fromSettings", "true");
        startActivity(intent);
    }

    public void updateContent(View view) {
    }

    /**
     * Opens its own connection and appends each language title followed by " , " and a tab; for
     * titles A and B the result is "A , \t B , \t ".
     */
    private void getLanguages() {
        Db db = new Db(getApplicationContext());
        List<Language> language = db.language.getAll();
        for (int i = 0; i < language.size(); i++) {
            selected_languages = selected_languages + language.get(i).getTitle() + " , " + "\t ";
        }
        db.close();
    }

    private void getLastDate() {
        Db db = new Db(getApplicationContext());
    }

    /**
     * Each label is resolved in two steps, from menu key to title number and then to that title in
     * curLanguage, on a connection opened and closed here.
     */
    private void initStrings() {

        Db db = new Db(getApplicationContext());

        APP_VERSION = db.title_lang.getTitle(db.menu.getTitleNo("103"), curLanguage);
        CHECK_UPDATE = db.title_lang.getTitle(db.menu.getTitleNo("104"), curLanguage);
        YOUR_ORG = db.title_lang.getTitle(db.menu.getTitleNo("105"), curLanguage);
        CHANGE_ORG = db.title_lang.getTitle(db.menu.getTitleNo("106"), curLanguage);
        fac_prompt = db.title_lang.getTitle(db.menu.getTitleNo("146"), curLanguage);
        db.close();
    }

}
