/*
 * Backs an expandable list whose groups are the header strings and whose children are
 * NavDrawerItem lists looked up in a map by header title. A group position picks a header, the
 * header picks its child list, and that list gives the item shown in a list_row view with its text
 * and title. Each group is expanded whenever its header view is drawn, so the list shows every
 * group opened.
 */
package com.ralnelin.pelrirex.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.model.TextDesc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<NavDrawerItem>> _listDataChild;
	private ArrayList<String> child;
	private List<TextDesc> textdesc;

	/**
	 * The caller's list and map are kept by reference, not copied, so changes the caller makes to
	 * them appear once the list is redrawn or notified.
	 */
	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<NavDrawerItem>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each header in the list must have an entry in the child map, or this lookup and
		// getChildrenCount get null. For example, group 1 takes header list item 1, and that
		// header's list gives the item at childPosition.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and shift when items move, which matches hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		NavDrawerItem subtexChild = (NavDrawerItem) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_row, null, false);

		}

		// The list_row layout must hold views with these ids, or setText fails on
		// null.
		TextView txtGrpText = convertView.findViewById(R.id.text);
		TextView txtGrpTitle = convertView.findViewById(R.id.title);
		txtGrpText.setText(subtexChild.getText());
		txtGrpTitle.setText(subtexChild.getTitle());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.story_header, null);
		}


		// The parent is cast to ExpandableListView to expand this group every time its header is
		// drawn, so this adapter must be used by an ExpandableListView, and a group collapsed by
		// the user opens again on the next redraw.
		TextView lblListHeader = convertView.findViewById(R.id.text_header);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		((ExpandableListView) parent).expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts clicks.
		return true;
	}

}
