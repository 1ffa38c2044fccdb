/*
 * Shows one group's chat thread from a local database, keeps it in step with a chat web service,
 * and posts text, pictures, files, locations, contact details and picture greetings into it.
 * onCreate first draws the locally stored history. If the launch intent carried no huddle id, it
 * creates a huddle and stores the id the server returns. It then asks for messages newer than the
 * newest local timestamp; newBuzzHandler writes them to the local database, redraws the list and
 * updates the conversation-summary row. Every post goes through postData or the send button to
 * refreshBuzzHandler, which clears the draft and fetches again. Static fields (context, groupchat,
 * adapter, list view) are shared with the static showData, and preference flags record whether
 * this chat page is open and for which group.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.CustomShareAdapter;
import com.k2b.smartshare.adapters.EmoticonsGridAdapter;
import com.k2b.smartshare.adapters.EmoticonsPagerAdapter;
import com.k2b.smartshare.adapters.GroupMessageThreadViewAdapter;
import com.k2b.smartshare.asynctasks.CreateGroupAsyncTask;
import com.k2b.smartshare.asynctasks.CustomEventAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.asynctasks.YoMatterAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventReviewPojo;
import com.k2b.smartshare.model.CustomHuddle;
import com.k2b.smartshare.model.CustomHuddleResponse;
import com.k2b.smartshare.model.CustomMsgReview;
import com.k2b.smartshare.model.GetLocationAddress;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.utils.FileUtils;
import com.k2b.smartshare.utils.ImageEncoder;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PostingDataConstants;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.RoundedImageView;
import com.k2b.smartshare.utils.TiledBackground;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 
 * This class is used to display the group chat of particular team.
 * 
 */

public class GroupChatDetailsActivity extends AppCompatActivity implements
		View.OnClickListener,EmoticonsGridAdapter.KeyClickListener
{

	private LayoutInflater inflator;
	/**
	 * Set to the activity in onCreate and replaced by each new instance; it is static so the
	 * static checkForTheNewtwork and showData can toast and query databases without an instance.
	 */
	private static Context context;
	public AlertDialog attact_AlertDialog;
	/**
	 * Group id from the launch intent (0 when absent); keys every local chat-database read and the
	 * group id stored in preferences.
	 */
	private static Integer groupId;
	private LinearLayout ll_actionbar, ll_bg;
	private static ListView lv_msgthread;
	private ListView lv_test;
	/**
	 * Rebuilt by showLocalData and showData on every reload; the search view filters whichever
	 * adapter is current and does nothing while it is still null (no local history).
	 */
	private static GroupMessageThreadViewAdapter adapter;
	/**
	 * Parsed from the consumer-id preference in init; compared with consumerid1 to decide whether
	 * the current user owns the group or event.
	 */
	private static int consumerID = 0;
	private String consumerid;
	/**
	 * Records from the local chat database. Menu actions read eventId and huddleid from whatever
	 * record sits at index 0 at the time, so that value depends on which reload last replaced the
	 * list.
	 */
	static List<CustomMsgReview> groupchat = new ArrayList<CustomMsgReview>();
	private View popUpView;
	private CustomHuddleResponse customHuddleResponse;
	private CreateGroupAsyncTask createGroupAsyncTask;
	String sendmessages;
	private String groupName;
	private String groupPicture;
	private Integer groupCount;
	private Integer position;
	private PostRequestParameters postRequest;
	private YoMatterAsyncTask yocommentsAsyncTask;
	private PostAsyncTask postAsyncTask;
	private PostAsyncTask postRequestAsyncTask;
	private PostAsyncTask postBlockRequestAsyncTask;
	private static final int GET_EVENT_INF = 1;
	private static final int GET_MAP_INF = 6;
	private static final int GET_PICTURE_INF = 7;
	private static final int GET_PIC_INFO = 7;
	private static final int GETIMAGEONE = 11;
	private Intent i_data;
	private String eventResponse;
	private CustomEventAsyncTask postEvent;
	private CustomEventAsyncTask postEventAsyncTask;
	private Button btn_send, message_add_contact, message_block_contact;
	private EditText et_message;
	public int mChatFontSize;
	private static String latestBuzzTimestamp = "";
	private int messageID = 0;
	private CustomEventReviewPojo customEventReview = new CustomEventReviewPojo();
	/**
	 * Pending attachment payloads read by postData. clearAllData resets them to "" rather than
	 * null, and postData tests for both null and empty, so either state means no attachment.
	 */
	private String encodedImageString = null;
	private String encodedFileString = null;
	private StatusCode  response_status= new StatusCode();
	private Integer consumerid1;
	private ProgressBar progress = null;
	private ProgressDialog progressDialog;
	private int goToComments = 0;
	private int comments_by_friends = 0;

	private int likes_by_friends = 0;

	/**
	 * Picture-greeting id set by the confirm dialog in postPicGreetingsData; postData sends it
	 * only when non-zero and clearAllData resets it to 0.
	 */
	private int pictureID = 0;

	private Intent intentGetImage = new Intent();
	private String filePath = null;
	int white_color = Color.rgb(255, 255, 255);
	int menu_icon_size = 25;
	private CustomEventPojo customEvent = new CustomEventPojo();
	private List<CustomEventPojo> events = new ArrayList<CustomEventPojo>();
	private CustomEventPojo eventRec = null;
	/**
	 * Set when the wallpaper picker is opened and consumed once in onResume, so the background is
	 * re-read only after a visit to the picker.
	 */
	private boolean wallpaper = false;
	private Intent intentEvent = new Intent();
	private String messageText = null;

	private CustomHuddle customHuddle = new CustomHuddle();

	/**
	 * Receives the createHuddle reply. On "success" it takes the id of the first returned huddle,
	 * stores it in the field and in preferences, and only then fetches messages, because that
	 * fetch needs the id. A non-success status shows the server's message; a null reply shows a
	 * generic failure; a reply with a null status code does nothing.
	 */
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				customHuddleResponse = (CustomHuddleResponse) msg.obj;
				if (customHuddleResponse.statusCode != null) {

					if (customHuddleResponse.statusCode.statuscode
							.equalsIgnoreCase("success")) {
						huddleId = customHuddleResponse.customHuddleList.get(0)
								.getId();
						PreferenceManager.setHuddleId(context, huddleId.toString());
						postDataforLatestBuzz();

					} else {
						Toast.makeText(context,
								customHuddleResponse.statusCode.statusmessage,
								Toast.LENGTH_SHORT).show();
					}

				}
			} else {
				Toast.makeText(context, "Failure : Try Again",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Bitmap bmp_image;
	private Integer huddleId;
	private Integer messageType;
	private PostRequestParameters postRequestParameter;
	private CustomHuddleResponse yo_comments_response;
	/**
	 * Receives the message-fetch reply and acts only when the status is "success" and the first
	 * huddle has at least one review. Any exception while handling it is swallowed, so a malformed
	 * reply leaves the screen unchanged.
	 */
	private Handler newBuzzHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
			super.handleMessage(msg);
			if (msg.obj != null) {

				yo_comments_response = (CustomHuddleResponse) msg.obj;
				if (yo_comments_response.statusCode != null
						&& yo_comments_response.statusCode.statuscode
						.equalsIgnoreCase("success")
						&& yo_comments_response.customHuddleList != null
						&& !yo_comments_response.customHuddleList.isEmpty()
						&& yo_comments_response.customHuddleList.get(0).reviewsList != null
						&& !yo_comments_response.customHuddleList.get(0).reviewsList.isEmpty()) {

					// The order matters: the reviews must be in the local database before
					// showLocalData, because the list is rebuilt from the database, not from the
					// reply.
					settoDataBase();
					showLocalData();

					setToChatDataBase();
				}

			}
			}catch(Exception e) {

			}
		}

	};
	/**
	 * Shared reply handler for "not attending", "block" and "delete event". Any reply that carries
	 * a status code, whatever its value, removes the local event record and this group's summary
	 * row, flags the event list for refresh and closes the activity.
	 */
	private Handler postHandler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try{
			super.handleMessage(msg);
			if (msg.obj != null) {
				response_status = (StatusCode) msg.obj;
				if(response_status != null && response_status.statuscode !=null)
				{
					ViewAllInvitationDataBase db=new ViewAllInvitationDataBase(context);
					if(groupchat != null &&!groupchat.isEmpty()) {
						// The event to delete locally comes from the first chat record, so nothing
						// is removed from the invitation database when the history is empty.
						int eventId=groupchat.get(0).eventId;
						db.deleteEvent(eventId);
					}
					ViewMessagesData db1 = new ViewMessagesData(context);
					db1.deleteEvent(groupId);
					PreferenceManager.setRefreshEventList(context, "true");
					finish();
				}
			}
			}catch(Exception e) {
				
			}
		}
	};
	private double latitude;
	private double longitude;
	private String location_string;
	private JSONObject location;
	private String mime;
	private Cursor cursor;
	private int nameIdx, mimeIdx, dataIdx;
	private String name, email, phone;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try{
			super.handleMessage(msg);
			if (msg.obj != null) {
				response_status = (StatusCode) msg.obj;
				
				
			}
			}catch(Exception e)
			{
				
			}
		}
	};
	private String fileExtension;
		private String from;
		private String wallPaperPos;

	/**
	 * Receives the reply to every message post. A reply with a status code clears the draft. A
	 * refetch follows whenever the device is online, even when the status code is null, so new
	 * messages arrive without a manual refresh.
	 */
	private Handler refreshBuzzHandler = new Handler() 
	{		    
		@Override
		public void handleMessage(android.os.Message msg)
		{
			 
			super.handleMessage(msg);
			if (msg.obj != null)
			{                              
				response = (StatusCode) msg.obj;
				 
				if (response.statuscode != null) 
				{
                   clearAllData();
				
				}
				
				if(checkForTheNewtwork()){
                postDataforLatestBuzz();
				}
			}
			else
			{
				Toast.makeText(context, "Failure : Try Again", Toast.LENGTH_SHORT).show();
			}
		}    	

	};
	private StatusCode response;
	private LinearLayout parentLayout;
	private boolean isKeyBoardVisible;
	private PopupWindow popupWindow;
	/**
	 * The gap measured on the previous layout pass between the root view's height and the bottom
	 * of the visible frame; a drop of more than 50 px between passes is read as the keyboard
	 * closing.
	 */
	int previousHeightDiffrence = 0;
	/**
	 * Height for the emoticon popup and its cover. It starts from the keyboard_height dimension in
	 * onCreate and is replaced by any measured keyboard height above 100 px.
	 */
	private int keyboardHeight;
	private ImageView iv_chat_attachment;
	private ImageView iv_chat_sticker;
	private RoundedImageView iv_header_receiver_icon;
	private LinearLayout emoticonsCover;
	private Bitmap[] emoticons;
	private GridView lv_dialog;
	private View comentsDisplayView;

	public ImageLoader imageLoader;
	private TimeStamptoDateFormat timeStampConvert;

	private ActionBar mActionBar;
	private TextView tv_actionbar_name;
	private TextView tv_actionbar_short_name;
	/**
	 * The call order matters. context must be set before init, which builds the image loader and
	 * inflater from it. init must find the views before getIntentData writes into them. The
	 * keyboard height must be set before enablePopUpView creates the popup with it. The intent
	 * data must be loaded before the action bar, the preferences and the local history use the
	 * group id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.msg_detail_view);

		// The soft keyboard stays hidden when the screen opens; it appears only when the user taps
		// the message field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	    getSupportActionBar().setCustomView(R.layout.header_detail);
	    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor( R.color.event_details_header_background)));
	    progress = (ProgressBar) findViewById(R.id.iv_progressBar_header_details_message);
		context = GroupChatDetailsActivity.this;

		PreferenceManager.setGroupChatPage(context,"true");
		init();

		// Initial popup height taken from a resource dimension, used until checkKeyboardHeight
		// measures the real keyboard.
		float popUpheight=getResources().getDimension(R.dimen.keyboard_height);
		changeKeyboardHeight((int)popUpheight);
		getIntentData();
		setActionBarData();
		setSharedPrefsData(1);
		showLocalData();
		enablePopUpView();
		checkKeyboardHeight(parentLayout);
		
		// dismiss the emoticons popup when the list is touched
		enableFooterView();
		
		// A non-zero huddle id from the intent allows an immediate fetch; with 0 a huddle is
		// created first, and postHandler starts the fetch once the id arrives. Offline, only the
		// local history is shown.
		if (checkForTheNewtwork()) 
		{
			if (huddleId != null && huddleId != 0) {
				postDataforLatestBuzz();
			} else {
				createHuddle();
			}
		} 
      
		setListeners();
		// Restores the camera output URI saved under "mImageUriStr" into the adapter's static
		// field, which the camera branch of onActivityResult reads.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.getString("mImageUriStr") != null)
			{
				CustomShareAdapter.mImageUri = Uri.parse(savedInstanceState.getString("mImageUriStr"));
				          
			}
		}
	}

	/**
	 * Serialises a CustomHuddle with an empty message, huddle type 0, this group's id and name and
	 * the fixed project value, then posts it; the reply goes to postHandler. A non-numeric
	 * consumer-id preference makes Integer.valueOf throw, and the outer catch swallows it
	 * silently.
	 */
	private void createHuddle() {		
		
		try {
			Gson gson = new Gson();

			customHuddle.setConsumerid(Integer.valueOf(consumerid));

			customHuddle.setMessage("");
			customHuddle.setGroupId(groupId);
			customHuddle.setHuddleType(0);
			customHuddle.setGroupName(groupName);
			customHuddle.setRequestedProject("TEAMSBOND");

			// If serialisation runs out of memory, sendmessages keeps its earlier value (null on
			// first use) and the task below is still started with it.
			try {
				sendmessages = gson.toJson(customHuddle);
			} catch (OutOfMemoryError e) {
				Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();

			}
			createGroupAsyncTask = new CreateGroupAsyncTask(context,
					postHandler, sendmessages,
					"http://www.chatservice.example/webservices/services/huddle/createHuddle");

			createGroupAsyncTask.execute();
		} catch (Exception e) {

		}
	}

	/**
	 * checks for network connection
	 * 
	 * @return boolean:true or false
	 */
	private static boolean checkForTheNewtwork()
	{
		boolean flag = false;
		if (!NetworkConnection.isConnected(context)) 
		{
			Toast.makeText(context,"No Internet Connectivity", Toast.LENGTH_SHORT).show();
		} 
		else
		{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Looks up all views and reads the stored consumer id; Integer.parseInt throws if that
	 * preference is missing or not numeric. The send, add-contact and block buttons start hidden,
	 * so the attachment icon shows until text is typed.
	 */
	private void init() {

		
		timeStampConvert = new TimeStamptoDateFormat();
		
		imageLoader = new ImageLoader(context.getApplicationContext());
		consumerid = PreferenceManager.getConsumerId(this,"consumerid");
		wallPaperPos = PreferenceManager.getBackgroundWallpaper(context,"wallPaper");
		tv_actionbar_name=(TextView)findViewById(R.id.tv_name_header_detail);
		tv_actionbar_short_name=(TextView)findViewById(R.id.tv_short_name_header_detail);
		consumerID = Integer.parseInt(consumerid);
		lv_msgthread = (ListView) findViewById(R.id.lv_msg_detail);
		btn_send = (Button) findViewById(R.id.btn_send_message_message_detail);
		btn_send.setVisibility(View.GONE);
		et_message = (EditText) findViewById(R.id.et_message_msg_detail);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg_image);
		inflator = LayoutInflater.from(context);
		ll_actionbar = (LinearLayout) findViewById(R.id.ll_detail_header_detail);
		// The share grid is inflated here once and inflated again on every attachment click, so
		// the dialog always gets a view with no parent.
		comentsDisplayView = inflator.inflate(
				R.layout.listview_items_share, null);
		lv_dialog = (GridView) comentsDisplayView.findViewById(R.id.gv_share);
		message_add_contact = (Button) findViewById(R.id.message_add_contact);
		message_add_contact.setVisibility(View.GONE);
		message_block_contact = (Button) findViewById(R.id.message_block_contact);
		message_block_contact.setVisibility(View.GONE);
		iv_chat_attachment = (ImageView) findViewById(R.id.iv_message_attachment);
		iv_chat_sticker = (ImageView) findViewById(R.id.iv_message_chat_sticker);
		iv_header_receiver_icon = (RoundedImageView) findViewById(R.id.iv_receiver_icon);
		parentLayout = (LinearLayout) findViewById(R.id.list_parent);
		popUpView=getLayoutInflater().inflate(R.layout.emoticons_popup,null);
		emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);
				
		
	}
	
	/**
	 * getIntExtra returns 0 for any missing int extra, so huddleId, groupCount, consumerid1 and
	 * groupId are never null after this; a huddleId of 0 means no huddle exists yet. A launch from
	 * events (from equal to "events", case ignored) pre-fills the draft with the "message" extra
	 * and shows only the send button. The header icon is chosen in the order events drawable,
	 * group picture, then team drawable.
	 */
	private void getIntentData() {
		i_data = getIntent();
			huddleId = i_data.getIntExtra("huddleId", 0);
		comments_by_friends = i_data.getIntExtra("reviewCount", 0);
		likes_by_friends = i_data.getIntExtra("noOfLikes", 0);
		groupName = i_data.getStringExtra("groupName");
		groupCount = i_data.getIntExtra("groupCount", 0);
		consumerid1 = i_data.getIntExtra("consumerId", 0);
		groupId = i_data.getIntExtra("groupId", 0);
		messageText = i_data.getStringExtra("messageText");
		eventResponse = i_data.getStringExtra("message");
		from = i_data.getStringExtra("from");
		groupPicture = i_data.getStringExtra("groupPicture");
		if ((from != null) && !from.isEmpty() && from.equalsIgnoreCase("events")) {
			if ((eventResponse != null) && !eventResponse.isEmpty()) {
				et_message.setText(eventResponse);
				btn_send.setVisibility(View.VISIBLE);
				iv_chat_attachment.setVisibility(View.GONE);
				iv_chat_sticker.setVisibility(View.GONE);
			}
				setDefaultGroupImage(context.getResources().getDrawable(R.drawable.events));	
		}   else if ((groupPicture != null) && !groupPicture.isEmpty()) {
				imageLoader.DisplayImage(groupPicture, iv_header_receiver_icon);
		}else {
			setDefaultGroupImage(context.getResources().getDrawable(R.drawable.team));
		}
		
		// Apply the wallpaper
		if (wallPaperPos != null) {
			TiledBackground.setBackground(context, ll_bg, wallPaperPos);
		}
		// Always true here because the value comes from getIntExtra, so "0" is stored when the
		// intent had no huddle.
		if(huddleId !=null) {
			PreferenceManager.setHuddleId(context, huddleId.toString());
		}
			
		
	}
	
	
	/**
	 * View.setBackground exists only from API 16, so older devices use the deprecated
	 * setBackgroundDrawable.
	 */
	@SuppressWarnings("deprecation")
	private void setDefaultGroupImage(Drawable drawable) {
		if (Build.VERSION.SDK_INT < 16) {
			iv_header_receiver_icon.setBackgroundDrawable(drawable);
		} else {
			iv_header_receiver_icon.setBackground(drawable);
		}
	}
	
	/**
	 * Member label: a count of 1 gives "1 Member ", 3 gives "3 Members " and 0 gives "0 Members ".
	 * invalidateOptionsMenu rebuilds the menu now that from and consumerid1 are loaded, since the
	 * menu items depend on them.
	 */
	private void setActionBarData() {
		if (groupName != null) {
			tv_actionbar_name.setText(groupName);
		}

		if(groupCount != null && String.valueOf(groupCount).equalsIgnoreCase("1")) {
			tv_actionbar_short_name.setText(groupCount+" Member ");
		}else {
			tv_actionbar_short_name.setText(groupCount+" Members ");
		}

		invalidateOptionsMenu();
	}
	
	private void setListeners() {
		btn_send.setOnClickListener(this);
		ll_actionbar.setOnClickListener(this);
		iv_chat_attachment.setOnClickListener(this);
		iv_chat_sticker.setOnClickListener(this);
		// After every edit the send button and the attachment icon swap according to whether the
		// field holds any text.
		et_message.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				enableSubmitIfReady();
			}
		});
	}
	
	

	/**
	 * Tests the untrimmed length, so a draft of only spaces still shows the send button; the send
	 * click then trims it and shows an error instead of posting. The sticker icon is left as it
	 * is.
	 */
	public void enableSubmitIfReady() {
		boolean isReady;
		
		if(et_message.getText().toString().length()>0){
			isReady=true;
		}else{
			isReady=false;
		}
		
		if (isReady) {
			btn_send.setVisibility(View.VISIBLE);
			iv_chat_attachment.setVisibility(View.GONE);
			
		} else {
			btn_send.setVisibility(View.GONE);
			iv_chat_attachment.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Loads every record for groupId, reverses the list in place for display, and binds a new
	 * adapter scrolled to the last row. The one-second timer repeats that scroll when it finishes;
	 * its 500 ms ticks do nothing. Any exception leaves the previous list on screen.
	 */
	private void showLocalData() 
	{
		try {

			GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
			groupchat = db1.getAllRecords(groupId);
			db1.close();
			if (groupchat != null && !groupchat.isEmpty()) 
			{
				Collections.reverse(groupchat);
				
				adapter = new GroupMessageThreadViewAdapter(context, groupchat,
						consumerID);

				lv_msgthread.setAdapter(adapter);
				lv_msgthread.setDivider(null);
				lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
				
				new CountDownTimer(1000, 500) {

					@Override
					public void onTick(long millisUntilFinished) {
					
					}

					@Override
					public void onFinish() {
						lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);						
					}
				}.start();
			}
			else
			{
				// An empty history raises this toast only when offline; checkForTheNewtwork has
				// already shown its own connectivity toast by then.
				if (!checkForTheNewtwork()) {
					Toast.makeText(context, "Chat History Not available",
							Toast.LENGTH_LONG).show();
				}
			}

		
		} 
		catch (Exception e) {
		
		}
	}

	/**
	 * Returns null when the database call throws, and postDataforLatestBuzz then sends no
	 * timestamp.
	 */
	private String getLatestTimestampFromLocalDB()
	{
		String timestampStr = null;
		try
		{
			GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
			timestampStr = db1.getLatestTimeStampFromDataBase(groupId);
			db1.close();

		}
		catch (Exception e)
		{
		
		}
		return timestampStr;




	}
	/**
	 * Builds {"id": huddleId, "consumerid": ...} and adds "timestamp" only when the local database
	 * has one. Note the lowercase "consumerid" key here, while the post requests use "consumerId".
	 * The reply goes to newBuzzHandler.
	 */
	private void postDataforLatestBuzz() {
		postRequest = new PostRequestParameters();
		postRequest.jsonStringer = new JSONStringer();
		try {
			postRequest.jsonStringer.object();
			postRequest.jsonStringer.key("id").value(huddleId);
			postRequest.jsonStringer.key("consumerid").value(consumerid);

			String latestTimeStampFromLocalDB  = getLatestTimestampFromLocalDB();
			if((latestTimeStampFromLocalDB != null) && (!latestTimeStampFromLocalDB.isEmpty()))
			{
				postRequest.jsonStringer.key("timestamp").value(latestTimeStampFromLocalDB);
			}
			postRequest.jsonStringer.endObject();
			yocommentsAsyncTask = new YoMatterAsyncTask(context, newBuzzHandler,postRequest,"http://www.chatservice.example/webservices/services/huddle/getHuddleDetails");
			yocommentsAsyncTask.execute();
		} catch (Exception e) 
		{
			Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Copies every review of the first returned huddle into the chat database, tagged with this
     * groupId and the huddle's eventId. An exception partway leaves the rows already added in
     * place and skips db.close.
     */
    private void settoDataBase()
	{
		try {

		GroupChatDetalsDatabase db=new GroupChatDetalsDatabase(context);
		
			for(int i=0;i<yo_comments_response.customHuddleList.get(0).reviewsList.size();i++)
			{
				db.addRecords(new CustomMsgReview(yo_comments_response.customHuddleList.get(0).reviewsList.get(i).id,
						groupId,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerid,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerName,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerImage,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).huddleid,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).message,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).timestamp,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).flag,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).picture,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).pictureThumnail,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).lat,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).lng,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).address,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).messageType,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).pictureFormat,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(i).attachmentSize,
						yo_comments_response.customHuddleList.get(0).eventId));
			}
			db.close();
		
		} catch (Exception e)
		{
		
		}
	}
	
	/**
	 * Updates the conversation-summary row from the first review of the reply. It also replaces
	 * the shared groupchat with a fresh, unreversed read from the database; the adapter keeps the
	 * list it was built with.
	 */
	private void setToChatDataBase()
	{
		try {
			GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
			groupchat = db1.getAllRecords(groupId);
			int isOwnerMessage = 0;
			consumerid = PreferenceManager.getConsumerId(this,"consumerid");
			if (groupchat != null && !groupchat.isEmpty() ) {
				// Compares consumer ids as strings: a first record from consumer 42 with the
				// stored id "42" leaves isOwnerMessage at 0, and any other id sets it to 1.
				if (!String.valueOf(groupchat.get(0).getConsumerid()).equalsIgnoreCase(consumerid)) {
					isOwnerMessage = 1;
				}
			}
			ViewMessagesData db = new ViewMessagesData(context);
			if (yo_comments_response.customHuddleList.get(0).reviewsList != null && !yo_comments_response.customHuddleList.get(0).reviewsList.isEmpty()) {
                String attachment = "0";
                // A review without text takes the messageText extra from the launch intent, when
                // there is one.
                if (yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message == null && messageText !=null)
                {
                    yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message = messageText;
                }
                if (yo_comments_response.customHuddleList.get(0).reviewsList.get(0).picture != null) {
                    attachment = "1";
                }
                // Shadows the groupCount field. The stored count is the server's count plus one,
                // e.g. 4 becomes 5; a null count stays 0.
                Integer groupCount = 0;
                if (yo_comments_response.customHuddleList.get(0).groupCount != null) {
                    groupCount = yo_comments_response.customHuddleList.get(0).groupCount + 1;
                }
				db.addOrUpdateRecords(new ViewMessageInfoResponse(yo_comments_response.customHuddleList.get(0).id,
                        "",
						yo_comments_response.customHuddleList.get(0).reviewsList.get(0).consumerName,
						"",
                        "",
                        0,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(0).timestamp_sort,
						yo_comments_response.customHuddleList.get(0).consumerid, 0,
						0,
						attachment,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(0).pictureThumnail,
						"",
						isOwnerMessage,
						yo_comments_response.customHuddleList.get(0).reviewsList.get(0).attachmentSize,
						yo_comments_response.customHuddleList.get(0).groupId,
                        yo_comments_response.customHuddleList.get(0).groupName,
                        groupCount,
						yo_comments_response.customHuddleList.get(0).groupOwnerName,
						yo_comments_response.customHuddleList.get(0).groupPicture,
						yo_comments_response.customHuddleList.get(0).huddleType));

			 }
		} catch (Exception e) {
		
		}
	}

	/**
	 * Builds an overflow submenu whose item ids are matched in onOptionsItemSelected. Any
	 * non-empty from, not only "events", selects the event items. The owner (consumerid1 equal to
	 * consumerID, unboxed) gets ids 3, 9, 8 and 21; other users get 4, 5, 6, 7 and 21; a plain
	 * group chat gets 2 and 21.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.menu, menu);
		
		SubMenu submenus = menu.addSubMenu(""); 
		if((from != null) && !from.isEmpty()) {
			if(consumerid1 == consumerID) {
				submenus.add(1, 3, 1,"Update Invitees");
				submenus.add(1, 9, 2,"Update Event");
				submenus.add(1, 8, 3,"Delete Event");
				submenus.add(2, 21, 4,"Refresh");
			}else {
				submenus.add(1, 4, 1,"Attending");
				submenus.add(1, 5, 2,"Not Attending");
				submenus.add(1, 6, 3,"Not Decided");
				submenus.add(1, 7, 4,"Block");
				submenus.add(2, 21, 5,"Refresh");
			}
		}else {
		    submenus.add(1, 2, 2,"Wallpaper");
		    submenus.add(2, 21, 3,"Refresh");
		}
	    // getItem returns the submenu's own anchor item, which is always shown in the bar with the
	    // menu icon.
	    MenuItem subitem = submenus.getItem();
		subitem.setIcon(R.drawable.img_menu_icon);
		subitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// The search view filters the current adapter on every keystroke and on submit; the
		// listener is attached only if the menu resource supplies a SearchView.
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search)
				.getActionView();

		if (searchView != null) 
		{
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);
		}

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {

				if (adapter != null) {
					adapter.getFilter().filter(newText);
				}
				return true;
			}

			public boolean onQueryTextSubmit(String query) {

				if (adapter != null) {
					adapter.getFilter().filter(query);
				}
				return true;
			}
		};
		if (searchView != null)
		{
			searchView.setOnQueryTextListener(queryTextListener);
		}
		return super.onCreateOptionsMenu(menu);
	}
    /**
     * Dispatches on the numeric ids assigned in onCreateOptionsMenu; the network actions do
     * nothing, beyond the connectivity toast, when offline.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		
		case 2:       //wallpaper	
			wallpaper=true;
			
		    Intent wallpaper= new Intent(context,SelectThemeActivity.class);
		    startActivity(wallpaper);
			break;
		case 3:       //update	
			showTeamDetails();
			break;
		// Posts flag 1 with the text "Attending"; the reply goes to refreshBuzzHandler, so the
		// thread is fetched again afterwards.
		case 4://events attending 
			if(checkForTheNewtwork())
			{
			postRequest = new PostRequestParameters();
			postRequest.jsonStringer = new JSONStringer();
			try 
			{
				postRequest.jsonStringer.object();
				postRequest.jsonStringer.key("consumerId").value(consumerid);
				postRequest.jsonStringer.key("huddleId").value(huddleId);
				postRequest.jsonStringer.key("flag").value(1);
				postRequest.jsonStringer.key("message").value("Attending");
				postRequest.jsonStringer.key("requestedProject").value("TEAMSBOND");
				postRequest.jsonStringer.endObject();
				postRequestAsyncTask = new PostAsyncTask(context, refreshBuzzHandler,postRequest,"http://www.chatservice.example/webservices/services/huddle/reviewHuddleMessage");
				postRequestAsyncTask.execute();
			} 
			catch (Exception e) {
				Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
				}
		    }
			break;
		// Posts flag 3 to postHandler1, which removes local data and closes the screen when the
		// reply arrives. The draft is set to "Not Attending" whether or not the request was sent.
		case 5://events not attending
			if(checkForTheNewtwork())
			{
			postRequest = new PostRequestParameters();
			postRequest.jsonStringer = new JSONStringer();
			try 
			{
				postRequest.jsonStringer.object();
				postRequest.jsonStringer.key("consumerId").value(consumerid);
				postRequest.jsonStringer.key("huddleId").value(huddleId);
				postRequest.jsonStringer.key("flag").value(3);
				postRequest.jsonStringer.key("requestedProject").value("TEAMSBOND");
				postRequest.jsonStringer.endObject();
				postRequestAsyncTask = new PostAsyncTask(context, postHandler1,postRequest,"http://www.chatservice.example/webservices/services/huddle/reviewHuddleMessage");
				postRequestAsyncTask.execute();
			} 
			
			
			catch (Exception e)
			{
				Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
				}
		    }
			et_message.setText("Not Attending");
			break;
			
		// Only fills the draft; the user still has to press send.
		case 6://events not decided
			et_message.setText("Not Decided");
			break;
		// Uses the same flag 3 and handler as "not attending", but takes the huddle id from the
		// first chat record and leaves the key out when there is none.
		case 7://events block
			if(checkForTheNewtwork())
			{

			postRequest = new PostRequestParameters();
			postRequest.jsonStringer = new JSONStringer();
			try {
				postRequest.jsonStringer.object();
				postRequest.jsonStringer.key("consumerId").value(consumerid);
				// This local variable hides the huddleId field for the rest of the case.
				Integer huddleId = 0;
				if (groupchat != null && !groupchat.isEmpty() && groupchat.get(0) != null && groupchat.get(0).huddleid != null) {
					huddleId = groupchat.get(0).huddleid;
				}
				if (huddleId != null && huddleId != 0) {
					postRequest.jsonStringer.key("huddleId").value(huddleId);
				}
				postRequest.jsonStringer.key("flag").value(3);
				postRequest.jsonStringer.key("requestedProject").value("TEAMSBOND");
				postRequest.jsonStringer.endObject();
				postRequestAsyncTask = new PostAsyncTask(context, postHandler1, postRequest, "http://www.chatservice.example/webservices/services/huddle/reviewHuddleMessage");
				postRequestAsyncTask.execute();
			} catch (Exception e) {
				Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
			}
		  }
			break;
		// Clears the chat-page preferences before finishing, so the app no longer marks this group
		// as open.
		case android.R.id.home:
			setSharedPrefsData(2);
			((Activity) context).finish();
			break;

		   // The event id comes from the first chat record, and the organizer id is the parsed
		   // consumer id; with no event id only a toast is shown.
		   case 8:                       //delete events
		   
				if(checkForTheNewtwork()) 
			   {
		     try 
		     {
					Gson gson = new Gson();
					Integer eventId = 0;
					if (groupchat != null && !groupchat.isEmpty() && groupchat.get(0) != null && groupchat.get(0).eventId != null) {
						eventId = groupchat.get(0).eventId;
					}
					if (eventId != null && eventId != 0) {
						customEvent.setEventId(eventId);
                        customEvent.setRequestedProject("TEAMSBOND");
					    customEvent.setOrganizerId(Integer.valueOf(consumerid));                 
                         String sendmessages = gson.toJson(customEvent);

                           postEventAsyncTask= new CustomEventAsyncTask
                          (context,postHandler1,
                          sendmessages, "http://www.chatservice.example/webservices/services/event/deleteEvent");
                          postEventAsyncTask.execute();
					}
					else
					{

						Toast.makeText(context, "No EventId:", Toast.LENGTH_LONG).show();
					}
		     }catch(Exception e) {
		     				
			  Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
			  }
		     }
					
		break;
		
		// Opens event details with request code 1; the result comes back to case 1 of
		// onActivityResult, which fetches again when an "event" extra is present.
		case 9:                     //update events

			if(checkForTheNewtwork()) {
				Intent intent_event_details = new Intent(context, EventDetailsActivity.class);
				Integer eventId = 0;
				if (groupchat != null && !groupchat.isEmpty() && groupchat.get(0) != null && groupchat.get(0).eventId != null) {
					eventId = groupchat.get(0).eventId;
				}
				if (eventId != null && eventId != 0) {
					intent_event_details.putExtra("eventid", eventId);
				}
				intent_event_details.putExtra("details", "details");

				startActivityForResult(intent_event_details, 1);
			}


		break;
	      case 21:                     //refresh
				if(checkForTheNewtwork()) {
					postDataforLatestBuzz();
				}
				break;
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) 
	{
		switch (v.getId()) 
		{

		case R.id.ll_detail_header_detail:
			showTeamDetails();                                                                                    
			break;
		// Toggles the emoticon popup at the bottom of the root layout, first sizing it to the
		// latest keyboard height. When the keyboard is hidden, the cover of the same height is
		// shown so the popup does not hide the footer; when the keyboard is up the cover stays
		// gone.
		case R.id.iv_message_chat_sticker:
				
				if (!popupWindow.isShowing()) 
				{
					popupWindow.setHeight(keyboardHeight);
					if (isKeyBoardVisible) 
					{
						emoticonsCover.setVisibility(View.GONE);
					} 
					else
					{
						emoticonsCover.setVisibility(View.VISIBLE);	
					}
					popupWindow.showAtLocation(parentLayout,Gravity.BOTTOM, 0, 0);

				}
				else
				{
					popupWindow.dismiss();
				}
			
			break;
		// Opens the share dialog only if none is showing; otherwise the freshly inflated view is
		// discarded. The adapter receives the dialog and messageID, which stays 0 in the shown
		// code.
		case R.id.iv_message_attachment:
			//dialog for camera and gallery started..
			if(checkForTheNewtwork()) {
				String[] array = getResources().getStringArray(R.array.share_menu);
				inflator = LayoutInflater.from(context);
				comentsDisplayView = inflator.inflate(R.layout.listview_items_share, null);
				lv_dialog = (GridView) comentsDisplayView.findViewById(R.id.gv_share);
				List<String> wordList = Arrays.asList(array);
				if ((attact_AlertDialog != null) && attact_AlertDialog.isShowing()) {

				} else {
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					build.setView(comentsDisplayView);
					build.setCancelable(true);
					attact_AlertDialog = build.create();
					attact_AlertDialog.show();
					lv_dialog.setAdapter(new CustomShareAdapter(context, wordList, attact_AlertDialog, messageID));
				}
			}
			break;

		case R.id.btn_send_message_message_detail:
			if(checkForTheNewtwork())
			{

				if(et_message.getText().toString().trim().length()>0)
				{
				String messageEncodedString = StringEscapeUtils.escapeJava(et_message.getText().toString().trim());
				et_message.setError(null);
				postRequest = new PostRequestParameters();
				postRequest.jsonStringer = new JSONStringer();
				try 
				{
					postRequest.jsonStringer.object();
					postRequest.jsonStringer.key("consumerId").value(consumerid);
					postRequest.jsonStringer.key("flag").value(0);
					postRequest.jsonStringer.key("huddleId").value(huddleId);
					postRequest.jsonStringer.key("message").value(messageEncodedString);
					postRequest.jsonStringer.key("requestedProject").value("TEAMSBOND");
					postRequest.jsonStringer.endObject();
					postRequestAsyncTask = new PostAsyncTask(context, refreshBuzzHandler,postRequest,"http://www.chatservice.example/webservices/services/huddle/reviewHuddleMessage");
					postRequestAsyncTask.execute();
				} 
				
				
				catch (Exception e)
				{
					Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
					}
				}else{
					
					et_message.setError("Enter your comment");
				}
				clearAllData();
		    }

			break;


		default:
			break;
		}
	}

	/**
	 * Dispatches on request code. Every attachment branch stores its payload in a field, calls
	 * postData and then clearAllData, so a payload never outlives its single post.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
	{

		super.onActivityResult(requestCode, resultCode, returnIntent);
		switch (requestCode)
		{
		    case GET_MAP_INF:
			                                             
			intentGetImage = returnIntent;
			if (intentGetImage != null)
			{
				intentGetImage.putExtra("data", "data");
			}
			if (requestCode == GET_MAP_INF && resultCode != RESULT_CANCELED
					&& returnIntent != null)
			{

				// The "place" extra is "latitude,longitude"; for example "12.5,77.3" gives 12.5
				// and 77.3. Either coordinate being exactly 0 rejects the location; otherwise the
				// address is looked up before postData so that it goes out in the same request.
				String loc = returnIntent.getStringExtra("place");
				if (loc != null)
				{
					StringTokenizer tokens = new StringTokenizer(loc, ",");
					latitude = Double.parseDouble(tokens.nextToken());
					longitude = Double.parseDouble(tokens.nextToken());

					if (latitude != 0.0 && longitude != 0.0)
					{
						GetLocationByJSON(latitude, longitude);
						postData();
						clearAllData();
					}
					else
					{
						Toast.makeText(context, "Location could not be shared",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;

		case GET_PICTURE_INF:
			
			intentGetImage = returnIntent;
			if (intentGetImage != null)
			{
				intentGetImage.putExtra("data", "data");
			}
			if ((requestCode == GET_PICTURE_INF) && (resultCode != RESULT_CANCELED)
					&& (returnIntent != null)) 
			{
				// The first comma-separated token of "pictureID" is the greeting picture id;
				// nothing is posted until the user confirms it in the dialog.
				String picMessage = returnIntent.getStringExtra("pictureID");
				StringTokenizer tokens = new StringTokenizer(picMessage, ",");
				int picID = Integer.parseInt(tokens.nextToken());
				picMessage= "";
				postPicGreetingsData(picID, picMessage);

			}
			break;

		case 9:                               //attachment contact
			if (resultCode == RESULT_OK)
			{

				// Get the URI that points to the selected contact
				Uri contactUri = returnIntent.getData();
				// Clears the fields left by an earlier pick, so the text built below uses only
				// this contact.
				name = null;
				email = null;
				phone = null;
				// Look up the display name of the selected contact
				cursor = getContentResolver().query(contactUri,
						new String[] { Phone.DISPLAY_NAME }, null, null, null);
				if (cursor.moveToFirst())
				{

					nameIdx = cursor.getColumnIndex(Phone.DISPLAY_NAME);
					name = cursor.getString(nameIdx);
					String[] projection = new String[] { Phone.DISPLAY_NAME,
							Phone.NUMBER, Phone.MIMETYPE };
					cursor.close();
					// Finds every data row whose display name equals the picked name, so rows from
					// other contacts with the same name are read too; when several rows share a
					// type, the last email or phone read wins.
					cursor = getContentResolver()
							.query(Data.CONTENT_URI,
									projection,
									Phone.DISPLAY_NAME + " = ?",
									new String[] { name }, null);
					if (cursor.moveToFirst())
					{

						mimeIdx = cursor.getColumnIndex(Data.MIMETYPE);
						dataIdx = cursor.getColumnIndex(Data.DATA1);
						do
						{
							mime = cursor.getString(mimeIdx);

							if (Email.CONTENT_ITEM_TYPE
									.equalsIgnoreCase(mime))
							{
								email = cursor.getString(dataIdx);
							}
							if (Phone.CONTENT_ITEM_TYPE
									.equalsIgnoreCase(mime))
							{
								phone = cursor.getString(dataIdx);
								phone = PhoneNumberUtils.formatNumber(phone);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();

				// Produces "name\nphone\nemail" or "name\nphone"; in every other case only the
				// phone is written, which may be null.
				if (name != null && phone != null && email != null)
				{

					et_message.setText(name + "\n" + phone + "\n" + email);

				}
				else if (name != null && phone != null)
				{
					et_message.setText(name + "\n" + phone);
				}
				else{
					et_message.setText(phone);
				}
			}
			break;

		// Encodes the bitmap passed back in the "bitmap" extra; fileExtension is not set here, so
		// postData sends whichever extension an earlier pick left.
		case GETIMAGEONE:
			if (returnIntent != null)
			{
				encodedImageString = null;
				Bitmap bitmap = returnIntent.getParcelableExtra("bitmap");

				if (bitmap != null)
				{
					try
					{

						encodedImageString = ImageEncoder
								.encodeTobase64(bitmap);
						
						postData();
						clearAllData();
						
					}
					catch (Exception e)
					{
						Toast.makeText(context,
								getResources().getString(R.string.error_gallery),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 1:
			          
			
			// Fetches again only when event details returns a non-empty "event" extra.
			if (requestCode == 1 && resultCode != RESULT_CANCELED
					&& returnIntent != null)

			{   
				String eventid = returnIntent.getStringExtra("event");
				if ((eventid != null) && !eventid.isEmpty()) {              
					if (checkForTheNewtwork()) {
						postDataforLatestBuzz();
					}
				}
			}
			break;
		// File picker: the extension is the text after the last dot, e.g. "report.pdf" gives
		// "pdf"; a path with no dot gives the whole path. Image extensions are decoded and
		// re-encoded, other files are read in 8 KB chunks and Base64-encoded. Both land in
		// encodedFileString, so postData sends both as messageType 5.
		case 0:
			if (resultCode == RESULT_OK) 
			{
				 Uri uri = returnIntent.getData();
		            try 
		            {
		                filePath = FileUtils.getPath(context, uri);
		                fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
		                if (fileExtension != null && (fileExtension.equalsIgnoreCase("png") 
		                		||fileExtension.equalsIgnoreCase("jpg")
		                		||fileExtension.equalsIgnoreCase("jpeg")
		                		||fileExtension.equalsIgnoreCase("gif"))) 
		                {

		                   bmp_image = BitmapFactory.decodeFile(filePath);
		                   encodedFileString = ImageEncoder.encodeTobase64(bmp_image);
		                   
		                } 
		                else
		                {
			                InputStream inputStream = null;
						    	   
						    	   inputStream  = new FileInputStream(filePath);
								    byte[] buffer = new byte[8192];
								    int bytesRead;
								    ByteArrayOutputStream output = new ByteArrayOutputStream();

								    try {
								        while ((bytesRead = inputStream.read(buffer)) != -1) 
								        {
								            output.write(buffer, 0, bytesRead);
								        }
								    } catch (IOException e)
								    {
								        e.printStackTrace();
								        // The rethrown IOException reaches the outer catch, which
								        // shows the gallery error toast, and nothing is posted.
								        throw e;
								    }catch (OutOfMemoryError e)
								    {
										Toast.makeText(context,"Attachment is too large", Toast.LENGTH_LONG).show();
										// Running out of memory while reading returns before
										// posting; the finally block still closes the stream.
										return;
									}finally {
										inputStream.close();
									}

								    byte[] mfsvImagebyte = output.toByteArray();
								    encodedFileString = Base64.encodeToString(mfsvImagebyte, Base64.DEFAULT);	  
						}
		                postData();
		                clearAllData();
		            } 
		            catch (Exception e) 
		            {
		            	Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
		            }
			}
		break;
		
		// Gallery: the file path comes from the MediaStore DATA column, and the image is posted as
		// a picture with its extension as the format.
		case 2:                                              //attachment gallery
			intentGetImage = new Intent();
			intentGetImage.putExtra("data", "data");
			if (returnIntent != null)
			{
				intentGetImage = returnIntent;
			}
			if (resultCode == RESULT_OK)
			{
				encodedImageString = null;

				Uri selectedImage = returnIntent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = context.getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				try
				{   
					fileExtension=picturePath.substring(picturePath.lastIndexOf(".")+1);
					bmp_image = BitmapFactory.decodeFile(picturePath);
					encodedImageString = ImageEncoder
							.encodeTobase64(bmp_image);
					postData();
					clearAllData();
				}
				catch (Exception e)
				{
					Toast.makeText(context,
							getResources().getString(R.string.error_gallery),
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		
		// Camera: when a capture URI is set, the full-size image is loaded from it; otherwise the
		// thumbnail bitmap in the "data" extra is used. The static URI is not reset here, so later
		// camera results read from it too.
		case 3:                                              //attachment camera			
			intentGetImage = new Intent();
			intentGetImage.putExtra("data", "data");
			if (returnIntent != null)
			{
				intentGetImage = returnIntent;
			}
			if (resultCode == RESULT_OK) 
			{    
				 try
			        {
			            if (CustomShareAdapter.mImageUri != null)
			            {
			            	grabImage();
							postData();
							clearAllData();
			            }
			            else if (returnIntent != null)
			            {
			            	
			                
			                bmp_image = null;
			                encodedImageString = null;
				
			                Bundle extras = returnIntent.getExtras();
							try
							{
								bmp_image = (Bitmap) extras.get("data");
								encodedImageString = ImageEncoder
										.encodeTobase64(bmp_image);
								
								postData();
								clearAllData();
							}
							catch (Exception e)
							{
								Toast.makeText(context,
										getResources().getString(R.string.error_gallery),
										Toast.LENGTH_SHORT).show();
							}
			            }
			            else
			            {
			                Toast.makeText(context, getResources().getString(R.string.error_gallery),
			                	Toast.LENGTH_SHORT).show();
			            }
			        }
			        catch (Exception e)
			        {
			            Toast.makeText(context, getResources().getString(R.string.error_gallery),
			            	Toast.LENGTH_SHORT).show();
					}
				
			}
			break;

			default:
			break;
		}

	}

	// get image for camera
	public void grabImage()
	{
		try
		{
			context.getContentResolver().notifyChange(
					CustomShareAdapter.mImageUri, null);
			ContentResolver cr = context.getContentResolver();
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr,
					CustomShareAdapter.mImageUri);
			encodedImageString = ImageEncoder.encodeTobase64(bitmap);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes formatted_address from the first result. JSONObject.getString throws rather than
	 * return null, so a missing field reaches the catch and becomes ""; other exception types are
	 * not caught here.
	 */
	private void GetLocationByJSON(double lat, double longit)
	{
		try
		{
			location = GetLocationAddress.getLocationInfo(lat, longit)
					.getJSONArray("results").getJSONObject(0);

			location_string = location.getString("formatted_address");
			
			if (location_string == null) 
			{
				location_string = "";
			}

		}

		catch (JSONException e)
		{
			location_string = "";
		}

	}

	/**
	 * Builds one review post with flag 0. A picture (messageType 0) takes precedence over a file
	 * (messageType 5); location fields with messageType 1 are added when both coordinates are
	 * non-zero, and pictureMessageId when pictureID is non-zero. Example: after a gallery pick of
	 * a jpg it sends consumerId, huddleId, flag 0, messageType 0, pictureFormat "jpg", picture and
	 * requestedProject. The reply goes to refreshBuzzHandler, and exceptions are dropped silently.
	 */
	private void postData()
	{
		postRequest = new PostRequestParameters();
		postRequest.jsonStringer = new JSONStringer();
		try 
		{
			postRequest.jsonStringer.object();
			postRequest.jsonStringer.key("consumerId").value(consumerid);
			if (huddleId != null && huddleId != 0) {
				postRequest.jsonStringer.key("huddleId").value(huddleId);
			}
			
			postRequest.jsonStringer.key("flag").value(0);
			if ((encodedImageString != null) && !(encodedImageString.isEmpty())) 
			{
				postRequest.jsonStringer.key("messageType").value(0);
				postRequest.jsonStringer.key("pictureFormat").value(fileExtension);
				postRequest.jsonStringer.key("picture").value(encodedImageString);
				Toast.makeText(context, "Sending the picture", Toast.LENGTH_LONG).show();
				
			} 
			else if ((encodedFileString != null) && !(encodedFileString.isEmpty())) 
			{
				postRequest.jsonStringer.key("messageType").value(5);
				postRequest.jsonStringer.key("pictureFormat").value(fileExtension);
				try
				{
					postRequest.jsonStringer.key("picture").value(encodedFileString);
				}
				catch(OutOfMemoryError e)
				{
					Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();
					return;

				}
				
			}
			if (latitude != 0 && longitude != 0)
			{
				postRequest.jsonStringer.key("lat").value(latitude);
				postRequest.jsonStringer.key("lng").value(longitude);
				postRequest.jsonStringer.key("messageType").value(1);
				postRequest.jsonStringer.key("address").value(location_string);
			}
			if (pictureID != 0) 
			{
				postRequest.jsonStringer.key("pictureMessageId").value(pictureID);
			}
			postRequest.jsonStringer.key("requestedProject").value("TEAMSBOND");
			try
			{
				postRequest.jsonStringer.endObject();
			}
			catch(OutOfMemoryError e)
			{
				Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();

			}
			postAsyncTask = new PostAsyncTask(context, refreshBuzzHandler,postRequest,"http://www.chatservice.example/webservices/services/huddle/reviewHuddleMessage");
			postAsyncTask.execute();
		} 
		catch (Exception e) 
		{
		}
	}

	/**
	 * Asks for confirmation; only "Send" stores the picture id and posts it, while cancel leaves
	 * every field unchanged. The picMessage argument is not used.
	 */
	private void postPicGreetingsData(final int picID, final String picMessage) 
	{
		
					new AlertDialog.Builder(context)
					.setTitle("Share")
					.setMessage("Share this picture")
					.setPositiveButton("Send", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{
							pictureID = picID;
							postData();
							clearAllData();
						}
					})
					.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// do nothing
						}
					})
					.create()
					.show();
				}
			
	
	
	/**
	 * Resets the draft after a post. Clearing the text also fires the text watcher, which hides
	 * the send button again.
	 */
	private void clearAllData() {
		et_message.setText("");
		encodedImageString = "";
		encodedFileString = "";
		latitude = 0.0;
		longitude = 0.0;
		pictureID = 0;
		}

	/**
	 * Repeats the event pre-fill, so returning to this screen resets the draft to the event
	 * message. The wallpaper flag makes it re-read the chosen background once after the picker
	 * closes.
	 */
	@Override
	protected void onResume() 
	{
		
		super.onResume();
		if ((from != null) && !from.isEmpty() && from.equalsIgnoreCase("events")) {
			if ((eventResponse != null) && !eventResponse.isEmpty()) {
				et_message.setText(eventResponse);
				btn_send.setVisibility(View.VISIBLE);
				iv_chat_attachment.setVisibility(View.GONE);
				iv_chat_sticker.setVisibility(View.GONE);
		}
			setDefaultGroupImage(context.getResources().getDrawable(R.drawable.events));	
	}   else if ((groupPicture != null) && !groupPicture.isEmpty()) {
			imageLoader.DisplayImage(groupPicture, iv_header_receiver_icon);
	}else {
		setDefaultGroupImage(context.getResources().getDrawable(R.drawable.team));
	}
		
		if (wallpaper == true)
		{
			wallpaper=false;
			wallPaperPos = PreferenceManager.getBackgroundWallpaper(context,"wallPaper");
			if (wallPaperPos != null) 
			{

				TiledBackground.setBackground(context, ll_bg, wallPaperPos);
			}
		}
	}

	/**
	 * Passes group type "event" only when from equals "events" (case ignored), and isGroupOwner 1
	 * only when the intent's consumer id matches the stored one.
	 */
	private void showTeamDetails() {
		if(checkForTheNewtwork()) {
	       Intent intent = new Intent(context, TeamDetailsActivity.class);
			   intent.putExtra("groupId", groupId);
	           intent.putExtra("groupName", groupName);
	           if((from != null) && !from.isEmpty() &&from.equalsIgnoreCase("events")) {
	        	   intent.putExtra("groupType", "event");
	           }else {
	        	   intent.putExtra("groupType", "group");
	           }
	           intent.putExtra("groupFlag", 0);
	           if(consumerid1 == consumerID) {
	        	   intent.putExtra("isGroupOwner",1); 
	           }else {
	        	   intent.putExtra("isGroupOwner",0);
	           }
           context.startActivity(intent);
		}
		}
	/**
	 * Clears the chat-page preferences and dismisses the emoticon popup before the activity
	 * closes.
	 */
	@Override
	public void onBackPressed()
	{
		setSharedPrefsData(2);	//clear the group chat page in the prefs
		if(popupWindow != null) { //dismiss pop up when showing...
			popupWindow.dismiss();
		}
		super.onBackPressed();
		finish();
	}

	/**
	 * Fills the emoticon pager with every entry of PostingDataConstants.emoticons, with this
	 * activity as the key listener. The popup is created non-focusable with the height known at
	 * this moment, so the message field keeps input focus; onClick updates the height before each
	 * show.
	 */
	private void enablePopUpView() {
		
		
		final ViewPager pager = (ViewPager) popUpView.findViewById(R.id.emoticons_pager);
		pager.setOffscreenPageLimit(3);
		
		ArrayList<String> paths = new ArrayList<String>();
		for(short i = 0; i < PostingDataConstants.emoticons.length; i++){
		    paths.add(PostingDataConstants.emoticons[i]);
		}
		EmoticonsPagerAdapter adapter = new EmoticonsPagerAdapter(this, paths, this);
		pager.setAdapter(adapter);
		popupWindow = new PopupWindow(popUpView,LayoutParams.FILL_PARENT,keyboardHeight, false); 
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
		  	 @Override
	         public void onDismiss() 
		  	 {
		  		 emoticonsCover.setVisibility(View.GONE);
	         }	    	   	
	    });
		
		
    }
	
	/**
	 * Escaping and then unescaping gives back the same string. It is parsed as HTML and appended
	 * to the trimmed draft, so "hi " plus an emoticon becomes "hi" followed by it, and spans
	 * already in the draft are lost through toString. The cursor is moved to the end and the popup
	 * closes.
	 */
	@Override
	public void keyClickedIndex(String index)
	{      
		String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(index);
        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(toServerUnicodeEncoded);
        CharSequence decodedMessageToDisplay = TextUtils.concat(et_message.getText().toString().trim(), Html.fromHtml(fromServerUnicodeDecoded));

        et_message.setText(decodedMessageToDisplay);                                                      
		et_message.setSelection(decodedMessageToDisplay.length());
		if (popupWindow != null) 
		{
			popupWindow.dismiss();
		}
	}
	
	
	// dismiss the emoticons popup when the message list is touched
	private void enableFooterView() {
		// Returning false leaves the touch to the list, so scrolling still works while the popup
		// closes.
		lv_msgthread.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if(popupWindow.isShowing())
					popupWindow.dismiss();
				return false;
			}
		});
	}
	
	// Tracks the soft keyboard height to size the emoticons popup
	private void checkKeyboardHeight(final View parentLayout) {

	    parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
	        new ViewTreeObserver.OnGlobalLayoutListener() {
	            

				@Override
	            public void onGlobalLayout() {

	                Rect r = new Rect();
	                parentLayout.getWindowVisibleDisplayFrame(r);

	                int screenHeight = parentLayout.getRootView().getHeight();

	                // r.bottom is the position above soft keypad or device button.
	                // if keypad is shown, the r.bottom is smaller than that before.
	                int heightDifference = screenHeight - r.bottom;

	                  if (previousHeightDiffrence - heightDifference > 50) {
	                      popupWindow.dismiss();
	                  }

	                  previousHeightDiffrence = heightDifference;

	                  if (heightDifference > 100) 
	                  {
						isKeyBoardVisible = true;
						changeKeyboardHeight(heightDifference);
					 }
	                else
	                 {
					   isKeyBoardVisible = false;
					 }
			    }

	        });

	}

	/**
	 * Heights of 100 px or less are ignored, so a small bottom inset never shrinks the cover. Only
	 * the cover's layout is updated here; the popup picks up the new height the next time it is
	 * shown.
	 */
	private void changeKeyboardHeight(int height) 
	{
		if (height > 100)
		{		
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
			emoticonsCover.setLayoutParams(params);
		}

	}
	
	/**
	 * A static form of showLocalData for a given group id. It draws into the list view and context
	 * of the most recently created instance and leaves the groupId field unchanged.
	 */
	public static void showData(Integer group_id)
	{
		try {

			GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
			groupchat = db1.getAllRecords(group_id);
			db1.close();
			if (groupchat != null && !groupchat.isEmpty())
			{
				Collections.reverse(groupchat);
				
				adapter = new GroupMessageThreadViewAdapter(context, groupchat,
						consumerID);

				lv_msgthread.setAdapter(adapter);
				lv_msgthread.setDivider(null);
				lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
				new CountDownTimer(1000, 500) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
					}
				}.start();
			}
			else
			{
				if (!checkForTheNewtwork()) 
				{
					Toast.makeText(context, "Chat History Not available",
							Toast.LENGTH_LONG).show();
				}
			}

		} 
		
		catch (Exception e) 
		{
		
		}
	}
  
	/**
	 * Mode 1 stores the current group id and marks the chat page open; any other value stores the
	 * literal "group_id" and marks it closed.
	 */
	private void setSharedPrefsData(int i)
	{
		if(i==1)
		{
			PreferenceManager.setGroupId(context, String.valueOf(groupId));
			PreferenceManager.setGroupChatPage(context, "true");
		}
		else
		{
			  
			PreferenceManager.setGroupId(context,"group_id");
			PreferenceManager.setGroupChatPage(context, "false");
		}
	}
	
	/**
	 * Losing window focus, for example to the attachment dialog, marks the page closed until focus
	 * returns.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged (hasFocus);
		if(hasFocus==true)
		{
			setSharedPrefsData(1);	
		}
		else
		{
			setSharedPrefsData(2);
		}
		
		
	}
	
	/**
	 * Marks the chat page closed before the activity goes away.
	 */
	@Override
	public void onDestroy() 
	{
		setSharedPrefsData(2);
		super.onDestroy();
		
					                                            
	}

}
