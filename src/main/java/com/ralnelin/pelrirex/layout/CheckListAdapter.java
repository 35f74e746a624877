package com.ralnelin.pelrirex.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.model.Language;

import java.util.ArrayList;

/**
 * Lists languages and allows one checked item among positions 1 and up. Position 0 is hidden and
 * never reset.
 */
public class CheckListAdapter extends ArrayAdapter<Language> {
	private ArrayList<Language> lang;
    private Context context;

	public CheckListAdapter(Context context, int textViewResourceId, ArrayList<Language> lang) {
		super(context, textViewResourceId, lang);
        this.context = context;
		// The adapter keeps its own list, but it holds the same Language objects, so checked state
		// is shared with the caller.
		this.lang = new ArrayList<>();
		this.lang.addAll(lang);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.checked_textview, null);
		}
		// Set on every call, as a reused view may come from another position.
		convertView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		final CheckBox name = convertView.findViewById(R.id.checkBox1);
		name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lang.get(position).setChecked(name.isChecked());
				resetOtherTextBoxes(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap on the row toggles only languages whose number is not "1". The checkbox's
				// own listener has no such check.
				if (!(lang.get(position).getLanguageNo()).equals("1")) {
					name.toggle();
					lang.get(position).setChecked(name.isChecked());
                }
				resetOtherTextBoxes(position);

			}
		});
		Language country = lang.get(position);
		name.setText(country.getTitle());
		name.setChecked(country.isChecked());
		name.setEnabled(country.isEnabled());
		name.setClickable(country.isEnabled());
		// The checkbox is kept on the item so resetOtherTextBoxes can update a box that is already
		// on screen. An item whose view was reused for this one lets go of it first.
		for (Language other : lang) if (other.getCheckBox() == name) other.setCheckBox(null);
		country.setCheckBox(name);
		return convertView;

	}

	/**
	 * Clears every item from index 1 up, except n. For example, with n = 3 in five items, items 1,
	 * 2 and 4 are cleared.
	 */
	private void resetOtherTextBoxes(int n) {
		/* Reset All the other text boxes */
		for (int i = 1; i < lang.size(); i++) {
			if (i != n) {
				Language country = lang.get(i);
				country.setChecked(false);
				if (country.getCheckBox() != null) {
					country.getCheckBox().setChecked(country.isChecked());
				}
			}
		}
	}
}
