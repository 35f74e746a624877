/*
 * Shows groups in rows, each with the group's title and delete and edit image buttons. A row is
 * inflated once, and its views are found once and cached in a ViewHolder stored in the row's tag.
 * When a row is reused, the holder is read back and bound to the group at the new position. Button
 * clicks pass the group's number to deleteGroup or editGroup.
 */
package com.ralnelin.pelrirex.layout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.model.Group;

import java.util.List;

public class ManageGroupAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int selected = -1;
	private final Activity mContext;
	private List<Group> facilitatorGroups;
	private final String TAG = "ManageGroupAdapter";

	/**
	 * Holds the title and both buttons so reused rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView tv_title;

		private ImageButton btn_delete;
		private ImageButton btn_edit;
	}

	public ManageGroupAdapter(Activity context, List<Group> list) {
		super();
		// The list is kept by reference, and DoDelete calls notifyDataSetChanged so the view
		// re-reads it after the caller changes it.
		this.facilitatorGroups = list;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return facilitatorGroups.size();
	}

	public Group getItem(int position) {
		return facilitatorGroups.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View rowView, ViewGroup parent) {
		// rc is final so the click listeners below capture the group at this position.
		final Group rc = getItem(position);
		ViewHolder holder;
		if (rowView == null) {
			// The ViewHolder is stored in the tag for reuse.
			rowView = inflater.inflate(R.layout.item_list_record, null);
			holder = new ViewHolder();

			holder.tv_title = rowView.findViewById(R.id.tv_title);
			holder.btn_delete = rowView.findViewById(R.id.imgdelete);
			holder.btn_edit = rowView.findViewById(R.id.imgedit);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The title and both listeners are set on every call, so a reused row shows and acts on
		// its new group.
		holder.tv_title.setText(rc.getTitle());

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteGroup(rc.getGroupNo());
			}
		});

		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editGroup(rc.getGroupNo());
			}
		});
		return rowView;
	}

	public void DoDelete() {
		notifyDataSetChanged();
	}

	public void deleteGroup(String groupNo) {

	}

	public void editGroup(String groupNo) {
	}


}
