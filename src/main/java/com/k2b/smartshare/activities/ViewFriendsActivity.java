/*
 * Shows in a list the members of one group, or its invitees when an "events" extra is present.
 * onCreate sets a custom action bar header; then init hides the empty-state views and
 * getIntentData reads the group and consumer ids. When online and given a nonzero group id,
 * getAllGroupMembers posts a JSON request through PostGetGroupsAsyncTask. statusGetGroupsHandler
 * receives a CustomGroupWrapperPojo, and on success setAdapter binds the first group's friend
 * details to ViewFriendsAdapter. The home button closes the screen.
 */
package com.k2b.smartshare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.ViewFriendsAdapter;
import com.k2b.smartshare.asynctasks.PostGetGroupsAsyncTask;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.CustomGroupWrapperPojo;
import com.k2b.smartshare.model.ViewAllFriendsResponse;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

public class ViewFriendsActivity extends AppCompatActivity{
	 private ListView lv_group;
	private LinearLayout ll_bg,ll_action_icon;
	private ImageView iv_no_data,iv_action_icon;
	private ProgressDialog progressDialog;
	private Context context;
	private Intent intent_previous;
	private ProgressBar progress;
	private PostGetGroupsAsyncTask postForGroupasynctask;
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
	private ViewAllFriendsResponse response = new ViewAllFriendsResponse();
	private CustomGroupWrapperPojo response_allGroups = new CustomGroupWrapperPojo();
	/**
	 * consumerid is the signed-in user from preferences and is sent as the requester; consumerID
	 * comes from the intent and is sent as the group's consumer.
	 */
	private String consumerid;
	private TextView tv_no_data,tv_txt_title;
	private String groupName, eventType, buzzType;
	private Integer groupId,consumerID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.list_view);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.sender_image_header_background)));
		getSupportActionBar().setIcon(R.drawable.img_transparent_pixel);
		tv_txt_title = (TextView)findViewById(R.id.tv_title_header1);
		// This title is a placeholder; getIntentData sets it again to Invitees or Members.
		tv_txt_title.setText("Members");
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		init();
		getIntentData();
		
		

	}
	/**
	 * Unlike the check in UpdateGroupNameActivity, this one toasts when there is no connection.
	 */
	private boolean checkForTheNewtwork() {
		boolean flag = false;
		if (NetworkConnection.isConnected(context))
			flag = true;
		else {
			
			Toast.makeText(context,"No Internet Connectivity", Toast.LENGTH_SHORT).show();
			}
		return flag;
	}
	private void init() {
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		lv_group =(ListView)findViewById(R.id.lv_sample_list);
		iv_no_data =(ImageView)findViewById(R.id.iv_sample_list);
		ll_bg = (LinearLayout)findViewById(R.id.ll_sample_list);
		tv_no_data=(TextView)findViewById(R.id.tv_sample_text);
		ll_action_icon =(LinearLayout)findViewById(R.id.ll_listview_action_icon);
		iv_action_icon =(ImageView)findViewById(R.id.iv_listview_action_icon);
		ll_action_icon.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.GONE);
		iv_no_data.setVisibility(View.GONE);
	}
	private void getIntentData(){
		
		intent_previous = getIntent();
		groupName = intent_previous.getStringExtra("groupName");
		// A missing groupId extra gives 0, and the check below then sends no request, so the list
		// stays empty.
		groupId = intent_previous.getIntExtra("groupId", 0);
		consumerID = intent_previous.getIntExtra("consumerID", 0);
		eventType = intent_previous.getStringExtra("events");
		buzzType = intent_previous.getStringExtra("buzz");
		
		// Any non-empty "events" extra retitles the screen and is also passed to the adapter,
		// which gets it as eventType.
		if(eventType != null && !eventType.isEmpty()){
			tv_txt_title.setText("Invitees");
		}else{
			tv_txt_title.setText("Members");
		}
			
		if(checkForTheNewtwork() && groupId != 0 ){
		
			getAllGroupMembers();
		}
	
	}
	
	private void getAllGroupMembers(){
		try {
			Gson gson = new Gson();
			sendRequest.setConsumerid(consumerID);
			// A null or non-numeric stored id throws, and the empty catch means no request is sent
			// and nothing is shown.
			sendRequest.setRequestedConsumerId(Integer.parseInt(consumerid));
			sendRequest.setGroupid(groupId);
			sendRequest.setGroupname(groupName);
			String sendmessages = gson.toJson(sendRequest);
	
			postForGroupasynctask = new PostGetGroupsAsyncTask(context,
					statusGetGroupsHandler, sendmessages,"https://www.groups-service.example/webservices/services/groups/getAllMembersOfGroup");
			postForGroupasynctask.execute();
		} catch (Exception e) {}
	}
	
	private Handler statusGetGroupsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				
				if (msg.obj != null) {
					response_allGroups = (CustomGroupWrapperPojo) msg.obj;
					
					// The status is read whenever present; a failure shows its message as a toast.
					if (response_allGroups.status != null ) {
						
						// A status without a statuscode throws here, and the catch swallows it, so
						// nothing is shown.
						if (response_allGroups.status.statuscode
								.equalsIgnoreCase("success")) {
							setAdapter();
						} else {
							Toast.makeText(context,
									response_allGroups.status.statusmessage,
									Toast.LENGTH_SHORT).show();
								
						}
					}

				}
			} catch (Exception e) {
			
			}

		}
	};
	private void setAdapter(){
		// Only the first group in the response is used; with no groups or no friend details, the
		// list is left unchanged and the empty-state views stay hidden.
		if(response_allGroups != null && response_allGroups.groups !=null && !response_allGroups.groups.isEmpty() && response_allGroups.groups.get(0).getGroupFriendsDetails() !=null && !response_allGroups.groups.get(0).getGroupFriendsDetails().isEmpty()){
			lv_group.setVisibility(View.VISIBLE);
			
			lv_group.setDivider(getResources().getDrawable(R.drawable.indicator));
			lv_group.setDividerHeight(2);
			lv_group.setAdapter(new ViewFriendsAdapter(context, response_allGroups.groups.get(0).getGroupFriendsDetails(),eventType));
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, so the only handled action is home, which closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	           finish();
	            break;

	        
	    }
	    return true;
	}
}
