/*
 * Lets the user pick a team, showing groups from the local ViewGroupsDataBase and going to the
 * server when the local list is null or empty. onCreate runs init, setListener, getIntentData,
 * getDataFromLocalDB and showData in that order, and getIntentData relies on the views that init
 * has already found. Server results reach statusGetGroupsHandler, which redraws the list and then
 * rewrites the local table after a delay. Picking a group returns its id and name, while creating
 * a new team through TeamDetailsActivity returns that activity's phone number list instead.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.PostGetGroupsAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.CustomGroupWrapperPojo;
import com.k2b.smartshare.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectGroupActivity extends Activity {
	private Context context;
	private ImageLoader imageload;
	private TextView tv_oops_team;
	private ProgressBar progress;
	private PostGetGroupsAsyncTask postForGroupasynctask;
	private String consumerid;
	/**
	 * This request body is reused, and only its consumer id is set before it is turned into JSON.
	 */
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
	private CustomGroupWrapperPojo response_allGroups = new CustomGroupWrapperPojo();
	/**
	 * Shared state: loaded from the database, replaced by the server response, and later reloaded
	 * from the database on the timer thread.
	 */
	private List<CustomGroupPojo> groupsList =  new ArrayList<CustomGroupPojo>();
	private LinearLayout ll_groups_list;
	private InputMethodManager inputManager;
	private TextView tv_header;
	private int icon_size = 20;
	private LinearLayout ll_new_group_name ;
	private LinearLayout ll_group_list_line ;

	private String broadCastMessage = null;

	private ViewGroupsDataBase db;
	private ProgressDialog progressDialog;
	/**
	 * Request code for launching TeamDetailsActivity, matched again in onActivityResult.
	 */
	private static final int NEW_TEAM_INF=1;
	private String mainScreen = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_group);
		progress = (ProgressBar)findViewById(R.id.iv_progressBar_header);
		context = this;
		init();
		setListener();
		getIntentData();
		getDataFromLocalDB();
		showData();
	}

	private void getIntentData() {
		mainScreen = getIntent().getStringExtra("mainScreen");

		// Any non-empty "mainScreen" extra hides the new-team row and its divider, so only
		// existing groups can be chosen.
		if(mainScreen!=null && !mainScreen.isEmpty()){
			ll_new_group_name.setVisibility(View.GONE);
			ll_group_list_line.setVisibility(View.GONE);
		}
	}

	private void init() {
		imageload= new ImageLoader(context);
		consumerid= PreferenceManager.getConsumerId(context, "consumerid");
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_header  = (TextView) findViewById(R.id.tv_header_group_name);
		tv_oops_team  = (TextView) findViewById(R.id.tv_oops_team);
		tv_oops_team.setVisibility(View.GONE);
		ll_new_group_name = (LinearLayout) findViewById(R.id.ll_new_friends_list);
		ll_groups_list = (LinearLayout) findViewById(R.id.ll_groups_list);
		ll_group_list_line = (LinearLayout) findViewById(R.id.ll_new_friends_list_line);
		tv_header.setText("Select Team");
	}

	private void setListener() {

		ll_new_group_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TeamDetailsActivity.class);
				intent.putExtra("comingFrom","CalendarSelectGroup");
				startActivityForResult(intent, NEW_TEAM_INF);
			}
		});


	}

	/**
	 * Exceptions are swallowed and groupsList keeps its earlier value, which is the empty list on
	 * first load, so showData then asks the server.
	 */
	private void getDataFromLocalDB(){
		try {
			ViewGroupsDataBase groupsDb = new ViewGroupsDataBase(context);
			groupsList = groupsDb.getAllRecords();
		} catch (Exception e) {
		}

	}

	private void showData() {
		try {
			// A null or empty local list triggers a server fetch instead of drawing rows.
			if(groupsList!=null && !groupsList.isEmpty()){
				showGroups();
			}else{
				refreshGroupsFromServer();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only groups with flag 0 are kept, owned ones (isGroupOwner 1) first and then the others,
	 * each in its original order; e.g. A(flag 0, owner 0), B(1, 1), C(0, 1) give C, A, and B is
	 * dropped.
	 */
	private void showGroups(){
		List<CustomGroupPojo> filteredList = new ArrayList<CustomGroupPojo>();
		List<CustomGroupPojo> filteredListOwn = new ArrayList<CustomGroupPojo>();
		List<CustomGroupPojo> filteredListOther = new ArrayList<CustomGroupPojo>();
		List<CustomGroupPojo> filteredLists = new ArrayList<CustomGroupPojo>();
		if(groupsList!=null && !groupsList.isEmpty()){
			tv_oops_team.setVisibility(View.GONE);
			for (int i = 0; i < groupsList.size(); i++) {
				Integer flagId = groupsList.get(i).getGroupFlag();
				Integer isGroupOwner = groupsList.get(i).getIsGroupOwner();
				if(flagId == 0){
					filteredList.add(groupsList.get(i));
					if(isGroupOwner == 1){
						filteredListOwn.add(groupsList.get(i));
					}else{
						filteredListOther.add(groupsList.get(i));
					}
				}
			}
			filteredLists.addAll(filteredListOwn);
			filteredLists.addAll(filteredListOther);
		}else{
			// With no groups, the "oops" text shows and the loop below builds an empty container,
			// which still replaces any old rows.
			tv_oops_team.setVisibility(View.VISIBLE);
		}
		final int listSize = filteredLists.size();
		final LinearLayout ll_groups[] = new LinearLayout[listSize] ;
		ImageView iv_group_icon[] = new ImageView[listSize];
		TextView tv_group_name[] = new TextView[listSize];
		LinearLayout topLinearLayout = new LinearLayout(context);
		topLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topLinearLayout.setLayoutParams(params);
		for (int i = 0; i < listSize; i++) {
			LayoutInflater factory = LayoutInflater.from(context);
			final View statusView = factory.inflate(R.layout.contacts_group_view, null);
			ll_groups[i] = (LinearLayout) statusView.findViewById(R.id.ll_detail_group_display);
			tv_group_name[i] = (TextView) statusView.findViewById(R.id.tv_name_group_display_to_select);
			iv_group_icon[i] = (ImageView) statusView.findViewById(R.id.iv_count_group_display);
			String groupName = filteredLists.get(i).getGroupname();
			String groupIcon = filteredLists.get(i).getPicture();
			if(groupName!=null && !groupName.isEmpty()){
				tv_group_name[i].setText(groupName);
			}
			if(groupIcon!=null && !groupIcon.isEmpty()){
				imageload.DisplayImage(groupIcon, iv_group_icon[i]);
			}else{
				iv_group_icon[i].setBackgroundResource(R.drawable.group_icon);
			}

			// The view id holds the index into filteredLists
			ll_groups[i].setId(i);
			// The listener captures this call's filteredLists, so a click resolves against the
			// list that was drawn even if groupsList changes later.
			ll_groups[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int selectedId = v.getId();
					Intent i=new Intent();
					// Returns the group's id and name extras with action "ok", then closes the
					// screen.
					i.putExtra("groupId", filteredLists.get(selectedId).getGroupid());
					i.putExtra("groupName", filteredLists.get(selectedId).getGroupname()	);
					((Activity) context).setResult(RESULT_OK, i.setAction("ok"));
					((Activity) context).finish();
				}
			});

			topLinearLayout.addView(statusView);
		}
		// Old rows are removed first so that a redraw replaces the list instead of appending to
		// it.
		if(ll_groups_list!=null){
			ll_groups_list.removeAllViews();
			ll_groups_list.addView(topLinearLayout);
		}
	}

	private void refreshGroupsFromServer(){
		try {
			Gson gson = new Gson();
			// parseInt throws on a null or non-numeric consumer id; the catch below absorbs it, so
			// no request is sent.
			sendRequest.setConsumerid(Integer.parseInt(consumerid));
			String sendmessages = gson.toJson(sendRequest);
			postForGroupasynctask= new PostGetGroupsAsyncTask(context, statusGetGroupsHandler, sendmessages,
					"http://api.example/webservices/services/groups/getAllMyGroups");
			postForGroupasynctask.execute();
		} catch (Exception e) {
		}

	}


	/**
	 * Bound to the main looper, so it runs on the UI thread; it acts only on a non-null object
	 * with a non-empty groups list and a non-null status.
	 */
	private android.os.Handler statusGetGroupsHandler = new android.os.Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					response_allGroups=(CustomGroupWrapperPojo) (msg.obj);
					if(response_allGroups.groups!= null && !response_allGroups.groups.isEmpty()){
						if(response_allGroups.status!=null){
							if(response_allGroups.status.statuscode.equalsIgnoreCase("success")){
								groupsList = response_allGroups.groups;
								if(groupsList!=null && !groupsList.isEmpty()){
									showGroups();
								}
								// The local cache is rewritten only after a successful response
								// that carries groups.
								updateLocalDB();
							}else{
								// With groups present but a status other than success, the
								// server's own status message is shown.
								Toast.makeText(context, response_allGroups.status.statusmessage, Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						// An empty or missing groups list shows this toast whatever the status
						// says.
						Toast.makeText(context, "No Groups Available", Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
			}
		}
	};

	private void updateLocalDB(){
		try {
			if(response_allGroups!=null && response_allGroups.groups!= null && !response_allGroups.groups.isEmpty()){
				// The table is cleared now, and two seconds later a timer thread writes the new
				// rows and reloads groupsList; the database is empty during that gap, and the
				// reload does not redraw.
				deleteExistingDataLocally();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						settoDataBase();
						getDataFromLocalDB();
						// The timer cancels itself after its single run, which also ends its
						// thread.
						timer.cancel();
					}
				}, 2000);
			}
		} catch (Exception e) {
			// A failure before the timer is scheduled sets groupsList to null but leaves the drawn
			// rows as they are.
			groupsList = null;
		}

	}

	private void settoDataBase(){

		try {
			ViewGroupsDataBase db = new ViewGroupsDataBase(context);
			// Each group is copied field by field into a new CustomGroupPojo; an exception stops
			// the loop and keeps the rows written so far.
			for (int i = 0; i < response_allGroups.groups.size(); i++) {
				db.addRecords(new CustomGroupPojo(response_allGroups.groups.get(i).getGroupid(),
						response_allGroups.groups.get(i).getGroupname(),
						response_allGroups.groups.get(i).getGroupcount(),response_allGroups.groups.get(i).getPicture(), response_allGroups.groups.get(i).getIsGroupOwner(), response_allGroups.groups.get(i).getGroupFlag()));
			}
		} catch (Exception e) {
		}
	}

	private void deleteExistingDataLocally() {
		// Keeps this helper in the db field, while settoDataBase opens its own local instance.
		db = new ViewGroupsDataBase(context);
		db.deleteTable();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only NEW_TEAM_INF is handled; on RESULT_OK it forwards TeamDetailsActivity's static
		// phone list as "phoneContactList", and other result codes keep this screen open.
		switch (requestCode) {
			case NEW_TEAM_INF:
				if (resultCode == RESULT_OK) {
					Intent i = new Intent();
					i.putStringArrayListExtra("phoneContactList",(ArrayList<String>) TeamDetailsActivity.phoneContactNumbersList);
					((Activity) context).setResult(RESULT_OK, i.setAction("ok"));
					((Activity) context).finish();
				}
				break;
		}
	}

}
