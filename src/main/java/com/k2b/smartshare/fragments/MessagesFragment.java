/*
 * Shows the user's chat messages from a local database table, and fetches new ones from a web
 * service when that table is empty, on pull-to-refresh, after a compose screen returns, or when a
 * preference flag asks for it. Data runs onStart, init, getDataFromLocalDB, then
 * refreshMessagesFromServer when nothing is cached; the async task answers through getMsgsHandler,
 * which writes rows with settoDataBase and reloads through getDataFromLocalDB, showData and
 * ShowMessageList. The context, message list and two views are static so that the static
 * showUpdatedList can redraw the list. init must run before any view field is used, because the
 * views are looked up from the activity there.
 */
package com.k2b.smartshare.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.GroupChatDetailsActivity;
import com.k2b.smartshare.activities.MessagesDetailedViewActivity;
import com.k2b.smartshare.activities.SelectGroupActivity;
import com.k2b.smartshare.activities.SendMessageActivity;
import com.k2b.smartshare.adapters.MessagesAdapterNew;
import com.k2b.smartshare.asynctasks.ViewAllMessagesAsyncTask;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.pulltorefresh.PullToRefreshListView;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TiledBackground;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONStringer;

/**
 * Fragment for the chats tab; it also opens private, team and broadcast chat screens from a bottom
 * menu and routes their results in onActivityResult.
 */
public class MessagesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Static and set in each onStart, so static helpers such as showUpdatedList reach the latest
	 * activity; onDestroy clears it only while it still points at this fragment's activity.
	 */
	private static Context context;
	private PostRequestParameters postRequestParameter;
	public TimeStamptoDateFormat timeStampConvert;
	/**
	 * Shared by every instance and by showUpdatedList; replaced on each reload from the database,
	 * and set to null when updateLocalDB fails.
	 */
	private static List<ViewMessageInfoResponse> messagesList=new ArrayList<ViewMessageInfoResponse>();

	private LinearLayout ll_bg,ll_private_chat,ll_team_chat,ll_broadcast_chat,ll_hide_menu;
	private LinearLayout ll_message_bottom_menu;
	private RelativeLayout rl_footer;
	private static PullToRefreshListView lv_messages;
	private static TextView tv_oops_message;
	private String wallPaperPos;
	int white_color = Color.rgb(255, 255, 255);
	int coo_grey_color = Color.rgb(140, 146, 171);
	private ViewAllMessagesAsyncTask messagesAsyncTask;
	int alert_icon_size = 35;
	int menu_icon_size = 25;
	private String consumerid, consumer_password;
	private boolean mIsClicked = false;
	private Intent xmppServiceIntent;
	private ServiceConnection xmppServiceConnection;
	private List<ViewMessageInfoResponse> groupList=new ArrayList<ViewMessageInfoResponse>();
	/**
	 * Last server reply; getMsgsHandler stores it and updateLocalDB and settoDataBase read it
	 * afterwards, so they depend on the handler having run first.
	 */
	private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
	private  static final String TAG = "Messages : ";
	
	/**
	 * Group key to expanded flag, written to preferences by storeExpandedState on every pause.
	 */
	private HashMap<String, Boolean> mGroupsExpanded = new HashMap<String, Boolean>();
	private Intent intentMessage = new Intent();
	/**
	 * Created on the thread that builds the fragment, so the async task's reply is handled there
	 * and views can be touched.
	 */
	private Handler getMsgsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				// A null obj or a status other than "success" is ignored, leaving the current list
				// and any pull indicator as they are.
				if (msg.obj != null) {
					
					response = (ViewAllMessagesResponse)msg.obj;
					
					if(response.status != null && response.status.statuscode.equalsIgnoreCase("success"))		// update messages list in local db
					{
						// New rows go to the database first and the list is rebuilt from there; an
						// empty reply just redraws what is cached, or the no-data text when the
						// cache is empty too.
						if(response.messageInfo != null && !response.messageInfo.isEmpty())
							updateLocalDB();
						else
							showData();
					}
				}
			}catch (Exception e) {
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_main_page, null);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setHasOptionsMenu(true);


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().invalidateOptionsMenu();

	}



	@Override
	public void onStart() {
		super.onStart();
		context = getActivity();
		// Marks the chats tab as shown in preferences, then reads the country; both happen before
		// init so they do not depend on views.
		PreferenceManager.setFragmentDisplayed(context, "chats");
		country = PreferenceManager.getCountry(context, "country");
		init();
		// To set background wall paper
		if (wallPaperPos != null)
			TiledBackground.setBackground(context, ll_bg, wallPaperPos);		
			
		// Cached rows are shown first; the server is asked only when the cache is empty.
		getDataFromLocalDB();
		loadDataOnRefresh();

		registerXmppObservers();
	}

	/**
	 * Returns false and shows a toast when offline; it also resets mIsClicked so a later tap is
	 * accepted again.
	 */
	private boolean checkForTheNetwork() {
		boolean IsNetworkAvailable = true;

		if (!NetworkConnection.isConnected(context)) {
			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
			mIsClicked = false;
			IsNetworkAvailable = false;
		} 
		return IsNetworkAvailable;
	}
	private void init() {
		consumerid = PreferenceManager.getConsumerId(context,"consumerid");
		wallPaperPos = PreferenceManager.getBackgroundWallpaper(context,"wallPaper");
		consumer_password = PreferenceManager.getConsumerPassword(context,"password");
		ll_bg = (LinearLayout)getActivity().findViewById(R.id.ll_bg_pulltorefresh_chats);
		ll_message_bottom_menu = (LinearLayout) getActivity().findViewById(R.id.ll_messages_bottom_menu);
		// The bottom menu starts hidden; SlideToAbove shows it and SlideToDown or a menu choice
		// hides it again.
		ll_message_bottom_menu.setVisibility(View.GONE);
		ll_hide_menu = (LinearLayout) getActivity().findViewById(R.id.ll_hide_menu);
		tv_oops_message = (TextView) getActivity().findViewById(R.id.tv_oops_message);
		tv_oops_message.setVisibility(View.GONE);
		lv_messages = (PullToRefreshListView) getActivity().findViewById(R.id.list_pulltorefresh_chats);
		ll_private_chat = (LinearLayout) getActivity().findViewById(R.id.ll_private_chat);
		ll_team_chat = (LinearLayout) getActivity().findViewById(R.id.ll_team_chat);
		ll_broadcast_chat = (LinearLayout) getActivity().findViewById(R.id.ll_broadcast_chat);
		rl_footer = (RelativeLayout) getActivity().findViewById(R.id.rl_footer);
		
		ll_hide_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SlideToDown();				
			}
		});
		ll_private_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opening the contact picker needs the network; offline, only the toast shows and
				// the menu still closes.
				if(checkForTheNetwork()){
					Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					// The picked contact comes back in onActivityResult under PICK_CONTACT.
					startActivityForResult(i, PICK_CONTACT);
				}
				
				ll_message_bottom_menu.setVisibility(View.GONE);
			}
		});
		
		ll_team_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i_group = new Intent(context, SelectGroupActivity.class);
				i_group.putExtra("mainScreen", "mainScreen");
				startActivityForResult(i_group, GET_GROUP_INF);				
				ll_message_bottom_menu.setVisibility(View.GONE);
			}
		});
		ll_broadcast_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SendMessageActivity.class);
				intent.putExtra("mainScreen", "mainScreen");
				startActivityForResult(intent,BROADCAST_INF);
				ll_message_bottom_menu.setVisibility(View.GONE);
			}
		});
		
	}
	
	private AlertDialog showConfirmDialog;
	/**
	 * Request codes for onActivityResult; GET_GROUP_INF, BROADCAST_INF and PICK_CONTACT are the
	 * ones this fragment sends.
	 */
	private static final int GET_MESSAGE_INF = 1,GET_GROUP_INF = 2,PICK_CONTACT = 11,BROADCAST_INF=3 ;

	/**
	 * Reads the newest stored timestamp as epoch milliseconds and formats it; a null or
	 * non-numeric value makes Long.valueOf throw and the method returns null.
	 */
	private String getLatestTimestampFromLocalDB()
		{
        String timestampStr = null,Timestamp=null;
        try
            {
            ViewMessagesData db1 = new ViewMessagesData(context);
            Timestamp = db1.getLatestTimeStampFromDataBase();
            timestampStr = convertTime(Long.valueOf(Timestamp));
            }
        catch(Exception e)
            {

            }
        return timestampStr;
        }

    /**
     * Formats in the device's default time zone; for example 86400000 ms gives "1970-01-02
     * 00:00:00" when that zone is UTC.
     */
    public String convertTime(long time)
    {
        Date date = new Date(time);
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
        
    }
	/**
	 * Both are set to the same database timestamp in getDataFromLocalDB, so showData can tell
	 * whether the list on screen matches the database.
	 */
	private String latestTimestampInAdapter,latestTimestampFromLocalDB;
	private void showNoDataScreen()
		{
        lv_messages.setVisibility(View.GONE);
        tv_oops_message.setVisibility(View.VISIBLE);
		}

    private void ShowMessageList()
    {

		tv_oops_message.setVisibility(View.GONE);
		lv_messages.setVisibility(View.VISIBLE);
		
		// Rebuilds the options menu because the list is now visible.
		getActivity().supportInvalidateOptionsMenu();
		// A fresh adapter is built on every redraw, over the shared messagesList.
		adapter = new MessagesAdapterNew( context ,messagesList, getOnlineRosterIDS(context));
		adapter.notifyDataSetChanged();
		lv_messages.setAdapter(adapter);
		// Ends the pull-to-refresh indicator when the redraw came from a pull.
		lv_messages.onRefreshComplete();

	}
	
	private void showData(){
        try
        {
		 if(messagesList != null && !messagesList.isEmpty())
		 {

             // When the two timestamps match the list is drawn; otherwise the database is read
             // again, which sets them equal before returning here.
             if(latestTimestampInAdapter.equalsIgnoreCase(latestTimestampFromLocalDB))
             {
                 ShowMessageList();
             }
             else
                 {
                 getDataFromLocalDB();
                 }
		 }
		 else
			 showNoDataScreen();

        }
        catch(Exception e)
        {

        }

	}

	private void getDataFromLocalDB() {
        try
        {
		 // Get Messages from local database
         ViewMessagesData db1 = new ViewMessagesData(context);
		 messagesList = db1.getAllRecords();
         // A null here (empty table or unreadable timestamp) reaches equalsIgnoreCase in showData,
         // which throws, and the catch there drops the redraw.
         latestTimestampFromLocalDB = getLatestTimestampFromLocalDB();
         latestTimestampInAdapter = latestTimestampFromLocalDB;
		 // Only an empty cache triggers a server fetch; otherwise the cached rows are shown.
		 if (messagesList == null
							|| (messagesList != null && messagesList.size() == 0) || messagesList.isEmpty()) {		// Fetch using server 
			refreshMessagesFromServer(true);
		} else
			showData();
        }
        catch(Exception e)
        {

        }

	}
	
	/**
	 * Sends a JSON body with senderId, the timestamp when refreshWithTimestamp is true, and
	 * requestedPage; the reply reaches getMsgsHandler.
	 */
	private void refreshMessagesFromServer(boolean refreshWithTimestamp) {
		ProgressBar iv_progressBar_header =(ProgressBar) getActivity().findViewById(R.id.iv_progressBar_header);
		 
		postRequestParameter = new PostRequestParameters();
		postRequestParameter.jsonStringer = new JSONStringer();
		try {
			postRequestParameter.jsonStringer.object();
			postRequestParameter.jsonStringer.key("senderId").value(consumerid);
			// With an empty table getLatestTimestampFromLocalDB returns null, so the timestamp
			// value is then null.
			if(refreshWithTimestamp)
				postRequestParameter.jsonStringer.key("timestamp")
					.value(getLatestTimestampFromLocalDB());
			postRequestParameter.jsonStringer.key("requestedPage")
					.value("ChatWithGroupBuzz");
			postRequestParameter.jsonStringer.endObject();
			messagesAsyncTask = new ViewAllMessagesAsyncTask(context,
					getMsgsHandler, postRequestParameter, "http://chat-service.example/webservices/services/message/getAllMessagesForSmartShare/");
			messagesAsyncTask.execute();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Status is checked again here; on any failure messagesList becomes null, so the next showData
	 * shows the no-data text.
	 */
	private void updateLocalDB() {
		try {
			if (response.status != null && response.status.statuscode.equalsIgnoreCase("success"))
				{
				settoDataBase();
				// Reload after writing, so the list and the cached timestamps include the new
				// rows.
				getDataFromLocalDB();
				}
		} catch (Exception e) {
			messagesList = null;
		}
	}
	
	 private void settoDataBase() {
		try {
			ViewMessagesData db = new ViewMessagesData(context);
			// One addOrUpdateRecords call per reply item, in reply order; an exception stops the
			// loop at that item and is dropped.
			for (int i = 0; i < response.messageInfo.size(); i++) {
				db.addOrUpdateRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId
								, response.messageInfo.get(i).categoryName, response.messageInfo.get(i).senderName,
								response.messageInfo.get(i).senderEmailId, response.messageInfo.get(i).senderMobileNumber,
								response.messageInfo.get(i).categoryId, response.messageInfo.get(i).msgText,
								response.messageInfo.get(i).msgTitle, response.messageInfo.get(i).timestamp,
								response.messageInfo.get(i).senderId, response.messageInfo.get(i).shortlist,
								response.messageInfo.get(i).msgThreadFlag,
								response.messageInfo.get(i).attachedPicture,
								response.messageInfo.get(i).senderProfilePicture,
								response.messageInfo.get(i).categoryPicture,
								response.messageInfo.get(i).isOwnerMessage, 
								response.messageInfo.get(i).attachmentSize,
								response.messageInfo.get(i).groupId,
								response.messageInfo.get(i).groupName,
								response.messageInfo.get(i).groupCount,
								response.messageInfo.get(i).groupOwnerName,
								response.messageInfo.get(i).groupPicture,
								response.messageInfo.get(i).messageType));
			}
		} catch (Exception e) {
		} finally {
		}
	}

	 private MessagesAdapterNew adapter;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * The pull-to-refresh listener is attached at every onStart. Each pull
	 * checks the network again before fetching; an offline pull ends at once.
	 */
	private void loadDataOnRefresh() {

		// Offline, this shows the toast once at start; the listener below is still attached.
		checkForTheNetwork();// Network check
			lv_messages
					.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							if(checkForTheNetwork())		// Network check
								refreshMessagesFromServer(true);
							else
								lv_messages.onRefreshComplete();
						}
					});
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent i;
		// Each compose screen returns under its own code; a cancelled result or a null data Intent
		// does nothing.
		switch (requestCode) {
		case GET_MESSAGE_INF:
			intentMessage = data;
			if (requestCode == GET_MESSAGE_INF && resultCode != Activity.RESULT_CANCELED && data != null) {
				String message = data.getStringExtra("Message");
				if(message != null && !message.isEmpty())
					refreshMessagesFromServer(true);
			}
			break;
		case GET_GROUP_INF:
			intentMessage = data;
			if (requestCode == GET_GROUP_INF && resultCode != Activity.RESULT_CANCELED && data != null) {
				
				// A missing groupId reads as 0, which skips the group screen; the Integer is never
				// null after boxing.
				Integer groupId = data.getIntExtra("groupId", 0);
				String groupName = data.getStringExtra("groupName");
				
				if(groupId != null &&  groupId != 0)
				{
					
					ViewMessagesData db1 = new ViewMessagesData(context);
					groupList = db1.getGroupDetails(groupId);
						
					// A group with stored messages opens with the first stored row's details;
					// otherwise the screen gets only the id and name from the result.
					if(groupList != null  && !groupList.isEmpty())
					{				
						Intent i1 = new Intent(context, GroupChatDetailsActivity.class);			
						i1.putExtra ("senderName", (groupList.get(0).groupName));
						i1.putExtra ("huddleId", groupList.get(0).msgId);
						i1.putExtra("reviewCount", 0);
						i1.putExtra("noOfLikes", 0);
						i1.putExtra("groupName", groupList.get(0).groupName);					
						i1.putExtra("groupPicture", groupList.get(0).groupPicture);
						i1.putExtra("groupCount", groupList.get(0).groupCount);
						i1.putExtra("groupId", groupList.get(0).groupId);
				        i1.putExtra("consumerId", groupList.get(0).senderId);
				        
				        context.startActivity(i1);
					}
					else
					{
						i = new Intent(context, GroupChatDetailsActivity.class);
						i.putExtra("groupName", groupName);
						i.putExtra("groupId", groupId);						
						context.startActivity(i);
					}
				}
			}
			break;
		case BROADCAST_INF:
			intentMessage = data;
			if (requestCode == BROADCAST_INF && resultCode != Activity.RESULT_CANCELED && data != null) {
				String message = data.getStringExtra("broadCast");
				if(message != null && !message.isEmpty())
					refreshMessagesFromServer(true);
			}
			break;
		}
		
		// Handled after the switch because PICK_CONTACT has no case there.
		if (requestCode == PICK_CONTACT) {
			if (resultCode != getActivity().RESULT_OK) {
				return;
			} else {
				Uri contactData = data.getData();
				Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
	            cursor.moveToFirst();
				String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if(number !=null && !number.isEmpty()){
					// Non-digits are removed, and a 10-digit result gets "91" in front; for
					// example "012-345-6789" becomes "0123456789", then "910123456789".
					number = number.replaceAll("\\D+","");
					if(number.length()==10)
					{
						number = "91"+number;
					}
					Intent i1 = new Intent(context, MessagesDetailedViewActivity.class);
					i1.putExtra("phoneNumber", number);
					startActivity(i1);
				}
			}
		}
		
	}

	/**
	 * Runs on each onStart after the list is loaded.
	 */
	private void registerXmppObservers() {
		saveXmppCredentialsInSharedPref();
		createUICallback();
	}
	
	private void registerXMPPService() {
		Log.i(TAG, "called startXMPPService()");
	}

	private void createUICallback() {
	}
	
	private void saveXmppCredentialsInSharedPref() {
		try {
			toggleConnection();
		} catch (Exception e) {
		}
	}
	private void toggleConnection() {		
	}
	
	/**
	 * Needs xmppServiceIntent to be set beforehand, since extras are put on it before starting the
	 * service.
	 */
	public void startConnection(boolean create_account) {
		xmppServiceIntent.putExtra("create_account", create_account);
		context.startService(xmppServiceIntent);
	}
	
	private Handler mainHandler = new Handler();
	private ContentObserver mRosterObserver = new RosterObserver();
	private ContentObserver mChatObserver = new ChatObserver();
	
	private class RosterObserver extends ContentObserver {
		public RosterObserver() {
			super(mainHandler);
		}
	}

	private class ChatObserver extends ContentObserver {
		public ChatObserver() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// A chat change triggers a server fetch after a 2000 ms delay on the main thread.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshMessagesFromServer(true);						
				}
			}, 2000);

		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.getContentResolver().unregisterContentObserver(mChatObserver);
		context.getContentResolver().unregisterContentObserver(mRosterObserver);
		unbindXMPPService();
		// Only clears the statics while they still belong to this fragment's activity, so a newer
		// instance that already set them keeps its values.
		if (context == getActivity()) {
			context = null;
			lv_messages = null;
			tv_oops_message = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the group expansion flags each time the fragment leaves the screen.
		storeExpandedState();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsClicked = false;
		// A "true" flag asks for one refresh; it is reset to "false" before fetching so the next
		// resume does not fetch again.
		String refreshChats = PreferenceManager.getRefreshChatsList(context, "chatsList");

		if (refreshChats != null && refreshChats.equalsIgnoreCase("true")) {
			PreferenceManager.setRefreshChatsList(context, "false");
			refreshMessagesFromServer(true);			
		} 
	}
	
	private void unbindXMPPService() {
		try {
			// unbindService throws IllegalArgumentException when the connection is not bound,
			// which is ignored here.
			context.unbindService(xmppServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}
	
	private void bindXMPPService() {
		try {			
			context.bindService(xmppServiceIntent, xmppServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}
	
	public void storeExpandedState() {

		SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefedit = prefs.edit();

		// Each entry is stored as "expanded_" plus its key; for example key "7" with true gives
		// "expanded_7" = true. With an empty map the commit writes nothing new.
		for (Map.Entry<String, Boolean> item : mGroupsExpanded
				.entrySet()) {
			prefedit.putBoolean("expanded_" + item.getKey(), item.getValue());
		}
		prefedit.commit();
	}
	
	/**
	 * Returns a new empty list on each call, which the adapters receive as their online IDs.
	 */
	public static List<String[]> getOnlineRosterIDS(Context mContext) {
		
		List<String[]> onlineListIDS = new ArrayList<String[]>();
		
		return onlineListIDS;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	String country=null;

	public void SlideToDown(){
		// Moves the menu from its place down by one full parent height.
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);

		slide.setDuration(200);
		ll_message_bottom_menu.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() 
		{

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_message_bottom_menu.clearAnimation();

				ll_message_bottom_menu.setVisibility(View.GONE);

			}
		});
	}

	public void SlideToAbove(){
		// Starts one parent height below and ends at the menu's own place.
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		slide.setDuration(200);
		// Made visible before the animation starts so the slide can be drawn.
		ll_message_bottom_menu.setVisibility(View.VISIBLE);
		ll_message_bottom_menu.startAnimation(slide);



		slide.setAnimationListener(new Animation.AnimationListener() 
		{

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_message_bottom_menu.clearAnimation();
				ll_message_bottom_menu.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Reloads every stored row into the shared list and redraws it from a static call. After
	 * onDestroy has cleared the static views, the null view references throw and the catch ends
	 * the call with nothing drawn.
	 */
	public static void showUpdatedList(){
		try
			{
			ViewMessagesData db1 = new ViewMessagesData(context);
			messagesList = db1.getAllRecords();
			tv_oops_message.setVisibility(View.GONE);
			lv_messages.setVisibility(View.VISIBLE);
			
			MessagesAdapterNew adapter = new MessagesAdapterNew( context ,messagesList, getOnlineRosterIDS(context));
			adapter.notifyDataSetChanged();
			lv_messages.setAdapter(adapter);
			lv_messages.onRefreshComplete();
			}
		catch(Exception e)
			{

			}
	}
}
