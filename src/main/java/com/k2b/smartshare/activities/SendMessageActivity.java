/*
 * Composes one message, gathers its recipients and attachments, and posts it to a web service.
 * Recipients can come from the friendID extra, a picked phone contact or a chosen group. Content
 * can be typed text, a picture greeting, or an image, file or text shared in through the launching
 * intent. onCreate must run init before getData and setListeners, because those two rely on the
 * views and preference values that init loads. postData fills a SendMessagesPojo from the shared
 * fields, turns it into JSON with Gson and hands it to PostMessagesAsyncTask. postHandler then
 * reads the response, either navigating away or offering a retry to the recipients that failed,
 * and clearAllData resets the form.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.CustomShareAdapter;
import com.k2b.smartshare.asynctasks.PostMessagesAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.GetMessageResponse;
import com.k2b.smartshare.model.SendMessagesPojo;
import com.k2b.smartshare.utils.FileUtils;
import com.k2b.smartshare.utils.ImageEncoder;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TiledBackground;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendMessageActivity 
									extends AppCompatActivity 
										implements OnClickListener {
	//variables declaration
	private String consumerid=		null;
	private TextView 				tv_categoryname,
									tv_friendname,
									tv_groups,
									tv_picture_greeting;
	private Context 				context;
	private ImageLoader 			imageLoader;
	private ImageView 				iv_category,
									 iv_attachment;
	private LinearLayout 			ll_select_friends,
									ll_category,
									ll_groups,
									ll_picture_attach,
									 ll_bg;
	private Button 					btn_share;
	private EditText 				et_message,
									et_message_tittle;
	private String 					email,
									name,
									phone;
	/**
	 * kluebookFriendsList gets the friendID extra in init and is sent as the receiver ids.
	 * groupFriendsList holds at most one group id from the group picker. selectedContacts only
	 * adds to the count shown in init.
	 */
	private List<Integer> 			kluebookFriendsList = new ArrayList<Integer>(),
											   groupFriendsList = new ArrayList<Integer>(),
											   selectedContacts = new ArrayList<Integer>();
	/**
	 * Extra email or mobile strings that postData merges into mailOrMobile after contactNumbers.
	 */
	private List<String> 			otherFriendsList = new ArrayList<String>();
	private List<String> 			mailOrMobile = new ArrayList<String>();
	/**
	 * contactNumbers holds the picked phone number or the chosen group's phone list. failureList
	 * first gathers the recipients the server reported as failed, then the ones ticked for a
	 * retry.
	 */
	private List<String> 			contactNumbers = new ArrayList<String>(),
											failureList = new ArrayList<String>();
	private Intent 					intentGetFriends = new Intent();
	private ProgressDialog 			progressDialog;
	private GetMessageResponse 		response = new GetMessageResponse();
	private PostMessagesAsyncTask 	postmsgbycategoryAsyncTask;
	private int 					categoryid,
									categoryID,
									dataIdx,
									nameIdx,
									mimeIdx;
	private Bitmap 					bmp_image;
	private SendMessagesPojo 		sendmessagespojo = new SendMessagesPojo();
	private String 					sendmessages,
									mime,
									 fileName;
	public String 					sendmessagespojoJsonObj;
	/**
	 * Base64 of a shared or grabbed image. When it is non-null, postData sends it as the picture
	 * with type 0.
	 */
	private String 					encodedImageString = null;
	private String 					friendID = null;
	private Cursor 					cursor;
	private String 					wallPaperPos;
	private LayoutInflater 			inflator;
	private View 					comentsDisplayView;
	private GridView 				lv_dialog;
	private static final int 		GET_FRIENDS=1;
	private static final int 		GET_GROUP_INF=2;
	private static final int 		GET_CATEGORY_INF=4;
	private static final int 		GET_MAP_INF=6;
	private static final int 		GET_PIC_INFO=7;
	private LinearLayout 			ll_share;
	/**
	 * Id of the chosen picture greeting, where 0 means none. A non-zero value counts as content
	 * for sending and switches postData to the picture-message URL.
	 */
	private int 					pictureID=0;
	/**
	 * Request code for the phone contact picker started from the friends row.
	 */
	private static final int		GETIMAGEONE = 11;
	private String 					filePath = null;
	/**
	 * Text after the last dot of the attachment path, e.g. jpg for photo.jpg, sent as the picture
	 * format.
	 */
	private String 					fileExtension;
	/**
	 * Base64 of a shared audio, video or application file, used only when no image is encoded.
	 * clearAllData sets it to an empty string, and postData's isEmpty check treats that as no
	 * file.
	 */
	private String 					encodedFileString = null;	
	private String 					categoryname, categorimage;
	private double 					latitude;
	private double 					longitude;
	private String 					location_string;
	private JSONObject 				location;
	private Typeface 				font_g;
	/**
	 * Blocks a second tap on the menu Send while a send is under way. It is reset when postData
	 * gives up, when the content check fails, and in onResume.
	 */
	private boolean 				mIsClicked = false;
	/**
	 * Copy of the failed recipients shown in the retry dialog; the checkbox listener reads entries
	 * from it by index.
	 */
	private CharSequence[] filteredContacts;
	/**
	 * Extra from the launching intent. When it is non-empty, a successful send returns a result to
	 * the caller instead of opening HomeScreenActivity.
	 */
	private String mainScreen = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_message_to_friends);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.img_transparent_pixel);

		getSupportActionBar().setCustomView(R.layout.header);

		// to change action bar color:
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.multiple_contacts_select_header_background)));

		TextView tv = (TextView) findViewById(R.id.tv_title_header);
		tv.setText("Message");
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// friendID is read before init so that init can add it to the recipient list.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			friendID = extras.getString("friendID");
		} else {

			friendID = null;

		}

		context = this;

		// init has to come first: it loads consumerid and the wallpaper from preferences and binds
		// every view that getData and setListeners use.
		init();

		if(wallPaperPos != null)
		{
			TiledBackground.setBackground(context, ll_bg, wallPaperPos);
		}

		getData();

		setListeners();

		if(savedInstanceState != null)
		{
			// Restores CustomShareAdapter's static image URI, which onSaveInstanceState stored as
			// a string, so grabImage can still load it after the activity is recreated.
			if(savedInstanceState.getString("mImageUriStr")!=null)
				CustomShareAdapter.mImageUri = Uri.parse(savedInstanceState.getString("mImageUriStr"));
			
		}
	}

	/**
	 * Reads the launching intent and redirects to login when there is no consumer id. The MIME
	 * type picks the handling: image/ becomes a previewed image attachment, audio/, video/ and
	 * application/ become a Base64 file, and text/plain fills the message box.
	 */
	private void getData() {
		String subject = "";
		Uri selectedImageUri = null;
		Uri selectFileUri=null;
		Intent i_data = getIntent();
		
		if(i_data != null)
		{
			mainScreen = i_data.getStringExtra("mainScreen");
		// Without a consumer id nothing can be sent, so login is started and this screen finishes.
		if (consumerid == null || consumerid.isEmpty()) {

			Intent intent_login = new Intent(context, LoginActivity.class);
			startActivity(intent_login);
			finish();
		}

		else
		{
			if(i_data.getStringExtra("friendID") != null)
			{
				friendID = i_data.getStringExtra("friendID");
			}
			else
			{
				friendID = null;
			}

			if (i_data != null && i_data.getType() != null) {
				// Matching with indexOf means any subtype, such as image/png, takes this branch. A
				// missing stream extra makes toString throw; the empty catch swallows it, the URI
				// stays null and nothing is attached.
				if (i_data.getType().indexOf("image/") != -1) {
					try {
						selectedImageUri = (Uri) i_data.getParcelableExtra(Intent.EXTRA_STREAM);
						selectedImageUri.toString();
					} catch (Exception ee) {
						
					}
				}else if (i_data.getType().indexOf("audio/") != -1) {
					try {
						

						selectFileUri = (Uri) i_data.getParcelableExtra(Intent.EXTRA_STREAM);
						
					} catch (Exception ee) {
						
					}
				}
				else if (i_data.getType().indexOf("video/") != -1) {
					try {
						

						selectFileUri = (Uri) i_data.getParcelableExtra(Intent.EXTRA_STREAM);
						
					} catch (Exception ee) {
						
					}	
				}
				else if (i_data.getType().indexOf("application/") != -1) {
					try {
						

						selectFileUri = (Uri) i_data.getParcelableExtra(Intent.EXTRA_STREAM);
						
					} catch (Exception ee) {
						
					}
				} else if (i_data.getType().equals("text/plain")) {

					try {
						String data_one = i_data.getStringExtra(Intent.EXTRA_SUBJECT);
						String data_two = i_data.getStringExtra(Intent.EXTRA_TEXT);
						// When both subject and text exist they are joined with a newline, e.g. Hi
						// and See this become two lines. Either one alone is used as it is, and if
						// neither exists subject becomes null, so the box is left untouched.
						if (data_one != null) {

							subject = data_one;
							if (data_two != null) {

								subject = subject + "\n" + data_two;
							}

						} else {

							if (data_two != null) {

								subject = data_two;
							} else {

								subject = null;
							}
						}
					} catch (Exception e) {
						
					}

					if (subject != null && (!subject.isEmpty())) {
						et_message.setText(subject.trim());
					}
				}
			}
			// Resolves the file path and refuses anything inside the app's own data directory. Any
			// failure here shows one toast and leaves encodedFileString null, so no file is sent.
			if(selectFileUri != null)
			{
				try{
					filePath = FileUtils.getPath(context, selectFileUri);
					if (isAppPrivatePath(filePath)) {
						filePath = null;
						throw new IOException("Attachment not accessible");
					}
					// clip.mp4 gives mp4. A path with no dot gives the whole path, because
					// lastIndexOf returns -1 and substring then starts at 0.
					String str=filePath.substring(filePath.lastIndexOf(".")+1);
					fileExtension = str;
					FileInputStream inputStream = new FileInputStream(filePath);
					byte[] buffer = new byte[8192];
					int bytesRead;
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// Copies the whole file into memory in 8192-byte chunks before Base64
					// encoding. The finally block closes the stream even when a read fails, and
					// the rethrown error reaches the outer toast.
					try 
					{
						while ((bytesRead = inputStream.read(buffer)) != -1) 
						{
							output.write(buffer, 0, bytesRead);
						}
					} catch (IOException e) 
					{
						e.printStackTrace();
						throw e;
					}
					finally
					{
						inputStream.close();
					}
					String bas64=Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
					encodedFileString = bas64;
				}catch(Exception e)
				{
					Toast.makeText(context, "Failed to load", Toast.LENGTH_SHORT).show();
					
				}
			}

			// The image URI is resolved to a file path through the media store's DATA column. The
			// path is checked against the app data directory, then the image is decoded, Base64
			// encoded with ImageEncoder and shown as a preview.
			if(selectedImageUri != null )
			{

				iv_attachment.setImageDrawable(null);
				ll_picture_attach.setVisibility(View.VISIBLE);

				try {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = context.getContentResolver().query(selectedImageUri,
							filePathColumn, null, null, null);
					String filePath;
					try {
						cursor.moveToFirst();


						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					if (isAppPrivatePath(filePath)) {
						throw new IOException("Attachment not accessible");
					}
					fileExtension = filePath.substring(filePath.lastIndexOf(".")+1);


					bmp_image = BitmapFactory.decodeFile(filePath);
					encodedImageString = ImageEncoder.encodeTobase64(bmp_image);


					iv_attachment.setImageBitmap(bmp_image);



				} catch (Exception e) {

					Toast.makeText(context,
							getResources().getString(R.string.error_gallery),
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		}
	}

	/**
	 * Compares canonical paths, so symlinks and .. segments are resolved first. It is true for the
	 * data directory itself or anything beneath it; the separator check stops a sibling such as
	 * /data/app2 from matching /data/app. A canonicalization failure throws IOException, which the
	 * callers' catch turns into a toast.
	 */
	private boolean isAppPrivatePath(String path) throws IOException {
		String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
	}

	/**
	 * Returns whether NetworkConnection reports a connection, and shows a toast when it does not.
	 * Each send path and the contact picker check this first.
	 */
	private boolean checkForTheNewtwork() {
		boolean bresult = false;

		if (NetworkConnection.isConnected(context)) {

			bresult = true;
		} else {

			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT)
			.show();
		}

		return bresult;
	}

	/**
	 * Loads preferences, binds the views, and hides the title box, share button, share-link row
	 * and topic row. In onCreate this runs before getData, so the attachment row starts hidden
	 * here and getData shows it for a shared image.
	 */
	private void init() {

		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		wallPaperPos = PreferenceManager.getBackgroundWallpaper(context, "wallPaper");

		tv_categoryname = (TextView) findViewById(R.id.tv_category_send_message);
		tv_friendname = (TextView) findViewById(R.id.tv_display_friend_selection_send_messsage);
		tv_groups = (TextView) findViewById(R.id.tv_groups_selected_send_message);
		tv_picture_greeting = (TextView) findViewById(R.id.tv_picture_greeting_send_message);

		imageLoader = new ImageLoader(context.getApplicationContext());

		ll_category = (LinearLayout) findViewById(R.id.ll_category_send_message);
		ll_groups = (LinearLayout) findViewById(R.id.ll_group_send_message);
		iv_category = (ImageView) findViewById(R.id.iv_category_send_message);
		ll_select_friends = (LinearLayout) findViewById(R.id.ll_friends_send_message);

		et_message = (EditText) findViewById(R.id.et_message_text_send_message);
		et_message_tittle = (EditText) findViewById(R.id.et_message_tittle_tofriends);
		et_message_tittle.setVisibility(View.GONE);
		iv_attachment = (ImageView) findViewById(R.id.iv_attachment_send_message);
		ll_picture_attach = (LinearLayout) findViewById(R.id.ll_picture_attach_send_message);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg_broadcast);
		btn_share = (Button) findViewById(R.id.btn_share_send_message);
		btn_share.setVisibility(View.GONE);

		ll_share = (LinearLayout) findViewById(R.id.ll_share_text_send_message);
		ll_share.setVisibility(View.GONE);

		ll_category.setVisibility(View.GONE);

		if(encodedImageString != null)
		{
			ll_picture_attach.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_picture_attach.setVisibility(View.GONE);

		}

		// friendID is parsed as an integer and added as a receiver id, but only if it is not
		// already in the list.
		if(friendID != null  && !friendID.isEmpty())
		{
			if (!kluebookFriendsList.contains(Integer.parseInt(friendID))) 
			{
				kluebookFriendsList.add(Integer.parseInt(friendID));
			}
		}

		// The label shows the total of the three lists, e.g. a single friendID gives 1 CONTACTS
		// SELECTED; with no recipients it shows the select prompt.
		if ((kluebookFriendsList != null && kluebookFriendsList.size() > 0 && !kluebookFriendsList
				.isEmpty())
				|| (otherFriendsList != null && otherFriendsList.size() > 0 && !otherFriendsList
				.isEmpty())
				|| ((selectedContacts != null && selectedContacts.size() > 0 && !selectedContacts
				.isEmpty()))) {

			tv_friendname.setText(kluebookFriendsList.size()+otherFriendsList.size()+selectedContacts.size()+" CONTACTS SELECTED");


		} 
		else 
		{
			tv_friendname.setText("SELECT FRIENDS");
		}

		inflator = LayoutInflater.from(context);

		comentsDisplayView = inflator.inflate(R.layout.listview_items_share, null);

		lv_dialog = (GridView) comentsDisplayView.findViewById(R.id.gv_share);



	}

	/**
	 * Sends each tappable row and the share button to onClick, which dispatches on the view id.
	 */
	private void setListeners() {

		ll_select_friends.setOnClickListener(this);
		ll_category.setOnClickListener(this);
		ll_groups.setOnClickListener(this);
		findViewById(R.id.ll_picture_greeting_send_message).setOnClickListener(this);
		btn_share.setOnClickListener(this);
		ll_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_friends_send_message:
			if (checkForTheNewtwork()) {


				// setType clears the contacts data URI, so the picker is chosen by the phone_v2
				// type alone. The chosen row comes back in onActivityResult under GETIMAGEONE.
				Intent intent_contacts = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				intent_contacts.setType("vnd.android.cursor.dir/phone_v2");
				startActivityForResult(intent_contacts, GETIMAGEONE);
			}
			break;
		case R.id.ll_group_send_message:

			Intent i_group = new Intent(context, SelectGroupActivity.class);
			startActivityForResult(i_group, GET_GROUP_INF);

			break;
		case R.id.ll_picture_greeting_send_message:

			startActivityForResult(new Intent(context, PictureMessageActivity.class), GET_PIC_INFO);
			break;

		case R.id.btn_share_send_message:

			InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
			if (checkForTheNewtwork()) {


				// Needs text, a picture greeting or an image. A shared file alone does not pass
				// this check, unlike the menu Send.
				if((et_message.getText().toString().trim().length()>0) || (pictureID != 0) || (encodedImageString != null))
				{
					if (et_message.getText().toString().trim().length() > 0)
					{
						et_message.setError(null);
					}
					
					// Disabled until postHandler runs, so a second tap cannot post the same
					// message twice.
					btn_share.setEnabled(false);
					postData();
				}
				else
				{
					if (et_message.getText().toString().trim().length() == 0) 
					{

						et_message.setError("!");
						// The listener stays attached after this: gaining focus clears the mark,
						// and losing focus with the box still blank marks it Failed.
						et_message.setOnFocusChangeListener(new OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus) {
									et_message.setError(null);
								} else {

									if (et_message.getText().toString().trim().length() == 0) {

										et_message.setError("Failed");
									} else {
										et_message.setError(null);
									}

								}

							}
						});
					}
					else
					{
						et_message.setError(null);
					}
				}


			}

			break;

		case R.id.ll_share_text_send_message:

			// Shares a fixed plain-text address for the app through the system chooser.
			Intent i_share_text = new Intent(Intent.ACTION_SEND);
			i_share_text.setType("text/plain");
			i_share_text.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));

			i_share_text.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.k2b.smartshare&hl=en");
			startActivity(Intent.createChooser(i_share_text,getResources().getString(R.string.share_url)));

			break;

		default:
			break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one always-visible Send item with id 1, which onOptionsItemSelected matches.
		menu.add(1, 1, 1, "SEND").setTitle("Send")
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;  
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// mIsClicked blocks repeat taps. After a send it stays true until onResume or a
			// failure path resets it.
			if (!mIsClicked) 
			{	
				mIsClicked = true;
				InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
				if (checkForTheNewtwork()) {
					// Unlike the share button, an encoded file alone counts as enough content
					// here.
					if((et_message.getText().toString().trim().length()>0) || (pictureID != 0) || (encodedImageString != null) || (encodedFileString != null))
					{
						if (et_message.getText().toString().trim().length() > 0)
						{
							et_message.setError(null);
						}
						
						btn_share.setEnabled(false);
						postData();
						// postData clears mIsClicked when it gives up (no recipients, or out of
						// memory), so the form is wiped only when a post was started. The task
						// already holds the JSON string, so clearing the fields does not change
						// what is sent.
						if (mIsClicked)
						{
							clearAllData();
						}
					}
					else
					{
						Toast.makeText(context, "Please select any one field", Toast.LENGTH_LONG).show();
						mIsClicked = false;
					}

				}
			}
			break;

		// The up arrow closes the screen without the unsaved-text prompt that onBackPressed shows.
		case android.R.id.home:

			finish();
			break;
		}

		return true;
	}

	/**
	 * Builds a new SendMessagesPojo from the current fields, turns it into JSON with Gson and
	 * starts PostMessagesAsyncTask, whose result comes back through postHandler. Receiver ids,
	 * other friends, contact numbers or a group must be present; otherwise both recipient labels
	 * are flagged and a toast is shown.
	 */
	private void postData() {


		if ((kluebookFriendsList != null && kluebookFriendsList.size() > 0 && !kluebookFriendsList.isEmpty())
				|| (otherFriendsList != null && otherFriendsList.size() > 0 && !otherFriendsList.isEmpty())
				||(contactNumbers != null && contactNumbers.size() > 0 && !contactNumbers.isEmpty())
				|| (groupFriendsList != null && !groupFriendsList.isEmpty())) {

			tv_friendname.setError(null);
			tv_groups.setError(null);


			Gson gson = new Gson();

			sendmessagespojo = new SendMessagesPojo();
			mailOrMobile = new ArrayList<String>();
			sendmessagespojo.setSenderId(Integer.parseInt(consumerid));
			// A category of 0 means none and is sent as null.
			if (categoryid != 0) {

				sendmessagespojo.setCategoryId(categoryid);
			} else {

				sendmessagespojo.setCategoryId(null);
			}


			if (groupFriendsList != null && !groupFriendsList.isEmpty()) {
				sendmessagespojo.setGroupIds(groupFriendsList);

			}

			sendmessagespojo.setMessageText(et_message.getText().toString()
					.trim());


			// Phone numbers go first, then other friends, into a new list so earlier sends do not
			// pile up.
			if (contactNumbers != null && contactNumbers.size() > 0) {
				mailOrMobile.addAll(contactNumbers);

			}
			if(otherFriendsList != null && otherFriendsList.size() > 0)
			{
				mailOrMobile.addAll(otherFriendsList);
			}

			if (mailOrMobile != null && !mailOrMobile.isEmpty()) {

				sendmessagespojo.seteMailOrMobileNos(mailOrMobile);
			}

			if (kluebookFriendsList != null && !kluebookFriendsList.isEmpty()) {

				sendmessagespojo.setReceiverIds(kluebookFriendsList);
			} 


			if (pictureID != 0) {
				sendmessagespojo.setPictureMessageId(pictureID);
			}

			// An image takes priority over a file, so only one attachment goes out. An image sent
			// with an empty box uses its extension as the text, e.g. png.
			if (encodedImageString != null && !encodedImageString.isEmpty()) {
				sendmessagespojo.setPictureFormat(fileExtension);
				sendmessagespojo.setIsLocationMessage(0);
				sendmessagespojo.setPicture(encodedImageString);
				if(et_message.getText() == null || (et_message.getText().toString().isEmpty()))
				{
					sendmessagespojo.setMessageText(fileExtension);

				}

			}
			else if(encodedFileString != null && !encodedFileString.isEmpty())
			{
				sendmessagespojo.setPictureFormat(fileExtension);
				// A file is marked with type 5 and sent with empty text when the box is empty.
				sendmessagespojo.setIsLocationMessage(5);
				if(et_message.getText() == null || (et_message.getText().toString().isEmpty()))
				{
					sendmessagespojo.setMessageText("");

				}
				try
				{
					sendmessagespojo.setPicture(encodedFileString);

				}catch(OutOfMemoryError ee)
				{
					Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();

				}
			}


			// Turning a large Base64 payload into JSON can run out of memory. The error is caught,
			// the user is told, and the send is dropped with mIsClicked reset.
			try
			{
				sendmessages = gson.toJson(sendmessagespojo);
			}
			catch(OutOfMemoryError je)
			{
				Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();
				mIsClicked = false;
				return;

			}
			// A picture greeting selects the picture-message URL; every other send uses the
			// friends-message URL.
			if(pictureID == 0)
			{

				postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(context,
						postHandler, sendmessages,	"http://service.example/webservices/services/message/sendMessagesToFriends");
			}
			else
			{
				postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(context,
						postHandler, sendmessages,	"http://service.example/webservices/services/message/sendPictureMessageUsingIds");

			}

			postmsgbycategoryAsyncTask.execute();

		} else {
			btn_share.setEnabled(false);
			Toast.makeText(context, "Select contacts to send message", Toast.LENGTH_LONG).show();
			mIsClicked = false;
			tv_friendname.setError("!");
			tv_groups.setError("!");
		}
	}

	/**
	 * Receives the PostMessagesAsyncTask result on the main thread. msg.obj should be a
	 * GetMessageResponse, and null is treated as a failed request.
	 */
	private Handler postHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			btn_share.setEnabled(true);
			super.handleMessage(msg);

			if (msg.obj != null) {

				response = (GetMessageResponse) msg.obj;
				// Only the first entry's status decides success. With mainScreen set, RESULT_OK
				// and a broadCast extra go back to the caller; otherwise the chat list is marked
				// for refresh and HomeScreenActivity opens. Either way the activity finishes, but
				// the failure scan below still runs.
				if (response.messageResponse != null && (!response.messageResponse.isEmpty()) && (response.messageResponse.size() > 0) && response.messageResponse.get(0).status.statuscode != null
						&& response.messageResponse.get(0).status.statuscode.equalsIgnoreCase("success")) 
				{
					if (mainScreen != null && !mainScreen.isEmpty()) 
					{
						
						Intent i = new Intent();
						i.putExtra("broadCast", "broadCast");
						((Activity) context).setResult(Activity.RESULT_OK, i.setAction("ok"));
						finish();
					}
					else
					{
						PreferenceManager.setRefreshChatsList(context, "true");
						Intent i_num = new Intent(context,HomeScreenActivity.class);
						startActivity(i_num);
						finish();
						
					}

				}

				// collect the recipients the message could not be delivered to
				if(response.messageResponse != null && response.messageResponse.size()>0)
				{
					for (int i = 0; i < response.messageResponse.size(); i++) 
					{
						// A null or non-success status counts as a failure. The email is preferred
						// over the mobile number, and entries with neither are not offered for
						// retry.
						if (response.messageResponse.get(i).status.statuscode == null || !response.messageResponse.get(i).status.statuscode.equalsIgnoreCase("success")) 
						{
							if(response.messageResponse.get(i).receiverEmail != null && !response.messageResponse.get(i).receiverEmail.equalsIgnoreCase(""))
							{
								failureList.add(response.messageResponse.get(i).receiverEmail);
							}
							else if(response.messageResponse.get(i).receiverMobile != null && !response.messageResponse.get(i).receiverMobile.equalsIgnoreCase(""))
							{
								failureList.add(response.messageResponse.get(i).receiverMobile);
							}
						}
					}
				}
				if(failureList != null && failureList.size()>0)
				{

					// The dialog opens with nothing ticked, and failureList is emptied right after
					// it is shown, so ticking rebuilds the list from only the chosen recipients.
					// For example, if a and b failed and only b is ticked, Try Again sends to b
					// alone.
					filteredContacts = failureList.toArray(new CharSequence[failureList.size()]);
					new AlertDialog.Builder(context)
					.setTitle("Failed to send")
					.setMultiChoiceItems(filteredContacts,null,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i,
										boolean b) {
									if (b){
										failureList.add(String.valueOf(filteredContacts[i]));
									}else{
										failureList.remove(String.valueOf(filteredContacts[i]));
									}
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									clearAllData();


								}
							})
							.setPositiveButton("Try Again", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// clearAllData leaves sendmessagespojo and failureList
									// untouched. The same text and attachment are therefore resent
									// with the receiver and group ids dropped, and the URL depends
									// on whether a picture greeting id is set.
									clearAllData();
									// sends the same message again to the ticked receivers alone
									sendmessagespojo.setReceiverIds(null);
									sendmessagespojo.setGroupIds(null);
									sendmessagespojo.seteMailOrMobileNos(failureList);
									// A new list, so failures from the retry are collected from
									// scratch.
									failureList = new ArrayList<String>();
									postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(context, postHandler, new Gson().toJson(sendmessagespojo),
											sendmessagespojo.getPictureMessageId() == null ? "http://service.example/webservices/services/message/sendMessagesToFriends"
													: "http://service.example/webservices/services/message/sendPictureMessageUsingIds");
									postmsgbycategoryAsyncTask.execute();
								}
							}
							).create().show();
					failureList = new ArrayList<String>();

				}
				else
				{
					// With no failures, the form is reset.
					clearAllData();
				}

			} else {

				Toast.makeText(context, "Failure : Try Again", Toast.LENGTH_SHORT)
				.show();
			}


		}
	};

	/**
	 * Resets the form: labels, category, picture greeting, attachments, text and every recipient
	 * list. The lists are replaced rather than cleared, so a list already given to a pojo keeps
	 * its contents.
	 */
	private void clearAllData() {

		pictureID = 0;
		tv_friendname.setText("SELECT CONTACTS");
		tv_categoryname.setText("SELECT TOPIC");
		tv_groups.setText("SELECT GROUPS");
		tv_picture_greeting.setText("PICTURE GREETING");
		categoryname = "";

		encodedFileString ="";
		encodedImageString = null;
		iv_category.setImageDrawable(null);
		categoryid = 0;
		et_message.setText("");
		et_message.setError(null);
		groupFriendsList = new ArrayList<Integer>();
		kluebookFriendsList = new ArrayList<Integer>();
		otherFriendsList = new ArrayList<String>();
		contactNumbers = new ArrayList<String>();
		selectedContacts = new ArrayList<Integer>();
		mailOrMobile = new ArrayList<String>();

		iv_attachment.setImageDrawable(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		//results for the contact selection
		if ((requestCode == GETIMAGEONE) && (resultCode == RESULT_OK)) 
		{
			// Reads the NUMBER column of the picked phone row.
			Uri contactData = intent.getData();

			Cursor c =  managedQuery(contactData, null, null, null, null);
			c.moveToFirst();
			String number = "";
			String pho = c.getString(c.getColumnIndexOrThrow(
					ContactsContract.CommonDataKinds.Phone.NUMBER));
			if((pho != null && !pho.isEmpty()))
			{
				// Only digits are kept. Only a 12-digit result is accepted, and it replaces any
				// earlier pick; e.g. (555) 123-4567 becomes 5551234567 and is then prefixed, while
				// numbers of other lengths are silently ignored.
				number = pho.replaceAll("\\D+","");
				// prefix 10-digit numbers with the country code
				if(number.length()==10)
				{
					number = "91"+number;
				}
				if(bmp_image != null)
				{
					// Puts the decoded shared image back into the preview after returning from the
					// picker.
					iv_attachment.setImageBitmap(bmp_image);
				}
				if(number.length()==12)
				{
					contactNumbers = new ArrayList<String>();
					contactNumbers.add(number);
					tv_friendname.setText("ONE CONTACT SELECTED");
				}

			}




		}

		else if ((requestCode == GET_GROUP_INF) && (resultCode != RESULT_CANCELED) && (intent != null)) {

			//save single group

			groupFriendsList = new ArrayList<Integer>();
			intent.getData();
			// A non-zero groupId means one group, and the label shows its name. Otherwise the
			// group's phone list replaces contactNumbers and the label shows how many, e.g. 3
			// persons added.
			Integer groupId = intent.getIntExtra("groupId",0);
			if((groupId != null && groupId != 0))
			{
				groupFriendsList.add(groupId);
			}

			if(groupFriendsList.size() == 1)
			{
				tv_groups.setText(intent.getStringExtra("groupName")+" team added");

			}
			else
			{
				contactNumbers = intent.getStringArrayListExtra("phoneContactList");
				tv_groups.setText(contactNumbers.size()+" persons added");

			}

		}
		else if ((requestCode == GET_PIC_INFO) && (resultCode != RESULT_CANCELED) && (intent != null)) {

			// The extra holds the id and the title separated by the first comma, e.g. 12,Birthday
			// gives id 12 and Birthday greeting added. The limit of 2 keeps any later commas
			// inside the title.
			String[] picMessage = intent.getStringExtra("pictureID").split(",", 2);
			pictureID = Integer.parseInt(picMessage[0]);
			tv_picture_greeting.setText(picMessage[1]+" greeting added");
		}

	}



	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Stores the static image URI as a string so onCreate can restore it after the activity is
		// recreated.
		if(CustomShareAdapter.mImageUri != null)
			bundle.putString("mImageUriStr", CustomShareAdapter.mImageUri.toString());
	}
	
	/**
	 * Loads the bitmap at CustomShareAdapter.mImageUri, shows it in the given view and keeps its
	 * Base64 in encodedImageString for the next send. A load error only shows a toast.
	 */
	public void grabImage(ImageView img_attachment) {
		
		this.getContentResolver().notifyChange(CustomShareAdapter.mImageUri, null);
		ContentResolver cr = this.getContentResolver();
		Bitmap bmp;
		try {
			bmp = android.provider.MediaStore.Images.Media.getBitmap(cr, CustomShareAdapter.mImageUri);
			
			if(bmp != null)
			{
				img_attachment.setImageBitmap(bmp);
				encodedImageString = ImageEncoder.encodeTobase64(bmp);
				
			}
		} catch (Exception e) {
			
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override 
	public void onBackPressed() {
		// Asks before leaving only when the box holds non-blank text; No just closes the dialog.
		if((et_message.getText().toString().trim().length()>0) && (et_message.getText().toString().trim() != null))
		{
			   new AlertDialog.Builder(context)
			    .setTitle("Leave without sending?")
			    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
							
					}
				})
				.create().show();	
			
		}
		else
		{
			finish();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen re-enables the menu Send.
		mIsClicked = false;
	}
	
}
