/*
 * Asks the facilitator to confirm before the group creation form opens, using texts read from the
 * localized store. The create button opens ActCreateGroup on top of this screen. The login button
 * only finishes this screen, which returns to the screen that launched it; in these files that is
 * ActFacilitator's confirmCreateGroup.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.ui.BaseActivity;

/**
 * Purpose: Gets user confirmation before creating a new group
 */
public class ActConfirmCreateGroup extends BaseActivity {
    private TextView tvMessage;
    private Button btnCreateGroup;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_create_group);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        bindViews();
        setupLanguage();
    }

    private void bindViews() {
        tvMessage = findViewById(R.id.tvMessage);
        btnCreateGroup = findViewById(R.id.btnCreateGroup);
        btnLogin = findViewById(R.id.btnLogin);
    }

    /**
     * This must run after bindViews because it writes into the bound views. The Db is opened and
     * closed within this one call.
     */
    private void setupLanguage() {
        Db db = new Db(this);
        String language = db.info.get().getLanguage();
        tvMessage.setText(db.desc_lang.getDesc(db.menu.getDescNo("58"), language));
        btnCreateGroup.setText(db.title_lang.getTitle(db.menu.getTitleNo("59"),language));
        btnLogin.setText(db.title_lang.getTitle(db.menu.getTitleNo("60"),language));
        db.close();
    }

    public void createGroup(View view) {
        Intent i = new Intent(this, ActCreateGroup.class);
        // This screen is not finished here, so backing out of the form comes back to this
        // confirmation.
        startActivity(i);
    }
    public void login(View view) {
        // Closing this screen returns to the previous one on the back stack.
        finish();
    }
}
