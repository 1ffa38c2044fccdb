/*
 * Shows the members of one team and lets the user tick members on or off, add phone contacts,
 * rename the team or leave it, then sends the result to the server. onCreate reads the intent
 * extras and, for an existing group, posts a member request. statusGetGroupsHandler stores the
 * reply in a local table, reads it back into teamDetailsList and builds one row per member. The
 * static lists listFriendIDs and phoneContactNumbersList, the per-row flags and the reused
 * sendRequest object carry the selection until onBackPressed creates the group, updates its
 * members, or hands the picked numbers back to a calendar caller.
 */
package com.k2b.smartshare.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.TeamDetailsDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.PostGetGroupsAsyncTask;
import com.k2b.smartshare.asynctasks.PostObjectAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomConsumerDetails;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.CustomGroupWrapperPojo;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneContactsSearch;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the rename row, the add-members text and the exit-team text, all routed
 * through onClick.
 */
public class TeamDetailsActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout ll_team_name, ll_team_details;
	private TextView tv_team_details_add_members, tv_team_details_exit_team, tv_team_name;
	private String groupName;
	private ProgressDialog progressDialog;
	private PostObjectAsyncTask postasynctask;
	private PostGetGroupsAsyncTask postForGroupasynctask;
	private PostRequestParameters postRequestParameter;
	/**
	 * Holds the last member reply; setTeamDetailsDataLocalDB reads only groups.get(0) from it.
	 */
	private CustomGroupWrapperPojo response_allGroups = new CustomGroupWrapperPojo();
	private StatusCode status_create;
	public ImageLoader imageLoader;
	private String consumerid;
	private AlertDialog showConfirmDialog;
	/**
	 * Rows on screen, in display order. A row's index is also its switch's id. Rows with a
	 * consumer id are tracked as selected through listFriendIDs; rows without one use flag 0 for
	 * selected and 1 for not selected.
	 */
	private ArrayList<CustomConsumerDetails> teamDetailsList = new ArrayList<CustomConsumerDetails>();
	public TimeStamptoDateFormat timeStampConvert;
	String country = null;
	/**
	 * Both image fields are filled from the first group of a successful fetch and are static, so
	 * they hold values beyond this instance.
	 */
	public static String groupImageThumb ;
	public static String groupImageOriginal ;

	/**
	 * Numbers picked from the phone during this screen; returned to the calendar caller on back
	 * press.
	 */
	public  static List<String> phoneContactNumbersList = new ArrayList<String>(); // new members
	/**
	 * Consumer ids of ticked existing members, sent as friendids in the update request.
	 */
	public static List<Integer> listFriendIDs = new ArrayList<Integer>();
	private String contactNumber;
	private Integer isGroupOwner = 0;
	private Integer groupId, groupFlag;
	private ImageView iv_update_team_name;
	/**
	 * One request object is reused by the fetch, update, create and leave requests, so any field
	 * set by an earlier call is still there when a later call serializes it.
	 */
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
	private String comingFromCalendar = null;
	private String groupType = null;
	/**
	 * False until the first render; it stops later re-renders from adding each member's id to
	 * listFriendIDs again.
	 */
	private boolean membersLoaded = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initTeamDetails must find the views before getIntentData changes their
		// visibility, and getAllGroupMembers needs the groupId and consumerid set by those two
		// calls.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.team_details);
		context = TeamDetailsActivity.this;
		initTeamDetails();
		getIntentData();
		getAllGroupMembers();

	}


	private boolean checkForTheNewtwork() {
		return NetworkConnection.isConnected(context);
	}
	private void initTeamDetails() {
		// The lists are static, so they are replaced here; otherwise selections from an earlier
		// instance of this screen would carry over.
		listFriendIDs=new ArrayList<Integer>();
		phoneContactNumbersList =new ArrayList<String>();
		 country = PreferenceManager.getCountry(TeamDetailsActivity.this, "country");
		 consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		 imageLoader = new ImageLoader(TeamDetailsActivity.this);
		ll_team_details = (LinearLayout) findViewById(R.id.ll_team_details);
		ll_team_name = (LinearLayout) findViewById(R.id.ll_team_name);
		tv_team_details_add_members = (TextView) findViewById(R.id.tv_team_details_add_members);
		tv_team_details_exit_team = (TextView) findViewById(R.id.tv_team_details_exit_team);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);

		iv_update_team_name = (ImageView) findViewById(R.id.iv_update_name);

		tv_team_details_add_members.setOnClickListener(this);
		tv_team_details_exit_team.setOnClickListener(this);
		ll_team_name.setOnClickListener(this);

	}

	/**
	 * Picks one of three modes from the extras. A non-empty comingFrom means calendar mode. A
	 * non-zero groupId means an existing group. Anything else means a team being created.
	 */
	private void getIntentData() {
		Intent intent = getIntent();

		groupName = intent.getStringExtra("groupName");
		groupId = intent.getIntExtra("groupId", 0);
		groupFlag = intent.getIntExtra("groupFlag", 0);
		isGroupOwner = intent.getIntExtra("isGroupOwner", 0);
		//coming from calendar screen to set attendees list
		comingFromCalendar = intent.getStringExtra("comingFrom");
		groupType = intent.getStringExtra("groupType");
		// Calendar mode: the title is fixed, and both renaming and leaving are hidden.
		if (comingFromCalendar != null && !comingFromCalendar.isEmpty()) {
			iv_update_team_name.setVisibility(View.GONE);
			tv_team_details_exit_team.setVisibility(View.GONE);
			tv_team_name.setText("New Team");
		} else if (groupId != 0) {// if existing group

			// Event groups show a fixed "Members" title and cannot be renamed or left. Other
			// existing groups show their name when one was passed.
			if (groupType != null
					&& groupType.equalsIgnoreCase("event")) {//if group created for a specific event
				tv_team_name.setText("Members");
				iv_update_team_name.setVisibility(View.GONE);
				 tv_team_details_exit_team.setVisibility(View.GONE);
			} else if (groupName != null && !groupName.isEmpty()) {
				tv_team_name.setText(groupName);
			}

			// Non-owners of an existing group can neither add members nor rename.
			if (isGroupOwner == 0) {
				tv_team_details_add_members.setVisibility(View.GONE);
				iv_update_team_name.setVisibility(View.GONE);
			}
		} else {
			if (groupName != null && !groupName.isEmpty()) {
				tv_team_name.setText(groupName);
			}
			// A team not yet created has nothing to leave, so the exit option is hidden.
			tv_team_details_exit_team.setVisibility(View.GONE);
		}

	}

	/**
	 * For an existing group, posts the group id, name and consumer id to fetch the member list.
	 * For a new team, only empties the local table so an earlier team's rows are not shown.
	 */
	private void getAllGroupMembers() {
		try {
			// if group is other than new group call get method
			if (groupId != null && groupId != 0) {
				Gson gson = new Gson();
				sendRequest.setGroupid(groupId);
				sendRequest.setGroupname(groupName);
				// parseInt throws on a null or non-numeric consumerid; the catch below then
				// swallows it and no request is sent.
				sendRequest.setConsumerid(Integer.parseInt(consumerid));
				String sendmessages = gson.toJson(sendRequest);
				// post request for the group members
				postForGroupasynctask = new PostGetGroupsAsyncTask(context,statusGetGroupsHandler,sendmessages,"http://www.groupshare.example/kluebook_webservices/services/groups/getAllMembersOfGroup");
				postForGroupasynctask.execute();
			} else {
				deleteTeamDetailsLocalDB();// only for creating time to remove the old list
			}
		} catch (Exception e) {

		}
	}


	/**
	 * Runs on the main thread. The table is changed only when the status is success and the first
	 * group has at least one friend.
	 */
	@SuppressLint("HandlerLeak")
	private Handler statusGetGroupsHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					response_allGroups =  (CustomGroupWrapperPojo) msg.obj;
					if(response_allGroups.groups!=null && !response_allGroups.groups.isEmpty()){
						if (response_allGroups.status != null) {
							if (response_allGroups.status.statuscode
									.equalsIgnoreCase("success")) {
								if(response_allGroups.groups.get(0).getGroupFriendsDetails()!=null && !response_allGroups.groups.get(0).getGroupFriendsDetails().isEmpty()){
									groupImageThumb = response_allGroups.groups.get(0).getPicture();
									groupImageOriginal  = response_allGroups.groups.get(0).getPictureOriginal();
									// Clear, insert, read back, then draw: the cleared table keeps
									// old members from mixing with the new list, and the read-back
									// replaces teamDetailsList before showSharedWithData builds
									// the rows.
									deleteTeamDetailsLocalDB();// clear the old members
									setTeamDetailsDataLocalDB();
									getTeamDetailsDataLocalDB();
									showSharedWithData();
								}
							} else {
								Toast.makeText(context,response_allGroups.status.statusmessage, Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						Toast.makeText(context,"No Data available", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Shared by the create, member-update and leave requests, so any of them that succeeds sets
	 * both refresh flags and closes this screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler statusHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					status_create =  (StatusCode) msg.obj;
					if (status_create.statuscode != null) {
						if (status_create.statuscode
								.equalsIgnoreCase("success")) {
							PreferenceManager.setRefreshTeamsList(context, "true"); // refresh team list
							PreferenceManager.setRefreshChatsList(context, "true"); // refresh chat list
							
							finish();
						} else {
							Toast.makeText(context,status_create.statusmessage, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Copies each friend of the first group into the local table field by field. An exception
	 * partway through leaves the rows added so far.
	 */
	private void setTeamDetailsDataLocalDB() {
		try
		{
		TeamDetailsDataBase teamDetailsDB = new TeamDetailsDataBase(context);

		for (int i = 0; i < response_allGroups.groups.get(0).getGroupFriendsDetails()
				.size(); i++) {
			teamDetailsDB.addRecords(new CustomConsumerDetails(
					response_allGroups.groups.get(0).getGroupFriendsDetails().get(i)
							.getConsumerid(),response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getFullname(),
							response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getShortname(),response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getProfilepicture(),response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getProfilePictureThumbnail(),
							response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getVerifiedEmail(),response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getVerifiedMobileNumber(),response_allGroups.groups.get(0).getGroupFriendsDetails().get(i).getFlag()));
		}
		}
	     catch(Exception e){

	     }
	}

	private void deleteTeamDetailsLocalDB()
	{
		TeamDetailsDataBase teamDetailsDB = new TeamDetailsDataBase(context);
		teamDetailsDB.deleteTable();

	}
	/**
	 * Replaces teamDetailsList with whatever the table holds, so rows added in memory before this
	 * call are dropped.
	 */
	private void getTeamDetailsDataLocalDB() {
		TeamDetailsDataBase teamDetailsDB = new TeamDetailsDataBase(context);
		teamDetailsList = teamDetailsDB.getAllRecords();

	}

	/**
	 * Rebuilds the whole member list on each call: one row is inflated per entry, and all earlier
	 * rows are removed from ll_team_details before the new container goes in. Does nothing when
	 * the list is empty.
	 */
	private void showSharedWithData() {
		if (teamDetailsList != null && !teamDetailsList.isEmpty()) {
			final int listSize = teamDetailsList.size();
			LinearLayout ll_shared_contacts[] = new LinearLayout[listSize];
			ImageView iv_shared_contacts_picture[] = new ImageView[listSize];
			TextView tv_shared_contacts_name[] = new TextView[listSize];
			TextView tv_shared_contacts_number[] = new TextView[listSize];
			SwitchCompat sw_shared_contacts_statusFlag[] = new SwitchCompat[listSize];
			LinearLayout ll_shared_contacts_statusFlag[] = new LinearLayout[listSize];

			final LinearLayout topLinearLayout = new LinearLayout(
					TeamDetailsActivity.this);
			topLinearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			topLinearLayout.setLayoutParams(params);

			for (int i = 0; i < listSize; i++) {
				LayoutInflater factory = LayoutInflater.from(TeamDetailsActivity.this);
				View statusView = factory.inflate(
						R.layout.team_details_member_adapter, null);
				ll_shared_contacts[i] =  (LinearLayout) statusView.findViewById(R.id.ll_share_contact_details);
				ll_shared_contacts_statusFlag[i] =  (LinearLayout) statusView.findViewById(R.id.ll_share_contact_flag);
				tv_shared_contacts_name[i] =  (TextView) statusView.findViewById(R.id.tv_share_contact_name);
				tv_shared_contacts_number[i] =  (TextView) statusView.findViewById(R.id.tv_share_contact_number);
				iv_shared_contacts_picture[i] =  (ImageView) statusView.findViewById(R.id.iv_share_contact_picture);
				sw_shared_contacts_statusFlag[i] =  (SwitchCompat) statusView.findViewById(R.id.sw_share_contact_flag);
				// Selection switches appear only for new teams and for group owners.
				if(groupId!=null && groupId!=0 && isGroupOwner==0)
				{
					ll_shared_contacts_statusFlag[i].setVisibility(View.GONE);
				}
		
				// Shows the mobile number when there is one, otherwise the email.
				if (teamDetailsList.get(i).getVerifiedMobileNumber() != null && !teamDetailsList.get(i).getVerifiedMobileNumber().isEmpty()) {
					tv_shared_contacts_number[i].setText(teamDetailsList.get(i).getVerifiedMobileNumber());
				}else{
					tv_shared_contacts_number[i].setText(teamDetailsList.get(i).getVerifiedEmail());
				}

				boolean isSelected;
				// A member with a consumer id is added to listFriendIDs on the first render, so it
				// starts checked. On later renders it is checked only if its id is still in the
				// list. A contact without an id is checked when its flag is 0; for example, a
				// picked contact (flag 0) shows as on.
				if (teamDetailsList.get(i).getConsumerid() != null) {
					if (!membersLoaded) {
						listFriendIDs.add(teamDetailsList.get(i).getConsumerid());
					}
					isSelected = listFriendIDs.contains(teamDetailsList.get(i).getConsumerid());
				} else {
					isSelected = teamDetailsList.get(i).getFlag() == 0;
				}
				sw_shared_contacts_statusFlag[i].setChecked(isSelected);

				// A name from the phone's own contacts takes priority over the server's full name.
				// The lookup runs up to three times for the same number.
				if (PhoneContactsSearch.getDisplayNameByNumber(TeamDetailsActivity.this,
						 teamDetailsList.get(i).getVerifiedMobileNumber()) != null && !PhoneContactsSearch.getDisplayNameByNumber(TeamDetailsActivity.this,
								 teamDetailsList.get(i).getVerifiedMobileNumber()).isEmpty()) {
					tv_shared_contacts_name[i]
							.setText(PhoneContactsSearch.getDisplayNameByNumber(TeamDetailsActivity.this,
									 teamDetailsList.get(i).getVerifiedMobileNumber()));

					try {
						// parseLong throws when no contact id is found; the catch then falls back
						// to the default picture.
						Long contactID = Long.parseLong(PhoneContactsSearch.fetchContactIdFromPhoneNumber(TeamDetailsActivity.this, teamDetailsList.get(i).getVerifiedMobileNumber()));
						iv_shared_contacts_picture[i].setImageURI(PhoneContactsSearch.getPhotoUri(TeamDetailsActivity.this, contactID));
						if (iv_shared_contacts_picture[i].getDrawable() == null) {
							iv_shared_contacts_picture[i].setImageResource(R.drawable.img_user_profile_pic);
						}
					} catch (Exception e) {
						iv_shared_contacts_picture[i].setImageResource(R.drawable.img_user_profile_pic);
					}

				} else {
					// With no phone-contact match, the server's name and profile picture are used.
					// Without a picture, the default goes in as the background.
					if (teamDetailsList.get(i).getFullname() != null) {
						tv_shared_contacts_name[i].setText(teamDetailsList.get(i).getFullname());
					}
					if (teamDetailsList.get(i).getProfilepicture() != null) {
						imageLoader.DisplayImage(
								teamDetailsList.get(i).getProfilepicture(),
								iv_shared_contacts_picture[i]);
					} else {
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT < 16) {
							iv_shared_contacts_picture[i]
									.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_user_profile_pic));
						} else {
							iv_shared_contacts_picture[i].setBackground(context.getResources().getDrawable(R.drawable.img_user_profile_pic));
						}
					}
				}
				// Using the row index as the view id lets the listener find its entry in
				// teamDetailsList.
				sw_shared_contacts_statusFlag[i].setId(i);
				// The listener is attached after setChecked, so the starting state does not fire
				// it.
				sw_shared_contacts_statusFlag[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							 int selectedId = buttonView.getId();                 
					// Checking adds a non-zero consumer id to listFriendIDs, or sets flag 0 for a
					// contact without one. Unchecking removes that id, or sets flag 1. remove gets
					// an Integer here, so it removes the first matching value, not an index.
					if(isChecked){
						if( teamDetailsList != null && teamDetailsList.get(selectedId).getConsumerid() != null && teamDetailsList.get(selectedId).getConsumerid() != 0)
							{
							listFriendIDs.add( teamDetailsList.get(selectedId).getConsumerid());
							}else {
							 teamDetailsList.get(selectedId).setFlag(0);
							}
							}else {
								 if(  teamDetailsList != null && teamDetailsList.get(selectedId).getConsumerid() != null && teamDetailsList.get(selectedId).getConsumerid() != 0){
									 listFriendIDs.remove( teamDetailsList.get(selectedId).getConsumerid());	             
								}else{
									  teamDetailsList.get(selectedId).setFlag(1);
								}
							}            
					}
				});

				topLinearLayout.addView(statusView);
			}
			if (ll_team_details != null) {
				// Clears the previous rows so a re-render does not show each member twice.
				ll_team_details.removeAllViews();
				ll_team_details.addView(topLinearLayout);
			}
			membersLoaded = true;
		}
	}

	/**
	 * The new row has no consumer id and flag 0, so it renders checked and is sent as a number by
	 * the create and update requests.
	 */
	private void updateListByNumber(String number,String name) {
		
		phoneContactNumbersList.add(number);// new members
		
		
		

		CustomConsumerDetails newContactAdded = new CustomConsumerDetails();
		newContactAdded.setVerifiedMobileNumber(number);
		newContactAdded.setFullname(name);
		newContactAdded.setFlag(0);
		teamDetailsList.add(newContactAdded);
		showSharedWithData();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				cursor.moveToFirst();
				String name=null;
				String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				     name=cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				if (number != null && !number.isEmpty()) {
					// Keeps only the digits; for example, "(555) 123-4567" becomes "5551234567".
					number = number.replaceAll("\\D+", "");
					// Accepts any length up to 13 except 11. A 10-digit number gets "91" in front,
					// so "5551234567" becomes "915551234567". Numbers of 11 or more than 13 digits
					// are dropped without notice.
					if (number.length() != 11 && number.length() <= 13) {
						if (number.length() == 10) {
							number = "91" + number;
						}
						updateListByNumber(number,name);
					}
				}
			}
		}
	}


	/**
	 * Collects the mobile number, or else the email, of each row that has no consumer id and flag
	 * 0. Then it posts the group id, the selected friend ids and those contacts as a member
	 * update.
	 */
	private void postFriendsForAddingtoGroup() {
		try {
			// get email or all contact is selected
			List<String> selectedContactsList = new ArrayList<String>();
			final int listSize = teamDetailsList.size();
			for (int i = 0; i < listSize; i++) { // get all contacts
				if (teamDetailsList.get(i).getFlag() == 0
						&& teamDetailsList.get(i).getConsumerid() == null) {
					if (teamDetailsList.get(i).getVerifiedMobileNumber() != null && !teamDetailsList.get(i).getVerifiedMobileNumber().isEmpty()){
						selectedContactsList.add( teamDetailsList.get(i).getVerifiedMobileNumber());
					}else if (   teamDetailsList.get(i).getVerifiedEmail() != null &&    teamDetailsList.get(i).getVerifiedEmail() != null && !teamDetailsList.get(i).getVerifiedEmail().isEmpty()) {
						selectedContactsList.add(    teamDetailsList.get(i).getVerifiedEmail());
					}
				}

			}

			

			// send add member request to group it checks for existing group and
			// add members to the group
			if ((listFriendIDs != null && !listFriendIDs.isEmpty())) {
				final Gson gson = new Gson();
				sendRequest.setGroupid(groupId);
				sendRequest.setConsumerid(Integer.parseInt(consumerid));
				sendRequest.setGroupname(groupName);
				sendRequest.setFriendids(listFriendIDs); // selected friend ids

				// Contacts are attached only when there are some, so an empty list does not
				// overwrite the field.
				if (selectedContactsList != null && !selectedContactsList.isEmpty()) {
					sendRequest.seteMailOrMobileNos(selectedContactsList);
				}
				
				String sendmessages = gson.toJson(sendRequest);
				// post request for update
				postasynctask = new PostObjectAsyncTask(context,statusHandler, sendmessages,"http://www.groupshare.example/kluebook_webservices/services/groups/updateFriendsToGroup");
				postasynctask.execute();
			}
		} catch (Exception e) {

		}
	}


	@Override
	public void onBackPressed() {
		if (comingFromCalendar != null && !comingFromCalendar.isEmpty()) {
			// pass the new members back to the calendar screen
			Intent i = new Intent();
			// The cast holds because initTeamDetails always assigns an ArrayList.
			i.putStringArrayListExtra("phoneContactList", (ArrayList<String>) phoneContactNumbersList);
			((Activity) context).setResult(Activity.RESULT_OK,	i.setAction("ok"));
		} else {
			// a group id means an existing group
			if (groupId == null || groupId == 0) {
				postForCreateGroup();
			}else{
				if (isGroupOwner == 1) {
					postFriendsForAddingtoGroup();
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * Builds the same contact list as the member update, from rows without a consumer id and with
	 * flag 0. It posts a create request only when that list is non-empty, so a team with no picked
	 * contacts is not created.
	 */
	private void postForCreateGroup() {
		try {
			// get email or all contact is selected
			List<String> selectedContactsList = new ArrayList<String>();
			final int listSize = teamDetailsList.size();
			for (int i = 0; i < listSize; i++) { // get all contacts
				if (teamDetailsList.get(i).getFlag() == 0	&& teamDetailsList.get(i).getConsumerid() == null) {
					if (teamDetailsList.get(i).getVerifiedMobileNumber() != null
							&& !teamDetailsList.get(i)
									.getVerifiedMobileNumber().isEmpty()) {
						selectedContactsList.add(teamDetailsList.get(i)
								.getVerifiedMobileNumber());
					} else if (teamDetailsList.get(i).getVerifiedEmail() != null
							&& !teamDetailsList.get(i).getVerifiedEmail()
									.isEmpty()) {
						selectedContactsList.add(teamDetailsList.get(i)
								.getVerifiedEmail());
					}
				}

			}

			if (selectedContactsList != null
					&& !selectedContactsList.isEmpty()) {
				final Gson gson = new Gson();
				sendRequest.setGroupname(groupName);
				sendRequest.setConsumerid(Integer.parseInt(consumerid));
				// set image to group if exist
				if (UpdateGroupNameActivity.encodedImageString != null && !UpdateGroupNameActivity.encodedImageString.isEmpty()) {
					sendRequest.setPicture(UpdateGroupNameActivity.encodedImageString);
				}

				
				sendRequest.seteMailOrMobileNos(selectedContactsList);
				String sendmessages = gson.toJson(sendRequest);
				// post request for create
			    postasynctask = new PostObjectAsyncTask(context,statusHandler, sendmessages,"http://www.groupshare.example/kluebook_webservices/services/groups/createGroup");
				postasynctask.execute();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_team_name:
			// For an existing group, only an owner opens the rename screen; a non-owner's tap does
			// nothing. A new team can always be renamed. In both cases this screen closes after
			// launching it.
			if (groupId != null && groupId != 0) { // existing group: only the owner may rename
				if (isGroupOwner != 0) {
					 Intent intent_icon = new Intent(context, UpdateGroupNameActivity.class);
					 intent_icon.putExtra("groupId", groupId);
					 intent_icon.putExtra("groupName",groupName);
					 startActivity(intent_icon);
					 finish();
				}
				break;
			} else {
				 Intent intent_icon = new Intent(context, UpdateGroupNameActivity.class);
				 intent_icon.putExtra("groupId", groupId);
				 intent_icon.putExtra("groupName",groupName);
				 startActivity(intent_icon);
				finish();
				break;
			}
			
		case R.id.tv_team_details_add_members:

			// Opens the phone-number picker; its reply arrives in onActivityResult under the same
			// code, 11.
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(intent, 11);
			break;

		case R.id.tv_team_details_exit_team:
			
			final String title = "Leave "+groupName+" ?" ;
			// The leave dialog appears only when a network connection is present; otherwise the
			// tap does nothing.
			if (checkForTheNewtwork()) {
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				AlertDialog showDialog = builder.setTitle(title).setPositiveButton("ok",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {
										try {
											final Gson gson = new Gson();
											sendRequest.setConsumerid(Integer.parseInt(consumerid));
											sendRequest.setGroupid(groupId);
											// toggle the group flag
									if(groupFlag == 0){
												sendRequest.setGroupFlag(1);
											}else if(groupFlag == 1){
												sendRequest.setGroupFlag(0); 	
											}
											String sendmessages = gson.toJson(sendRequest);
											// post request for participant update
											postasynctask = new PostObjectAsyncTask(context,statusHandler, sendmessages,"http://www.groupshare.example/kluebook_webservices/services/groups/updateGroupParticipants");
											postasynctask.execute();
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				showDialog.show();

			}
			break;
		default:
			break;
		}
	}

}
