/*
 * Shows a list of rows as checkboxes, with at most one checked at a time according to
 * lastCheckedPosition. When a row bound to the screen matches the organization saved in
 * preferences, it becomes the checked one. A click records that row's position and rebinds every
 * row, so all the others uncheck. Checking or unchecking a box clears the saved organization and
 * sets that row's show-in-app flag.
 */
package com.ralnelin.pelrirex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.objects.Row;
import com.ralnelin.pelrirex.util.AppPreference;

import java.util.List;

public class OrganizationsAdapter extends RecyclerView.Adapter<OrganizationsAdapter.OrgViewHolder> {
    private List<Row> organizationsList;

    private int selectedItem;
    private String TAG = "OrganizationsAdapter";
    private Context _context;

    public class OrgViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public OrgViewHolder(View view) {
            super(view);
            // The row layout must give its checkbox the title id.
            checkBox = view.findViewById(R.id.title);
            // getAdapterPosition gives the row's current place; rebinding the full range redraws
            // every checkbox against the new position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastCheckedPosition = getAdapterPosition();
                    notifyItemRangeChanged(0, organizationsList.size());
                }
            });
        }
    }


    public OrganizationsAdapter(List<Row> organizationsList,Context context) {
        this.organizationsList = organizationsList;
        selectedItem = 0;
        _context = context;
    }

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orgs_list_row, parent, false);

        return new OrgViewHolder(itemView);
    }

    /**
     * Starts at 0, so with no saved match the first row shows as checked until the user picks
     * another.
     */
    private int lastCheckedPosition = 0;
    private static CheckBox lastChecked;
    @Override
    public void onBindViewHolder(final OrgViewHolder holder, final int position) {
        Row obj = organizationsList.get(position);
        holder.checkBox.setText(obj.getName());
        holder.checkBox.setTag(new Integer(position));
        final AppPreference appPreference = new AppPreference(_context);
        String org = appPreference.getOrganization();
        // Only bound rows are compared, so a match further down the list moves the checked
        // position only once that row is drawn.
        if(org != null &&
                obj.getName().equals(appPreference.getOrganization()))
            lastCheckedPosition = position;
       // The previous bind's listener is dropped first, so drawing this row does not fire it.
       holder.checkBox.setOnCheckedChangeListener(null);
       holder.checkBox.setChecked(position == lastCheckedPosition);
       // This listener uses the position from this bind. Rows unchecked by the full rebind after a
       // click keep their show-in-app flag, because their listener is detached while setChecked
       // runs.
       holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

               // Once the saved organization has been cleared here, the comparison in bind matches
               // nothing, and only clicks move the selection.
               appPreference.setOrganization("");
               organizationsList.get(position).setShowInApp(isChecked);
               if(isChecked) {
                   holder.checkBox.setChecked(true);
                   lastCheckedPosition = position;
               }else{
                   holder.checkBox.setChecked(false);
               }
               buttonView.setChecked(isChecked);

           }
       });


    }


    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is stored as given rather
        // than copied.
        return organizationsList.size();
    }
}
