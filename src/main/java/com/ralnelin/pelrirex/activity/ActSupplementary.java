/*
 * Shows one supplementary text: a title and a description picked by the title_no and desc_no
 * extras and translated into the stored language. The title is found through the menu entry, and a
 * lookup failure leaves the title empty and hides the subtitle view. The description is rendered
 * as HTML when it contains markup. On restart, the screen is rebuilt through LanguageHelper if the
 * stored language has changed.
 */
package com.ralnelin.pelrirex.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.KeyString;

public class ActSupplementary extends BaseActivity {
	
	private String titleNo;
	private String descNo;
	private Db mDB;
	private TextView txtDesc;
	/**
	 * The language used to build the screen, compared in onRestart to find out whether it changed
	 * while the screen was hidden.
	 */
	private String curLanguage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDB = new Db(getApplicationContext());
		setContentView(R.layout.toolbar_supp);
		
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {	              
	    	descNo = extras.getString("desc_no"); 
	        titleNo = extras.getString("title_no");
	    }

	    curLanguage = mDB.info.get().getLanguage();

	    // Starts empty so the toolbar still gets a title when the lookup below throws.
	    String head = "";
	    try{
	    	// Takes two steps: the menu entry gives a title number, which is then translated into
	    	// the current language.
	    	head = mDB.title_lang.getTitle(mDB.menu.getTitleNo(titleNo), curLanguage);
    	}
	    catch(IllegalArgumentException e) {
	    	Log.e("Title Exception", e.getMessage());
	    	subtitleTextView.setVisibility(View.GONE);
	    }

		configureToolbar(head);

	    txtDesc = findViewById(R.id.txtDesc);
		
		String desc = mDB.desc_lang.getDesc(descNo, curLanguage);

        // if desc contains html render it as html
		if(KeyString.containsHtml(desc))
            txtDesc.setText(Html.fromHtml(desc));
        else
            txtDesc.setText(desc);
		
		// Closed only after the description is read; onRestart opens its own connection.
		mDB.close();
		
	}

    /**
     *  Setup help bar for this activity
     */
    private void configureToolbar(String title) {

        setSupportActionBar( toolbar );
        setUpActionBar(false, true, android.R.color.transparent);
        setActivityTitle( title, title.isEmpty() );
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
    	
		// A changed language means the text on screen is out of date, so the activity is restarted
		// to load it again.
		if(!db.info.get().getLanguage().equals(curLanguage)) {
			LanguageHelper.restartActivity(this);
		}
				
		db.close();
    }
    
}
