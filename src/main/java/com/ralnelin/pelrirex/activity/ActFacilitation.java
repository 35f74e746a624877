/*
 * Shows a module's facilitation text: numbers passed as intent extras select the module, its title
 * and its facilitation description, shown in the current language under a toolbar titled from menu
 * entry "27", followed by resource links built from the module's form. Up closes the screen and a
 * language change restarts it.
 */
package com.ralnelin.pelrirex.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Module;
import com.ralnelin.pelrirex.data.resources.Resource;
import com.ralnelin.pelrirex.data.resources.ResourceHelper;
import com.ralnelin.pelrirex.util.KeyString;

public class ActFacilitation extends AppCompatActivity {

	private String curLanguage;
	private String facilitationNo;
	private String titleNo;
	private String moduleNo;
	private TextView txtFacilitation;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_fact_toolbar);

		toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

		// Without extras the three numbers stay null and are passed to the lookups below
		// unchanged.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			facilitationNo = bundle.getString("facilitation_no");
			titleNo = bundle.getString("title_no");
			moduleNo = bundle.getString("module_no");
		}

		txtFacilitation = findViewById(R.id.txtFacilitation);

		Db db = new Db(getApplicationContext());

		curLanguage = db.info.get().getLanguage();

		getSupportActionBar().setTitle(db.title_lang.getTitle(db.menu.getTitleNo("27"), curLanguage));
		getSupportActionBar().setSubtitle(db.title_lang.getTitle(titleNo, curLanguage));

		String descLang = db.desc_lang.getDesc(facilitationNo, curLanguage);

		// Markup is parsed into styled text only when containsHtml detects it; otherwise the text
		// is shown verbatim.
		if (KeyString.containsHtml(descLang))
			txtFacilitation.setText(Html.fromHtml(descLang));
		else
			txtFacilitation.setText(descLang);

		// Runs before db.close because it reads the module through the same Db.
		addResourceLinks(db);

		db.close();

	}

	/**
	 * Copies just the module's form into a new Resource; ResourceHelper then adds the link views
	 * into llContainer.
	 */
	private void addResourceLinks(Db db) {

		View view = findViewById(R.id.llContainer);
		Module module = db.module.get(moduleNo);

		Resource resource = new Resource();
		resource.setForm(module.getForm());

		ResourceHelper resourceHelper = new ResourceHelper((ViewGroup) view, resource);
		resourceHelper.addLinks();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up arrow is handled; returning false leaves other items to the framework.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Db db = new Db(getApplicationContext());

		// check if language changed
		if (!db.info.get().getLanguage().equals(curLanguage))
			// restart to refresh all labels
			LanguageHelper.restartActivity(this);

		db.close();

	}

}
