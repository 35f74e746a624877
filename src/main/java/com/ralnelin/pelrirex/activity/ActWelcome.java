/*
 * Shows the welcome message, with the checkbox text, button text and message all translated into
 * the stored language through fixed menu keys. Pressing continue can save a value that marks the
 * message as skipped, so ActStartup routes around this screen next time. The stored group number
 * then picks ActFacilitator or ActHome. On restart, the screen is recreated if the stored language
 * has changed.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Info;
import com.ralnelin.pelrirex.ui.BaseActivity;

public class ActWelcome extends BaseActivity {

	/**
	 * Replaced in onCreate by the stored language; onRestart compares against it.
	 */
	private String curLanguage = "1"; // default value
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.act_welcome);
        //hides the bottom navigation
        hideBottomNavigation();

        setSupportActionBar( toolbar );
        toolbar.setLogo(R.mipmap.ic_launcher);
        setUpActionBar(true, true, android.R.color.transparent);

		final CheckBox cbkShow = findViewById(R.id.cbkShow);
		final Button button = findViewById(R.id.btnContinue);
		TextView txtMessage = findViewById(R.id.txtWelcomeMessage);
		
		Db db = new Db(getApplicationContext());
		
    	curLanguage = db.info.get().getLanguage();
    	
    	// get title and translate
    	cbkShow.setText(db.title_lang.getTitle(db.menu.getTitleNo("3"), curLanguage));
    	
    	// get title and translate
    	button.setText(db.title_lang.getTitle(db.menu.getTitleNo("2"), curLanguage));
		
    	// get welcome message and translate
		txtMessage.setText(db.desc_lang.getDesc(db.menu.getDescNo("1"), curLanguage));
		db.close();
		
		button.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {

				Db db = new Db(getApplicationContext());
				Info info = db.info.get();

				// user selected to skip to messages next time
				if(cbkShow.isChecked()) {
					// Stores "1", the same value ActStartup checks before it skips the welcome
					// screen.
					info.setWelcomeMessage("1");
					db.info.update(info);
				}
						
				// continue to facilitator or home activity
                if(info.getGroupNo().equals("0"))
				    startActivity(new Intent(getApplicationContext(), ActFacilitator.class));
				else
                    startActivity(new Intent(getApplicationContext(), ActHome.class));

				db.close();
				// Finishing keeps this screen out of the back stack after continuing.
				finish();

			}
		});

	}

	@Override
    protected void onRestart() {
    	super.onRestart();

        try {
            Db db = new Db(getApplicationContext());
            String language = db.info.get().getLanguage();

            // A null language causes no restart; only a stored language that differs from the one
            // shown does.
            if(!(language == null || language.equals(curLanguage))) {
                LanguageHelper.restartActivity(this);
            }

            db.close();

        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
