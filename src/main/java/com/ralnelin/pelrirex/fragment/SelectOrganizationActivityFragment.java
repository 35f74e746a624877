package com.ralnelin.pelrirex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActSetup;
import com.ralnelin.pelrirex.activity.SelectOrganizationActivity;
import com.ralnelin.pelrirex.activity.SettingsActivity;
import com.ralnelin.pelrirex.activity.services.PostOrgService;
import com.ralnelin.pelrirex.adapters.OrganizationsAdapter;
import com.ralnelin.pelrirex.adapters.RecyclerTouchListener;
import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.layout.ShowSnackBar;
import com.ralnelin.pelrirex.objects.Organization;
import com.ralnelin.pelrirex.objects.Row;
import com.ralnelin.pelrirex.util.AppPreference;
import com.ralnelin.pelrirex.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick an organization from a server list that always starts with a default row.
 * Continue saves the choice to preferences, starts PostOrgService and opens ActSetup or
 * SettingsActivity.
 */
public class SelectOrganizationActivityFragment extends Fragment {
	public static final String TAG = "SelectOrg";
	private Button btncontinue;
	private OrganizationsAdapter orgsAdapter;
	/**
	 * This is the list shown on screen, and the adapter is built over it. Server rows with
	 * showInApp set are appended here, after the default row.
	 */
	private List<Row> orgList = new ArrayList<>();
	private RecyclerView recyclerView;
	private boolean canShowMenu = false;
	private Row defaultRow;
	private TextView txtLoading;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	private RelativeLayout rootRelativeLayout;
	MenuItem item;
	View rootView;
	private SelectOrganizationActivity selectOrganizationActivity;
	ShowSnackBar showSnackBar;
	CoordinatorLayout coordinatorLayout;
	/**
	 * An Selected Organization instance to
	 * store the selected organization in the list.
	 */
	private Row selectedOrg;
	String fromSettings;
	/**
	 * An AppPreference instance.
	 */
	AppPreference appPreference;
	private Intent postIntent;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Created in onAttach, so it exists before onCreateView runs.
		showSnackBar = new ShowSnackBar(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_select_organization, container, false);

		recyclerView = rootView.findViewById(R.id.list_orgs);
		btncontinue = rootView.findViewById(R.id.btn_continue);
		setHasOptionsMenu(true);
		txtLoading = rootView.findViewById(R.id.txt_getorgs);
		progressBar = rootView.findViewById(R.id.progressBar);
		relativeLayout = rootView.findViewById(R.id.rl_orgs);
		rootRelativeLayout = rootView.findViewById(R.id.rel_org_fragment);
		txtLoading.setText(getActivity().getString(R.string.loadOrgs));
		/**
		 * Getting an instance of adaptor
		 */
		orgsAdapter = new OrganizationsAdapter(orgList, getActivity());
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(orgsAdapter);
		// The host must be a SelectOrganizationActivity; any other activity throws
		// ClassCastException here.
		selectOrganizationActivity = (SelectOrganizationActivity) getActivity();
		/**
		 * Getting an instance of app preference.
		 */
		this.appPreference = new AppPreference(getActivity());
		/**
		 * Make default row
		 */
		loadDefaultRow();

		// The position indexes orgList directly, so the adapter's order must match the list's
		// order.
		recyclerView.addOnItemTouchListener(
				new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {

			/**
			 * This method is a callback which tells when an item is clicked on the ui.
			 * @param view
			 * @param position
			 */
			@Override
			public void onClick(View view, int position) {
				/**
				 * Take the selected organization and show the btn continue.
				 */
				selectedOrg = orgList.get(position);
				btncontinue.setVisibility(View.VISIBLE);

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

		/**
		 * This method is linked to the continue button.
		 * 	Upon click of this button, the system set the organization and convery to
		 * 	the activity for steps.
		 */
		btncontinue.setOnClickListener(view -> {
			/**
			 * Call to setUp the next activity
			 * to select the first step.
			 */
			if(selectedOrg != null) {
				// loadDefaultRow has already set selectedOrg, so continuing without a tap uses the
				// default row.
				setUp();
			}
		});
		/**
		 * Checking for network connectivity
		 */
		if(Connect.isNetworkAvailable(getActivity())) {
			/**
			 * Showing progress diagram and messages
			 */
			showViewsLoading();
			/**
			 * Requesting the organizations from the server.
			 */
			Call<Organization> call = RetrofitClient.getClient().create(AppEndPoints.class).getOrgs("SHG", "organizations");
			// The request is sent only when the network is available. Otherwise the list stays
			// empty and no loading views appear.
			call.enqueue(new Callback<Organization>() {
				@Override
				public void onResponse(Call<Organization> call, Response<Organization> response) {

					// A null body or an unsuccessful reply is logged and falls back to the default
					// organization, as a failed request does.
					if(response.body() != null && response.body().getSuccess()) {
						hideViewsLoadingSuccess();
						// This local list hides the field of the same name. The field is reached
						// through SelectOrganizationActivityFragment.this.
						List<Row> orgList = response.body().getInfo().getRows();
						int n = response.body().getInfo().getTotal();
						/**
						 * Make a row for default organization
						 */
						Row orgRow = new Row();
						// Rebuilding the default row sets selectedOrg to it again, which replaces
						// any earlier tap.
						loadDefaultRow();
						// The default row goes in at index 0, and its showInApp is true, so it
						// passes the filter and ends up first on screen.
						orgList.add(0, defaultRow);
						// n is the server's reported total, not the size of the list. When n is
						// zero or less, nothing is copied, not even the default row.
						if(n > 0) {
							orgsAdapter.notifyDataSetChanged();
							for(int i = 0; i < orgList.size(); i++) {
								/**
								 * Adding showInApp only to list
								 */
								if(orgList.get(i).getShowInApp() == true) {
									SelectOrganizationActivityFragment.this.orgList.add(orgList.get(i));
								}
							}
							// Binds a new adapter over the now-filled field list.
							initAdapter();
							btncontinue.setVisibility(View.VISIBLE);

						} else {
							initAdapter();
							btncontinue.setVisibility(View.VISIBLE);
						}
					} else {
						Log.d(TAG, "Org Failed");
						onFailure(call, null);
					}
				}

				@Override
				public void onFailure(Call<Organization> call, Throwable t) {
				/**
				 * Fall back to the default organization only.
				 */
					hideViewsLoadingSuccess();
					// Both the fallback and the success path end with the default row at index 0
					// of the shown list.
					loadDefaultRow();
					orgList.add(0, defaultRow);
					initAdapter();
					btncontinue.setVisibility(View.VISIBLE);
				}
			});
		}
		return rootView;
	}

	/**
	 * Notifies the first adapter, then replaces it with a new one over the same list. The
	 * orgsAdapter field still refers to the first adapter.
	 */
	private void initAdapter() {
		/**
		 * Make sure the adapter list is notified
		 */
		orgsAdapter.notifyDataSetChanged();
		/**
		 * Set the adapter to the list
		 */
		recyclerView.setAdapter(new OrganizationsAdapter(orgList, getActivity()));
	}

	/**
	 * The default row has id 0 and showInApp true. Its name is set only while the fragment is
	 * added; otherwise it stays unset.
	 */
	private void loadDefaultRow() {
		defaultRow = new Row();
		defaultRow.setId(0);
		if(isAdded()) {
			defaultRow.setName(getString(R.string.default_org_row));
		}
		defaultRow.setShowInApp(true);
		/**
		 * Set it to already selected.
		 */
		SelectOrganizationActivityFragment.this.selectedOrg = defaultRow;
	}

	/**
	 * This method is called to show the loading views:
	 * the progress bar and the loading text.
	 */
	private void showViewsLoading() {
		// Indeterminate, because the number of rows is unknown until the reply arrives.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
		txtLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * This method hides the loading views
	 * and shows the organization list.
	 */
	private void hideViewsLoadingSuccess() {
		progressBar.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * This method is called to on a failure action.
	 * It is to hide a some of the views.
	 */
	private void showViewsFailure() {
		progressBar.setVisibility(View.GONE);
		txtLoading.setVisibility(View.GONE);
	}
	/**
	 * Setup new activity
	 */
	public void setUp() {
		// The launching intent must carry extras with a "fromSettings" string. If the bundle or
		// the key is missing, this throws NullPointerException.
		Bundle b = getActivity().getIntent().getExtras();
		String langValue = b.getString("langdata");
		fromSettings = b.getString("fromSettings");
		Intent intent = new Intent(getActivity(), ActSetup.class);
		intent.putExtra("langdata", langValue);
		intent.putExtra("organization", selectedOrg.getId());
		// The name and id are stored before navigating. The default row stores id 0.
		appPreference.setOrganization(selectedOrg.getName());
		appPreference.setOrganization_Id(selectedOrg.getId());
		/**
		 * Start the service to sync the selected
		 * organization with the one on server.
		 * This is acts as sending request to the server.
		 */
		startPostService();
		// Only the exact string "true" goes back to settings. Any other value opens ActSetup with
		// the language and organization id.
		if(fromSettings.equals("true")) {
			Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
			startActivity(settingIntent);
		} else {
			startActivity(intent);
		}
		/**
		 * To set animation
		 */
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * To start a sync service to update the selected
	 * organization.
	 */
	private void startPostService() {
		/**
		 * Creating an intent and putting the selected
		 * organization id for the service.
		 */
		postIntent = new Intent(getActivity(), PostOrgService.class);
		// The id is sent as text; for example, 12 becomes "12" and the default row becomes "0".
		postIntent.putExtra("org", Integer.toString(selectedOrg.getId()));
		getActivity().startService(postIntent);
	}
}
