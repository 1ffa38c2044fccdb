/*
 * Shows the user's groups in a pull-to-refresh list, reading them first from ViewGroupsDataBase
 * and asking the server only when that table is empty. onStart binds the views, loads the local
 * rows and installs the refresh listener. A pull, or the "teamList" preference flag checked in
 * onResume, starts PostGetGroupsAsyncTask, whose reply arrives in statusGetGroupsHandler. On a
 * "success" reply with groups, the table is cleared, refilled and read back, so the list shown
 * comes from the database. Only groups with flag 0 are displayed, and owned groups come first.
 */
package com.k2b.smartshare.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.GroupViewAdapter;
import com.k2b.smartshare.asynctasks.PostGetGroupsAsyncTask;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.CustomGroupWrapperPojo;
import com.k2b.smartshare.pulltorefresh.PullToRefreshListView;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class FriendsGroupsFragment extends Fragment implements View.OnClickListener {

	private Integer flagId;
	private Context context;
	private AlertDialog showConfirmDialog;
	private String consumerid;

	/**
	 * to display the list of groups
	 */

	private PullToRefreshListView lv_groups;
	private TextView tv_oops_groups;

	int white_color = Color.rgb(255, 255, 255);

	private ProgressBar progress;

	private PostGetGroupsAsyncTask postForGroupasynctask;

	/**
	 * to store the sending request for groups
	 */
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
	/**
	 * Holds the last server reply so that updateLocalDB and settoDataBase can read it after the
	 * handler has assigned it.
	 */
	private CustomGroupWrapperPojo response_allGroups = new CustomGroupWrapperPojo();
	/**
	 * Replaced wholesale by the database read or the server reply, and set to null if
	 * updateLocalDB throws; showData and showGroupAdapter read whatever it last held.
	 */
	private List<CustomGroupPojo> groupsList = new ArrayList<CustomGroupPojo>();

	private ViewGroupsDataBase db;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * these updates touch the views directly.
	 */
	private Handler statusGetGroupsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A null result or a missing status is ignored. A code other than "success" shows
				// statusmessage as a toast and ends the refresh. Any exception is swallowed.
				if (msg.obj != null) {
					response_allGroups = (CustomGroupWrapperPojo) msg.obj;

					if (response_allGroups.status != null) {
						if (response_allGroups.status.statuscode
								.equalsIgnoreCase("success")) {

							groupsList = response_allGroups.groups;
							// A successful reply with a null or empty groups list clears the local
							// table so that old groups are not read back later; showData then
							// shows the no-data view.
							if(groupsList!=null && !groupsList.isEmpty()){
								updateLocalDB();
							}else{
								deleteExistingDataLocally();
								showData();
							}

						} else {
							Toast.makeText(context,
									response_allGroups.status.statusmessage,
									Toast.LENGTH_SHORT).show();
							lv_groups.onRefreshComplete();
						}
					}
				}
			} catch (Exception e) {

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent with attachToRoot false means the layout gets no LayoutParams from the
		// container.
		return inflater.inflate(R.layout.group_main_page, null, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Views are looked up through getActivity().findViewById, which needs the fragment's view
		// already attached. This reruns on every start, rereading the database and re-registering
		// the listener.
		context = getActivity();
		init();
		getDataFromLocalDB();
		// The pull-to-refresh listener checks the network on each pull.
		loadDataOnRefresh();
	}

	/**
	 * Shows a toast whenever the network is down, so every caller reports being offline to the
	 * user.
	 */
	private boolean checkForTheNetwork() {
		if (!NetworkConnection.isConnected(context)) {
			Toast.makeText(context, "No Internet Connectivity",
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	private void loadDataOnRefresh() {
		lv_groups
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (checkForTheNetwork()) {
							refreshGroupsFromServer();
						} else {
							lv_groups.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void init() {
		// refreshGroupsFromServer parses this with Integer.parseInt, so a missing or non-numeric
		// value throws there and no request is sent.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		lv_groups = (PullToRefreshListView) getActivity().findViewById(
				R.id.lv_sample_list_groups);
		tv_oops_groups = (TextView) getActivity().findViewById(
				R.id.tv_oops_groups);
		tv_oops_groups.setVisibility(View.GONE);
	}

	

	private void getDataFromLocalDB() {
		try {
			// This local db shadows the field, which only deleteExistingDataLocally sets.
			ViewGroupsDataBase db = new ViewGroupsDataBase(context);
			groupsList = db.getAllRecords();

			// The test reduces to groupsList being null or empty. In that case the server is asked
			// only when connected; otherwise nothing is drawn.
			if (groupsList == null || (groupsList != null && groupsList.size() == 0) || groupsList.isEmpty()) {
				if (checkForTheNetwork()) {
					refreshGroupsFromServer();
				}
			} else {
				showData();
			}
		} catch (Exception e) {

		}
	}

	private void showData() {

		try {
			if (groupsList != null && !groupsList.isEmpty()) {
				showGroupAdapter();
			} else {
				showNoDataScreen();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showNoDataScreen() {
		
		lv_groups.setVisibility(View.GONE);
		tv_oops_groups.setVisibility(View.VISIBLE);
	}

	private void refreshGroupsFromServer() {

		try {
			Gson gson = new Gson();
			// Only consumerid is set on the request. Any exception here is swallowed, so no task
			// starts.
			sendRequest.setConsumerid(Integer.parseInt(consumerid));
			String sendmessages = gson.toJson(sendRequest);

			postForGroupasynctask = new PostGetGroupsAsyncTask(context,
					statusGetGroupsHandler, sendmessages,
					"https://www.server.example/webservices/services/groups/getAllMyGroups");
			postForGroupasynctask.execute();
		} catch (Exception e) {

		}

	}

	private void showGroupAdapter() {
		
		List<CustomGroupPojo> filteredList = new ArrayList<CustomGroupPojo>();
		List<CustomGroupPojo> filteredListOwn = new ArrayList<CustomGroupPojo>();
		List<CustomGroupPojo> filteredListOther = new ArrayList<CustomGroupPojo>();
		if (groupsList != null && !groupsList.isEmpty()) 
		{
			lv_groups.setVisibility(View.VISIBLE);

			tv_oops_groups.setVisibility(View.GONE);

			// only groups with flag 0 are listed, own groups first
			for (int i = 0; i < groupsList.size(); i++) {
				// Example: A (flag 0, owner 1), B (flag 1), C (flag 0, owner 0), D (flag 0, owner
				// 1) display as A, D, C. A null flag or owner unboxes to a NullPointerException
				// before the adapter is set, which showData catches and prints.
				flagId = groupsList.get(i).getGroupFlag();
				Integer isGroupOwner = groupsList.get(i).getIsGroupOwner();
				
				if(flagId == 0)
				{
					filteredList.add(groupsList.get(i));
					
					if(isGroupOwner == 1)
					{
						filteredListOwn.add(groupsList.get(i));
						
					}else{
						filteredListOther.add(groupsList.get(i));
					}
					
				}
			}
			
			List<CustomGroupPojo> filteredLists = new ArrayList<CustomGroupPojo>();
			filteredLists.addAll(filteredListOwn);
			filteredLists.addAll(filteredListOther);
			
			// If every group is filtered out, the no-data screen is shown.
			if(filteredLists!=null && !filteredLists.isEmpty())
				lv_groups.setAdapter(new GroupViewAdapter(context, filteredLists,1));
			else
				showNoDataScreen();
			
			lv_groups.onRefreshComplete();
			// Rebuilds the options menu, which setHasOptionsMenu(true) registered this fragment
			// for.
			getActivity().supportInvalidateOptionsMenu();
		}

	}

	
	private void updateLocalDB() {

		try {
			// The table is emptied before inserting so that the read-back in getDataFromLocalDB
			// sees only the latest reply. An exception here sets groupsList to null without
			// redrawing.
			if(response_allGroups!=null && response_allGroups.groups != null && !response_allGroups.groups.isEmpty()){
				deleteExistingDataLocally();
				settoDataBase();
				getDataFromLocalDB();
			}
		} catch (Exception e) {
			groupsList = null;
		}
		
	}

	private void settoDataBase() {
		try {
			ViewGroupsDataBase db = new ViewGroupsDataBase(context);
			for (int i = 0; i < response_allGroups.groups.size(); i++) {

				// Each server group is copied into a new six-field CustomGroupPojo; an exception
				// ends the loop and keeps the rows already added.
				db.addRecords(new CustomGroupPojo(
						response_allGroups.groups.get(i).getGroupid(),
						response_allGroups.groups.get(i).getGroupname(),
						response_allGroups.groups.get(i).getGroupcount(),
						response_allGroups.groups.get(i).getPicture(),
						response_allGroups.groups.get(i).getIsGroupOwner(),
						response_allGroups.groups.get(i).getGroupFlag()
						));

			}

		} catch (Exception e) {

		}
	}

	private void deleteExistingDataLocally() {
		db = new ViewGroupsDataBase(context);
		db.deleteTable();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when "teamList" reads "true", and resets it to "false" first so that each
		// setting triggers one request. This path does not check the network.
		String refreshTeams = PreferenceManager.getRefreshTeamsList(context, "teamList");
		if(refreshTeams!=null && refreshTeams.equalsIgnoreCase("true")){
			PreferenceManager.setRefreshTeamsList(context, "false");
			refreshGroupsFromServer();
		}
	}
}
