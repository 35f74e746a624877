/*
 * Shows the closing message after a group has been created and offers a button back to the
 * facilitator screen. The message is the group name from the "group_name" extra placed between two
 * localized descriptions. onCreate's order matters: the views must be bound before setupLanguage
 * sets the button text, and setupLanguage must fill both message fields before
 * obtainAndShowGroupName joins them. If the intent has no extras, the screen goes straight on to
 * the facilitator screen.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;

public class ActAfterCreateGroup extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvMessage;
    private Button btnLogin;
    private String messageBefore;
    private String messageAfter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_after_create_group);

        setupActionBar();
        bindViews();
        setupLanguage();
        obtainAndShowGroupName();

    }

    private void setupActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is registered as the support action bar and then hidden, so this screen
        // shows no bar.
        getSupportActionBar().hide();
    }

    private void bindViews() {
        tvMessage = findViewById(R.id.tvMessage);
        btnLogin = findViewById(R.id.btnLogin);
    }

    private void setupLanguage() {
        Db db = new Db(this);
        String language = db.info.get().getLanguage();
        // Menu codes map to description numbers, which are then read in the stored language. Both
        // halves are kept in fields until obtainAndShowGroupName joins them.
        messageBefore = db.desc_lang.getDesc(db.menu.getDescNo("71"), language);
        messageAfter = db.desc_lang.getDesc(db.menu.getDescNo("72"), language);
        btnLogin.setText(db.title_lang.getTitle(db.menu.getTitleNo("73"),language));
        db.close();
    }

    private void obtainAndShowGroupName() {
        Bundle b = getIntent().getExtras();
        if (b != null){
            String groupName = b.getString("group_name");
            // For a group named "Savers", this reads: before-text, a space, "Savers", a blank
            // line, then after-text.
            tvMessage.setText(messageBefore + " "+ groupName+"\n\n" +messageAfter);
        }else {
            // Reached when the activity was started without extras, so there is no name to show.
            openLogin(null);
        }

    }
    public void openLogin(View v){
        Intent i = new Intent(this, ActFacilitator.class);
        // CLEAR_TOP means that if ActFacilitator is already in the task, the activities above it,
        // this one included, are closed instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
