/*
 * Shows every text description as an expandable list grouped by translated category title, and
 * opens ActTextDescView for a tapped row. onCreate reads the current language from Db, and
 * populateList then fills listDataHeader with the distinct titles and listDataChild with one
 * NavDrawerItem list per title, all before the database is closed. The adapter is built only after
 * both structures exist. All groups are expanded, and header clicks are consumed so the groups
 * stay open. onRestart compares the stored language with the one saved in onCreate and restarts
 * the activity when it has changed.
 */
package com.ralnelin.pelrirex.activity.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActTextDescView;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.layout.ExpandableListAdapter;
import com.ralnelin.pelrirex.layout.NavDrawerItem;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Displays a list of text descriptions grouped by category.
 * 
 */
public class ActTextDesc extends BaseActivity {
	
	private List<TextDesc> textdesc;
	/**
	 * Distinct category titles in first-seen order, padded by cleanData to at least six entries;
	 * group positions index into this list.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each header title to its child rows; the child click handler looks rows up by header
	 * text, so keys must match listDataHeader exactly.
	 */
	HashMap<String, List<NavDrawerItem>> listDataChild;
	ArrayList<Object> childItems = new ArrayList<Object>();
	private ArrayList<NavDrawerItem> navDrawerItems;
	private ExpandableListView mDrawerList; 
	private ExpandableListAdapter adapter;
	private String curLanguage;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_descs);
		setSupportActionBar(toolbar);
		setUpActionBar(false, true, android.R.color.transparent);
		mDrawerList = findViewById(R.id.list);
		
		navDrawerItems = new ArrayList<NavDrawerItem>();
		initActionBar();
		
		Db db = new Db(getApplicationContext());
		// Saved so onRestart can tell whether the language changed while this screen was stopped.
		curLanguage = db.info.get().getLanguage();
		String pageTitle = db.title_lang.getTitle(db.menu.getTitleNo("91"), curLanguage);
		setActivityTitle(pageTitle, false);
		populateList(db);
		ManageFooter.setUp(this);
		// Closed once titles and lists are loaded; the adapter below is given the in-memory lists,
		// not the database.
		db.close();
		adapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
       
       
		
		// Setting adapter over expandablelistview
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group position gives the header title, which keys listDataChild; child position
				// then picks the item whose desc_no is passed on as text_desc_no.
				String desc_no = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getDesc_no();
				Intent intent = new Intent(getApplicationContext(), ActTextDescView.class);
				intent.putExtra("text_desc_no", desc_no);
				startActivity(intent);
				
				return false;
			}
		});
        
        // groups stay expanded; clicking a header does nothing
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so tapping a header never collapses or
				// expands its group.
				return true;
			}
		});
        
        try {
        	for(int i=0; i<listDataHeader.size(); i++) {
        		mDrawerList.expandGroup(i);
        	}
        }catch(Exception e) {
        	
        }
       
	}

	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
	}

	/**
	 * Loads the text descriptions and groups them by category.
	 * 
	 * @param db
	 *            Database
	 */
	private void populateList(Db db) {
		listDataChild = new HashMap<String, List<NavDrawerItem>>();
		textdesc = db.text_desc.getAll();
		String text_type_story = db.title_lang.getTitle(db.menu.getTitleNo("89"), curLanguage);
		String text_type_instruction = db.title_lang.getTitle(db.menu.getTitleNo("90"), curLanguage);
		
		
		listDataHeader = new ArrayList<String>();
		
		
		// One title per row, duplicates included; rows in categories A, B, A give [A, B, A] here.
		for(int i=0; i<textdesc.size(); i++) {
			String cat_title = db.title_lang.getTitle(textdesc.get(i).getCategory(), curLanguage);
			listDataHeader.add(cat_title);
			
		}
		// After this step, [A, B, A] becomes [A, B, "", "", "", ""], so indexes 0 to 5 used below
		// always exist.
		cleanData(listDataHeader);
		
		ArrayList<NavDrawerItem> block_one = new ArrayList<NavDrawerItem>();
		ArrayList<NavDrawerItem> block_two = new ArrayList<NavDrawerItem>();
		ArrayList<NavDrawerItem> block_three = new ArrayList<NavDrawerItem>();
		ArrayList<NavDrawerItem> block_four = new ArrayList<NavDrawerItem>();
		ArrayList<NavDrawerItem> block_five = new ArrayList<NavDrawerItem>();
		ArrayList<NavDrawerItem> block_six = new ArrayList<NavDrawerItem>();
		// Categories after the first six each get a list of their own.
		for(int i=6; i<listDataHeader.size(); i++) {
			listDataChild.put(listDataHeader.get(i), new ArrayList<NavDrawerItem>());
		}
		
		
		for(int i=0; i<textdesc.size(); i++) {
			String title = db.title_lang.getTitle(textdesc.get(i).getTitleNo(), curLanguage);
			
			String text_type = "";
			// Type "1" gets the story label; any other type value gets the instruction label.
			if(textdesc.get(i).getType().equals("1")) {
				text_type = text_type_story;
			}else {
				text_type = text_type_instruction;
			}
			String text_desc_no = textdesc.get(i).getTextDescNo();
			
			
			// The title is looked up again so it can be matched to headers by text; two categories
			// that translate to the same title therefore share one group.
			String block = db.title_lang.getTitle(textdesc.get(i).getCategory(), curLanguage);
			if(block.equals(listDataHeader.get(0))) {
				block_one.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_one);
			}
			if(block.equals(listDataHeader.get(1))) {
				block_two.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_two);
			}
			if(block.equals(listDataHeader.get(2))) {
				block_three.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_three);
			}
			if(block.equals(listDataHeader.get(3))) {
				block_four.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_four);
			}
			if(block.equals(listDataHeader.get(4))) {
				block_five.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_five);
				
			}
			if(block.equals(listDataHeader.get(5))) {
				block_six.add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
				childItems.add(block_six);
				
			}
			// Rows whose title sits beyond the sixth header go into the list created for that
			// title above; indexOf returns the first match, which is the title's single position
			// after deduplication.
			if(listDataHeader.indexOf(block) > 5) {
				listDataChild.get(block).add(new NavDrawerItem(text_type, title, R.drawable.ic_text_desc, text_desc_no));
			}
			
		}
		// The first six distinct categories take the six blocks.
		listDataChild.put(listDataHeader.get(0), block_one); // Header, Child data
		listDataChild.put(listDataHeader.get(1), block_two);
		listDataChild.put(listDataHeader.get(2), block_three);
		listDataChild.put(listDataHeader.get(3), block_four);
		listDataChild.put(listDataHeader.get(4), block_five);
		// When padding was added, several empty-string headers share one key, and the last put,
		// block_six, is the list kept for it.
		listDataChild.put(listDataHeader.get(5), block_six);
		
	}
	
	/**
	 * Deduplicates through a LinkedHashSet, which keeps first-seen order, rewrites the given list
	 * in place, and then pads it with empty strings up to six entries.
	 */
	private void cleanData(List<String> datalist) {
		Set<String> data = new LinkedHashSet<String>(datalist);
		data.addAll(datalist);
		datalist.clear(); // clear the list
		//add the data from the set back to the list
		datalist.addAll(data);
		
		// For three distinct titles, counter is 3 and idx_counter is 3, so three empty strings are
		// added; lists of six or more are left unchanged.
		if(datalist.size()<6) {
			//add data to reach to a total of six
			int counter = datalist.size();
			int idx_counter = 6 - counter;
			for(int i=0; i<idx_counter; i++) {
				datalist.add("");
			}
		}
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		Db db = new Db(getApplicationContext());
		String lang = db.info.get().getLanguage();
		// If settings changed the language since onCreate, LanguageHelper restarts this activity.
		if(!lang.equals(curLanguage)) {
			LanguageHelper.restartActivity(this);
		}
		db.close();
	}

	
}
