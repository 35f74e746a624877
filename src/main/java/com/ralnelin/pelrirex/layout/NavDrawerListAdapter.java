/*
 * Builds navigation drawer rows from NavDrawerItem entries, each showing a text and an optional
 * title in a list_row layout. Fonts are replaced once, when a row is first inflated. On the step
 * selector screen, the first row is coloured as a highlighted header and the rest with the list
 * colour. The status image view is hidden for every row.
 */
package com.ralnelin.pelrirex.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.util.FontChange;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private FontChange fontChange;
	private String activity;

	/**
	 * activity names the screen that uses this adapter; only "ActStep" changes the row colours.
	 */
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, String activity) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		fontChange = new FontChange(context);
		this.activity = activity;
    }

	@Override
	public int getCount() {
		return navDrawerItems.size();
    }

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.list_row, null);
			// Only freshly inflated rows get their fonts changed; reused rows keep the fonts they
			// were given before.
			fontChange.replaceFonts((ViewGroup) convertView);
		}

		TextView txtGrpText = convertView.findViewById(R.id.text);
		TextView txtGrpTitle = convertView.findViewById(R.id.title);
		ImageView imgDrawer = convertView.findViewById(R.id.status);
		/**
		 * If the activity is step selector then change the color.
		 */
		if(activity.equals("ActStep")) {
			// Both branches set the text and background colours, so a reused row loses the colours
			// of its old position. For example, position 0 gets white text on footer_home, and
			// position 3 gets black text on list_items.
			if (position == 0) {
				txtGrpText.setTextColor(ContextCompat.getColor(convertView.getContext(), android.R.color.white));
				convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.footer_home));
			} else {
				txtGrpText.setTextColor(ContextCompat.getColor(convertView.getContext(), android.R.color.black));
				convertView.setBackgroundColor(context.getResources().getColor(R.color.list_items));

			}
		}
		imgDrawer.setVisibility(View.GONE);

		// An empty title hides the title view and sets the text size to 20 sp.
		if (navDrawerItems.get(position).getTitle().equals("")) {
			txtGrpTitle.setVisibility(View.GONE);
			txtGrpText.setTextSize(20);
		} else {
			txtGrpTitle.setText(navDrawerItems.get(position).getTitle());
		}
		txtGrpText.setText(navDrawerItems.get(position).getText());
		// Statuses 0, 1 and 2 leave the image as it is; any other value is used directly as a
		// drawable resource id.
		int statusId = navDrawerItems.get(position).getStatus();
		if (statusId == 0 || statusId ==1 || statusId ==2) {
			// statuses 0-2 carry no image
		} else {

			imgDrawer.setImageResource(navDrawerItems.get(position).getStatus());
		}
		return convertView;
	}
}
