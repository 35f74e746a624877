/*
 * Shows a splash screen and then, after a 1000 ms timer, opens the next screen based on stored
 * info. With no info rows it opens ActLang; if the welcome-message value is not "1" it opens
 * ActWelcome; if the group number is "0" it opens ActFacilitator; otherwise it opens ActHome. The
 * database stays open through the delay and is closed, along with this activity, once the choice
 * is made.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.TimerAction;

public class ActStartup extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.act_startup);
		final Db db = new Db(this);

		new TimerAction(new Action() {
			@Override
			public void action() {
				checkFacilitatorLoggedIn(db);
                db.close();
                finish();
			}
		}, 1000);
	
	}

	private void checkFacilitatorLoggedIn(Db db){

        // An empty info table sends the user to language selection before the other checks, which
        // read that table's row.
        if(db.info.getCount() > 0)
            checkWelcomeMessageSkipped(db);
        else
            startActivity(new Intent(getApplicationContext(), ActLang.class));
    }

    private void checkWelcomeMessageSkipped(Db db){

        if(db.info.get().getWelcomeMessage().equals("1"))
            checkGroupLoggedIn(db);
        else
            startActivity(new Intent(getApplicationContext(), ActWelcome.class));
    }

    private void checkGroupLoggedIn(Db db){

        if(db.info.get().getGroupNo().equals("0"))
            startActivity(new Intent(getApplicationContext(), ActFacilitator.class));
        else
            startActivity(new Intent(getApplicationContext(), ActHome.class));
    }
}
