/*
 * Shows one text entry picked by the text_desc_no extra. The entry's title number and description
 * number are each translated into the stored language, and the description is rendered as HTML
 * when it contains markup. The shared footer is set up once the content is in place. On restart,
 * the activity is recreated if the stored language has changed since it was built.
 */
package com.ralnelin.pelrirex.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.KeyString;
import com.ralnelin.pelrirex.util.ManageFooter;

public class ActTextDescView extends BaseActivity {

    private String text_desc_no;
    private String curLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stories_descriptions);
        setSupportActionBar( toolbar );
        setUpActionBar(false, true, android.R.color.transparent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            text_desc_no = extras.getString("text_desc_no");
        }

        Db db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();

        // The entry record provides both the title number and the description number used below.
        TextDesc t = db.text_desc.get(text_desc_no);
        // Passing false tells setActivityTitle the title is not empty, unlike screens that pass
        // title.isEmpty().
        setActivityTitle(db.title_lang.getTitle(t.getTitleNo(), curLanguage), false);
        TextView txtDesc = findViewById(R.id.txtDesc);
        String desc = db.desc_lang.getDesc(t.getDescNo(), curLanguage);

        // if desc contains html render it as html
        if(KeyString.containsHtml(desc))
            txtDesc.setText(Html.fromHtml(desc));
        else
            txtDesc.setText(desc);

        db.close();

        // Set up after the database is closed, so the footer does not need this screen's
        // connection.
        ManageFooter.setUp(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Db db = new Db(getApplicationContext());

        // A changed language means the text on screen is out of date, so the activity is
        // restarted.
        if(!db.info.get().getLanguage().equals(curLanguage)) {
            LanguageHelper.restartActivity(this);
        }

        db.close();
    }

}
