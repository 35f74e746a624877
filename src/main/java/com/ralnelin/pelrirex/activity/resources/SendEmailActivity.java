/*
 * Lets the user email a resource: its about text as the body and the example and template files as
 * attachments. onCreate reads the about text and both paths from the extras and labels the views
 * in the current language. sendEmail checks that an address was typed and builds an
 * ACTION_SEND_MULTIPLE intent. Each checked file becomes a content URI served by StreamProvider
 * under the app's share authority, and the intent is handed to a chooser.
 */
package com.ralnelin.pelrirex.activity.resources;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.commonsware.cwac.provider.StreamProvider;
import com.crashlytics.android.Crashlytics;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class SendEmailActivity extends BaseActivity {
    private Db db;

    private TextView tv_email_instructions,tv_2;
    private CheckBox cb_about, cb_example, cb_template;
    private Button btn_send;
    private EditText edt_email;
    private String resource_path, template_path, about_text;
    private String curLanguage;

    private AssetManager mAssets;
    private static final String AUTHORITY="com.ralnelin.pelrirex.share";
    private static final Uri PROVIDER=Uri.parse("content://"+AUTHORITY);
    /**
     * Returns the id of a string resource looked up by name in this app's package, or 0 when no
     * such string exists.
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_send_email);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        mAssets = getAssets();
        db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();
        btn_send = findViewById(R.id.btn_email);
        cb_about = findViewById(R.id.ck_about);
        cb_template = findViewById(R.id.ck_template);
        cb_example = findViewById(R.id.ck_example);
        edt_email = findViewById(R.id.edt_email);
        tv_email_instructions = findViewById(R.id.tv_desc1);
        tv_2 = findViewById(R.id.tv_desc2);
        about_text = getIntent().getStringExtra("about_text");
        resource_path = getIntent().getStringExtra("example");
        template_path = getIntent().getStringExtra("template");

        // Must run after the views are found above, since it sets their text.
        setLanguages();

        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("122"),curLanguage),false);

    }

    public void sendEmail(View view){
        ArrayList<Uri> uris = new ArrayList<Uri>();

        // An empty address only marks the field with an error and sends nothing.
        if(edt_email.getText().length()==0 ){
            edt_email.setError("");
        }else{
            String to_email = edt_email.getText().toString();
            Intent email = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            // The message/rfc822 type steers the chooser toward email apps.
            email.setType("message/rfc822");
            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to_email});
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Self-Help-Resource");

            // Each checked box adds one attachment; with none checked, the stream extra is an
            // empty list.
            if(cb_example.isChecked()){
                uris.add(getUri(resource_path));
            }
            if(cb_template.isChecked()){
                uris.add(getUri(template_path));
            }

            if(cb_about.isChecked()){
                email.putExtra(android.content.Intent.EXTRA_TEXT, about_text);
            }

            try {
                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Lets the receiving app read the content URIs attached above.
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser starts only if some app can handle the intent; otherwise nothing
                // visible happens, and any thrown failure is logged to Crashlytics.
                if (email.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(email, "Sending email..."));
                }
            }catch (Throwable t){
                Crashlytics.log(t.getMessage());
            }
        }
    }

    private Uri getPathUri(String filename){
        return Uri.parse("file://"+new File(filename));
    }
    private Uri getUri(String path) {
        return(PROVIDER.buildUpon()
                .appendPath(StreamProvider.getUriPrefix(AUTHORITY))
                .appendPath(path)
                .build());
    }


    /**
     * Fills the HTML-rendered instructions, the three checkbox labels, the second text and the
     * button label with entries in the current language.
     */
    public void setLanguages() {
        tv_email_instructions.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("116"), curLanguage)));
        cb_about.setText(db.title_lang.getTitle(db.menu.getTitleNo("117"), curLanguage));
        cb_example.setText(db.title_lang.getTitle(db.menu.getTitleNo("118"), curLanguage));
        cb_template.setText(db.title_lang.getTitle(db.menu.getTitleNo("119"), curLanguage));
        tv_2.setText(db.title_lang.getTitle(db.menu.getTitleNo("120"), curLanguage));
        btn_send.setText(db.title_lang.getTitle(db.menu.getTitleNo("121"), curLanguage));

    }


}
