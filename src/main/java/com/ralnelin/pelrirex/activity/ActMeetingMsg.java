/*
 * Shows a localized introduction message before the meeting checklist, with a checkbox to stop
 * showing it. Continue stores the meeting-message flag "1" when the box is ticked, then opens
 * ActMeeting and closes this screen. The bottom navigation helper uses the same flag to route the
 * checklist button either to ActMeeting or back to this message. onRestart rebuilds the screen
 * when the stored language changes.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.resources.ActResources;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Info;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;
import com.ralnelin.pelrirex.util.Utils;

public class ActMeetingMsg extends BaseActivity {

    private CheckBox cbkShow;
    private Button btnContinue;
    private TextView tvMessage;
    private AppCompatButton btnResources;
    private AppCompatButton btnCheckList;
    private AppCompatButton btnHome;
    private String curLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_msg);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);
        // Views must be bound before the label texts below are set on them.
        bindViews();
        Db db = new Db(getApplicationContext());

        curLanguage = db.info.get().getLanguage();
        cbkShow.setText(db.title_lang.getTitle(db.menu.getTitleNo("3"), curLanguage));
        btnContinue.setText(db.title_lang.getTitle(db.menu.getTitleNo("2"), curLanguage));
        tvMessage.setText(db.desc_lang.getDesc(db.menu.getDescNo("12"), curLanguage));

        ManageFooter.setUp(this);

        db.close();

        btnContinue.setOnClickListener(v -> {

            // The flag is written only when the box is ticked and is never cleared here, so a
            // later visit without ticking leaves an earlier opt-out in place.
            if (cbkShow.isChecked()) {
                Db db1 = new Db(getApplicationContext());
                Info information = db1.info.get();
                information.setMeetingMessage("1");
                db1.info.update(information);
                db1.close();
            }

            startActivity(new Intent(getApplicationContext(), ActMeeting.class));
            // Finishing removes the message from the back stack, so back from ActMeeting does not
            // return here.
            finish();
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Db db = new Db(getApplicationContext());
        String new_lang = db.info.get().getLanguage();

        if (!new_lang.equals(curLanguage)) {
            LanguageHelper.restartActivity(this);
        }
        db.close();
    }

    private void bindViews() {
        cbkShow = findViewById(R.id.cbkShow);
        btnContinue = findViewById(R.id.btnContinue);
        tvMessage = findViewById(R.id.txtMeetingMsg);
        btnResources = findViewById(R.id.btnResources);
        btnCheckList = findViewById(R.id.btncheckList);
        btnHome = findViewById(R.id.btnHome);
    }

    /**
     * Labels the three navigation buttons and marks the one at selectedIndex as active.
     * Highlighting is applied only on API 16 and above.
     */
    private void configureBottomNavigation(int selectedIndex) {

        Db db = new Db(ActMeetingMsg.this);

        btnHome.setText(db.title_lang.getTitle(db.menu.getTitleNo("9"), curLanguage));
        btnResources.setText(db.title_lang.getTitle(db.menu.getTitleNo("7"), curLanguage));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.changeNavigationButtonActive(
                    new AppCompatButton[]{btnHome, btnResources, btnCheckList},
                    selectedIndex
            );
        }
        btnCheckList.setText(db.title_lang.getTitle(db.menu.getTitleNo("5"), curLanguage));

        // Resources
        btnResources.setOnClickListener(v -> {
            Intent resources = new Intent(getApplicationContext(), ActResources.class);
            startActivity(resources);
        });

        btnCheckList.setOnClickListener(v -> {
            Db db1 = new Db(getBaseContext());
            String msg = db1.info.get().getMeetingMessage();
            // A stored "1" means the message was dismissed for good, so the checklist opens
            // directly; any other value shows this message first.
            if (msg.equals("1")) {
                Intent checkList = new Intent(getApplicationContext(), ActMeeting.class);
                startActivity(checkList);
            } else {
                Intent checkList = new Intent(getApplicationContext(), ActMeetingMsg.class);
                startActivity(checkList);
            }
        });
        db.close();
    }

    @Override
    protected void onResume() {
        setNavigationParentIndex(2);
        super.onResume();
    }
}
