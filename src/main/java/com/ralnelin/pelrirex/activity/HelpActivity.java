/*
 * Shows the help screen: it builds the layout and action bar, then sets a localized title looked
 * up in the database with the stored language. It also makes links in the about text tappable. A
 * click handler hands a pre-filled plain-text message to one specific messaging app, or shows a
 * Snackbar when that app can't be opened.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

public class HelpActivity extends BaseActivity {


    TextView txtAbout;
    ImageButton btn_open_whatsApp;

    private String curLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_help);

        setUpActionBar(false, true, android.R.color.transparent);
        setSupportActionBar(toolbar);

        configureUI();

        Db db = new Db(getApplicationContext());

        // The language comes from the stored info record and picks which translation the menu-key
        // title lookup returns.
        curLanguage = db.info.get().getLanguage();
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("108"), curLanguage), false);

        ManageFooter.setUp(this);

        // LinkMovementMethod lets link spans in the about text respond to taps; without it they
        // render but do nothing.
        txtAbout.setMovementMethod(LinkMovementMethod.getInstance());

        // The connection is closed only after the title lookup, which needs it open.
        db.close();
    }

    private void configureUI() {
        txtAbout = findViewById(R.id.txtAbout);
        btn_open_whatsApp = findViewById(R.id.btn_open_whatsApp);
    }

    /**
     * Takes a View so it can act as a layout click handler.
     */
    public void openWhatsApp(View view) {

        try {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "Indicate Your Question here.");
            i.setType("text/plain");
            // Restricting the intent to one package makes startActivity throw when that app is
            // absent; the catch below turns that into a message.
            i.setPackage("com.whatsapp");
            startActivity(i);

        } catch (Exception e) {

            Snackbar.make(getWindow().getDecorView().getRootView(), "WhatsApp needs to be installed", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }
}
