/*
 * Lets the signed-in user change their display name and profile picture, and log out, starting
 * from values cached through PreferenceManager. Every click is routed through onClick, which
 * switches layout sections by visibility and starts web requests through PostAsyncTask or
 * GetProfilePictureAsyncTask, each carrying a JSON body built with JSONStringer. Replies come back
 * through four Handler fields. Picture changes run camera or gallery, then the system crop
 * activity, then onActivityResult, which Base64-encodes the bitmap into encodedImageString before
 * postUpdatedPicData sends it. The fields consumerid, postRequestParameter, status and response
 * are overwritten by each request, so they only describe the latest one.
 */
package com.k2b.smartshare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.DataBase.ViewGCMDataBase;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.DataBase.ViewMessageDetailsData;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.DataBase.ViewYoDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.GetProfilePictureAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.ConsumerDetailsWrapper;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.ImageEncoder;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

import java.io.File;

import org.json.JSONStringer;

/**
 * This class handles the logic for update the user profile. It uses camera,
 * gallery options for taking the images in order to update and display them
 * against the profile.
 */

public class ProfileUpdationActivity extends Activity implements View.OnClickListener
{
	/**
	 * Request codes for the gallery picker and camera capture; their results are passed to the
	 * crop activity, which reports back under the literal codes 12 (gallery) and 13 (camera)
	 * rather than these constants.
	 */
	private final static int GET_GAL_IMG = 1;
	private final static int GET_CAM_IMG = 2;
	private final static int EDITPICRESULT = 3;
	private Context context;
	private static final int GETIMAGEONE = 11;
	/**
	 * Sections swapped by visibility: show_name and edit_name alternate between displaying and
	 * editing the name, while default_images, user_pic, show_cam_gal, update_photo, remove_photo
	 * and add_photo switch between the no-picture and picture states.
	 */
	private LinearLayout ll_profile_update_edit_name, ll_profile_update_show_name, ll_update_photo, ll_profile_update_add_photo, ll_remove_photo, ll_show_cam_gal, ll_camera, ll_gallery, ll_profile_update_default_images, ll_profile_update_user_default, ll_profile_update_princess, ll_profile_update_user_pic;
	private EditText et_username;
	private TextView tv_username, tv_logout, tv_name, tv_no_name;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	private ViewGCMDataBase db_gcm;
	private String deviceKey, gcmid, consumerid;
	private String consumermobile = null;
	private ViewMessagesData db_messages;
	private static ViewMessageDetailsData db_detailsmessages;
	private static ViewGroupsDataBase db_groups;
	private static ViewAllInvitationDataBase db_invitations;
	private static GroupChatDetalsDatabase group_chat;
	private ViewYoDataBase db_yo;
	private String consumerName = null;
	private String consumerimage = null;
	private ImageView iv_profile_image, iv_edit_text_icon, iv_text_submit_icon;
	private PostAsyncTask postProfileData, postAsyncTask;
	private GetProfilePictureAsyncTask postProfile;
	private PostRequestParameters postRequestParameter;
	/**
	 * Holds the latest reply to the name update; postProfileHandler replaces it on each message.
	 */
	private StatusCode status = new StatusCode();
	private StatusCode result;
	/**
	 * Holds the latest picture reply; setSharedPrefData reads it, so a handler must assign it
	 * before that call.
	 */
	private ConsumerDetailsWrapper response = new ConsumerDetailsWrapper();
	/**
	 * Base64 text of the chosen picture; postUpdatedPicData sends whatever value this holds at the
	 * moment it runs.
	 */
	private String encodedImageString = null;
	private AlertDialog showConfirmDialog;
	private Bitmap bmp_image;
	private ViewGCMDataBase viewGCMDataBase;
	public static Uri mImageUri = null;
	public ImageLoader imageLoader;
	/**
	 * Replaced with a fresh instance each time logout is confirmed, so no earlier body is reused.
	 */
	private PostRequestParameters requestParams = new PostRequestParameters();

	/**
	 * This method will be called on activity creation.
	 * 
	 * @param savedInstanceState
	 *            - saved instance bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_updation);

		// Keeps the soft keyboard closed on entry even though the layout holds an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		context = this;
		// init must come first because getProfileDataFromPrefManager and the listener
		// registrations below dereference the view fields it assigns.
		init();
		getProfileDataFromPrefManager();
		// Each clickable view uses this activity as its listener; onClick tells them apart by view
		// id.
		ll_profile_update_add_photo.setOnClickListener(this);
		ll_profile_update_user_default.setOnClickListener(this);
		ll_profile_update_princess.setOnClickListener(this);
		ll_update_photo.setOnClickListener(this);
		ll_remove_photo.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
		ll_gallery.setOnClickListener(this);
		ll_profile_update_edit_name.setOnClickListener(this);
		ll_profile_update_show_name.setOnClickListener(this);
		iv_profile_image.setOnClickListener(this);
		et_username.setOnClickListener(this);
		tv_username.setOnClickListener(this);
		iv_edit_text_icon.setOnClickListener(this);
		iv_text_submit_icon.setOnClickListener(this);
		tv_logout.setOnClickListener(this);

	}

	/**
	 * This method will initialize the components
	 */
	private void init()
	{

		// The loader gets the application context rather than the activity.
		imageLoader = new ImageLoader(context.getApplicationContext());
		iv_profile_image = (ImageView) findViewById(R.id.iv_profile_update_user_profile_pic);
		iv_edit_text_icon = (ImageView) findViewById(R.id.iv_edit_text_icon);
		iv_text_submit_icon = (ImageView) findViewById(R.id.iv_text_submit_icon);
		// Starting state is name display mode with the editor and submit icon hidden; the picture
		// area and camera/gallery chooser stay hidden until getProfileDataFromPrefManager decides
		// which picture state to show.
		iv_text_submit_icon.setVisibility(View.GONE);
		et_username = (EditText) findViewById(R.id.et_profile_update_name);
		et_username.setVisibility(View.GONE);
		tv_username = (TextView) findViewById(R.id.tv_profile_update_name);
		tv_logout = (TextView) findViewById(R.id.tv_logout);

		ll_profile_update_user_pic = (LinearLayout) findViewById(R.id.ll_profile_update_user_pic);
		ll_profile_update_user_pic.setVisibility(View.GONE);
		ll_profile_update_default_images = (LinearLayout) findViewById(R.id.ll_profile_update_default_images);
		ll_profile_update_user_default = (LinearLayout) findViewById(R.id.ll_profile_update_user_default);
		ll_profile_update_princess = (LinearLayout) findViewById(R.id.ll_profile_update_princess);
		ll_profile_update_add_photo = (LinearLayout) findViewById(R.id.ll_profile_update_add_photo);

		ll_profile_update_edit_name = (LinearLayout) findViewById(R.id.ll_profile_update_edit_name);
		ll_profile_update_edit_name.setVisibility(View.GONE);
		ll_profile_update_show_name = (LinearLayout) findViewById(R.id.ll_profile_update_show_name);
		ll_update_photo = (LinearLayout) findViewById(R.id.ll_update_photo);
		ll_remove_photo = (LinearLayout) findViewById(R.id.ll_remove_photo);
		ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
		ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);

		ll_show_cam_gal = (LinearLayout) findViewById(R.id.ll_show_cam_gal);
		ll_show_cam_gal.setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no_name = (TextView) findViewById(R.id.tv_no_name);
	}

	/**
	 * This method will used to get the data from sharedpreference manager.
	 */
	private void getProfileDataFromPrefManager()
	{

		// Set the data from shared manager
		consumerName = PreferenceManager.getConsumerName(context, "consumername");
		// Both values come from stored preferences; null and empty are treated the same, meaning
		// "not set".
		consumerimage = PreferenceManager.getConsumerImage(context, "consumerimage");
		// Without a name, tv_name is hidden and tv_no_name stays visible; with a name, the
		// reverse, and both editor and label get the text so editing starts from the current name.
		if (consumerName == null || consumerName.isEmpty())
		{
			tv_name.setVisibility(View.GONE);
		}
		else
		{
			tv_no_name.setVisibility(View.GONE);
			et_username.setText(consumerName);
			tv_username.setText(consumerName);
		}
		// Without an image, the picture, remove and add-photo sections hide and the camera/gallery
		// chooser shows directly beside the default images; with one, the defaults hide and
		// ImageLoader fills iv_profile_image from the stored string.
		if (consumerimage == null || consumerimage.isEmpty())
		{
			ll_profile_update_user_pic.setVisibility(View.GONE);
			ll_remove_photo.setVisibility(View.GONE);
			ll_profile_update_add_photo.setVisibility(View.GONE);
			ll_show_cam_gal.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_profile_update_user_pic.setVisibility(View.VISIBLE);
			ll_profile_update_default_images.setVisibility(View.GONE);
			imageLoader.DisplayImage(consumerimage, iv_profile_image);
		}
	}

	/**
	 * This method will check for the Network Connection and return the result.
	 * 
	 * @return - boolean - isNetwork Connected or not
	 */
	private boolean checkForTheNewtwork()
	{
		// Guards each branch that touches the server or picker; when it returns false the click
		// does nothing and no message is shown.
		return NetworkConnection.isConnected(context);
	}

	/**
	 * This method will called on click of view
	 * 
	 * @param v
	 *            - view
	 *            */
	public void onClick(View v)
	{

		// Several ids share a branch through case fall-through, so adding a case between grouped
		// labels changes which views reach that code.
		switch (v.getId())
		{

		/**
		 * Confirm and log out of the app
		 */
		case R.id.tv_logout:
			// Offline, the logout click is ignored and no dialog appears.
			if (checkForTheNewtwork())
			{
				// Identifiers are read at click time into fields that the OK listener below reads
				// when pressed, so the request uses the values stored at the moment of the click.
				consumerid = PreferenceManager.getConsumerId(context, "consumerid");
				gcmid = PreferenceManager.getGCMID(context, "gcmid");
				deviceKey = PreferenceManager.getDeviceKey(context, "deviceKey");
				consumermobile = PreferenceManager.getConsumerMobileNumber(context, "consumermobile");
				// Build the logout confirmation dialog
				
				View alertDialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
				// The dialog uses the custom alert layout with its header hidden, leaving only the
				// message and the two buttons.
				showConfirmDialog = new AlertDialog.Builder(context).create();

				Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_alert_ok);
				Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_alert_cancel);
				LinearLayout ll_alert_status_header = (LinearLayout) alertDialogView.findViewById(R.id.ll_alert_status_header);
				TextView tv_alert_status_heading = (TextView) alertDialogView.findViewById(R.id.tv_alert_status);
				tv_alert_status_heading.setText("Logout and Close the app?");
				ll_alert_status_header.setVisibility(View.GONE);

				showConfirmDialog.setView(alertDialogView);

				btn_cancel.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						showConfirmDialog.dismiss();
					}
				});

				btn_ok.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

						try
						{
							// OK unregisters GCM and cancels notifications before the server call;
							// local data is wiped only later in setlogoutHandler once the reply
							// arrives. If unregister or cancel throws, the outer catch skips the
							// request entirely.
							GCMRegistrar.unregister(context);
							NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							int posn = 0;
							// The loop covers ids 0 through 50 inclusive, 51 calls; notifications
							// posted with any other id or with a tag remain.
							for (posn = 0; posn <= 50; posn++)
							{
								notificationManager.cancel(posn);
							}
							requestParams = new PostRequestParameters();
							requestParams.jsonStringer = new JSONStringer();

							try
							{
								// Produces a body such as
								// {"consumerId":"…","deviceUniqueId":"…","deviceKey":"…"}, where
								// deviceUniqueId carries the stored gcmid value.
								requestParams.jsonStringer.object();
								requestParams.jsonStringer.key("consumerId").value(consumerid);
								requestParams.jsonStringer.key("deviceUniqueId").value(gcmid);
								requestParams.jsonStringer.key("deviceKey").value(deviceKey);
								requestParams.jsonStringer.endObject();
								// The reply is delivered to setlogoutHandler.
								postAsyncTask = new PostAsyncTask(context, setlogoutHandler, requestParams, "https://www.webservices.example/kluebook_webservices/services/consumer/logout");
								postAsyncTask.execute();

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				// The dialog stays up until Cancel, or until a successful reply dismisses it.
				showConfirmDialog.show();
			}

			break;

			/**
			 * Edit name of user from updation section
			 */
		case R.id.ll_profile_update_edit_name:
		// Both the edit layout and the submit icon save the name. A blank entry after trimming,
		// for example "   ", gets an error marker and a focus listener instead of a request; the
		// listener clears the marker on focus and sets "Failed" on leaving while still blank. Each
		// blank submit replaces the previous listener.
		case R.id.iv_text_submit_icon:
			if (checkForTheNewtwork())
			{

				if (et_username != null && et_username.getText() != null && et_username.getText().toString().trim().length() == 0)
				{
					et_username.setError("!");
					et_username.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{

						@Override
						public void onFocusChange(View v, boolean hasFocus)
						{
							if (hasFocus)
							{
								et_username.setError(null);

							}
							else
							{
								if (et_username.getText().toString().trim().length() == 0)
								{
									et_username.setError("Failed");
								}
								else
								{
									et_username.setError(null);
								}
							}
						}
					});
				}
				else
				{
					// Display mode is restored before the server answers, so the label shows the
					// new name even if the request later fails.
					String updatedName = et_username.getText().toString().trim();
					tv_username.setText(updatedName);
					ll_profile_update_edit_name.setVisibility(View.GONE);
					ll_profile_update_show_name.setVisibility(View.VISIBLE);
					tv_username.setVisibility(View.VISIBLE);
					iv_edit_text_icon.setVisibility(View.VISIBLE);
					et_username.setVisibility(View.GONE);
					iv_text_submit_icon.setVisibility(View.GONE);

					// The comparison is case-sensitive, so a change such as "abc" to "Abc" is also
					// sent to the server.
					if (consumerName == null || !consumerName.equals(updatedName))
					{
						// postDataForProfile reads the editor again rather than taking
						// updatedName; both give the same trimmed text.
						postDataForProfile();
					}
				}
			}
			break;

		case R.id.ll_profile_update_show_name:
		case R.id.tv_profile_update_name:
		case R.id.iv_edit_text_icon:
			// Switches to edit mode; the editor keeps whatever text it last held.
			ll_profile_update_edit_name.setVisibility(View.VISIBLE);
			ll_profile_update_show_name.setVisibility(View.GONE);
			tv_username.setVisibility(View.GONE);
			iv_edit_text_icon.setVisibility(View.GONE);
			et_username.setVisibility(View.VISIBLE);
			iv_text_submit_icon.setVisibility(View.VISIBLE);
			break;

			/**
			 * This is to view the picture in bigger mode on click on it.
			 */
		case R.id.iv_profile_update_user_profile_pic:
			if (checkForTheNewtwork())
			{
				// Re-read from preferences rather than the field, since the picture handlers store
				// new values there; strings of five characters or fewer are treated as no picture
				// and only produce the toast.
				consumerimage = PreferenceManager.getConsumerImage(context, "consumerimage");
				if (consumerimage != null && consumerimage.length() > 5)
				{
					Intent i_pic = new Intent(getApplicationContext(), PinchZoomActivity.class);
					i_pic.putExtra("image", consumerimage);
					context.startActivity(i_pic);
				}
				else
				{
					Toast.makeText(context, "Unable to view. Upload new image.", Toast.LENGTH_SHORT).show();
				}
			}
			break;

			/**
			 * This is to call the camera and gallery options to get the images
			 */
		case R.id.ll_update_photo:
		case R.id.ll_profile_update_add_photo:
			if (checkForTheNewtwork())
			{
				// Reveals the camera/gallery chooser and hides the update button that opened it.
				ll_update_photo.setVisibility(View.GONE);
				ll_show_cam_gal.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.ll_profile_update_user_default:
			try
			{
				// A built-in drawable is decoded, encoded, shown at once and uploaded, with no
				// network check in this branch. An exception before the visibility changes leaves
				// the screen unchanged and shows no message.
				Bitmap bitmap_pirat = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_user_profile_pic);
				encodedImageString = ImageEncoder.encodeTobase64(bitmap_pirat);
				ll_profile_update_user_pic.setVisibility(View.VISIBLE);
				ll_remove_photo.setVisibility(View.VISIBLE);
				ll_update_photo.setVisibility(View.VISIBLE);
				ll_profile_update_default_images.setVisibility(View.GONE);
				ll_show_cam_gal.setVisibility(View.GONE);
				iv_profile_image.setImageBitmap(bitmap_pirat);
				postUpdatedPicData();
			}
			catch (Exception e)
			{

			}

			break;

		case R.id.ll_profile_update_princess:
			try
			{
				// Same sequence as the previous branch, using the princess drawable.
				Bitmap bitmap_princess = BitmapFactory.decodeResource(context.getResources(), R.drawable.princess);
				encodedImageString = ImageEncoder.encodeTobase64(bitmap_princess);
				ll_profile_update_user_pic.setVisibility(View.VISIBLE);
				ll_remove_photo.setVisibility(View.VISIBLE);
				ll_update_photo.setVisibility(View.VISIBLE);
				ll_profile_update_default_images.setVisibility(View.GONE);
				ll_show_cam_gal.setVisibility(View.GONE);
				iv_profile_image.setImageBitmap(bitmap_princess);
				postUpdatedPicData();
			}
			catch (Exception e)
			{

			}

			break;

			/**
			 * Camera option for taking a pic
			 */
		case R.id.ll_camera:
			if (checkForTheNewtwork())
			{
				// On API 23 and above without the CAMERA grant, the check requests it and returns
				// false; capture then starts from onRequestPermissionsResult instead of here.
				if (isStoragePermissionGranted())
				{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full-size image to img.jpg at the external storage
					// root, and the GET_CAM_IMG result reads it back from the same path.
					File file = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, GET_CAM_IMG);
				}
			}
			break;

			/**
			 * Gallery option to get the picture
			 */
		case R.id.ll_gallery:
			if (checkForTheNewtwork())
			{
				// Picks from external images; the chosen item's URI returns under GET_GAL_IMG.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, GET_GAL_IMG);
			}
			break;

			/**
			 * To remove the existing picture of user
			 */
		case R.id.ll_remove_photo:
			if (checkForTheNewtwork())
			{
				// Removal sends only the consumer id; the reply goes to postProfilehandler.
				postData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handler for the logout response
	 */

	public Handler setlogoutHandler = new Handler()
	{
		// The Handler is built during field initialisation on the main thread, so its messages run
		// on the UI thread and may touch views.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// A null message or null status code does nothing and leaves the dialog open.
			// Otherwise the activity always finishes, but cleanup and the logout flag happen only
			// when the message equals "success", ignoring case.
			if (msg.obj != null)
			{
				result = (StatusCode) msg.obj;
				if (result.statuscode != null)
				{
					if (result.statusmessage.toString().equalsIgnoreCase("success"))
					{

						// setLogout runs after clearCache, so if the flag lives in one of the
						// cleared stores it survives the wipe.
						clearCache();
						PreferenceManager.setLogout(context, "true");
						if (showConfirmDialog != null)
						{
							showConfirmDialog.dismiss();
						}
					}
					finish();
				}
			}
		}
	};

	/**
	 * Handler to use the asynctask method for updationg the data for profile
	 */
	private Handler postProfileHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);

			if (msg.obj != null)
			{
				// On success the trimmed editor text is stored as the name and the activity
				// finishes; a non-success message with a status code does nothing; a null status
				// code shows "Failure".
				status = (StatusCode) msg.obj;
				if (status.statuscode != null)
				{
					if (status.statusmessage.toString().equalsIgnoreCase("success"))
					{

						// The three remaining arguments are passed as empty strings.
						PreferenceManager.setConsumerProfileData(context, et_username.getText().toString().trim(), "", "", "");

						finish();
					}
				}
				else
				{
					Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Handler for the response of removing the profile picture
	 */
	private Handler postProfilehandler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			try
			{
				super.handleMessage(msg);

				if (msg.obj != null)
				{
					// Reply to picture removal. On success the refresh flag is set, the first
					// consumerDetails entry's picture is stored, and the layout returns to the
					// no-picture state with chooser and default images shown. Any exception, such
					// as an empty consumerDetails list, is caught and the screen left as is.
					response = (ConsumerDetailsWrapper) msg.obj;
					if (response != null)
					{
						if (response.status.statuscode != null)
						{
							if (response.status.statusmessage.toString().equalsIgnoreCase("success"))
							{
								PreferenceManager.setRefreshImage(context, "true");
								PreferenceManager.setConsumerImage(context, response.consumerDetails.get(0).getConsumerPicture());

								ll_profile_update_user_pic.setVisibility(View.GONE);
								ll_remove_photo.setVisibility(View.GONE);
								ll_profile_update_add_photo.setVisibility(View.GONE);
								ll_show_cam_gal.setVisibility(View.VISIBLE);
								ll_profile_update_default_images.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			catch (Exception e)
			{

			}
		}
	};

	/**
	 * Handler for the response of uploading a new profile picture
	 */
	private Handler postUpdatedPichandler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			try
			{
				super.handleMessage(msg);

				if (msg.obj != null)
				{
					// The new picture was already shown before the request, so this handler only
					// records the result; a failed reply does not revert the image.
					response = (ConsumerDetailsWrapper) msg.obj;
					if (response != null)
					{
						if (response.status.statuscode != null)
						{
							if (response.status.statusmessage.toString().equalsIgnoreCase("success"))
							{
								PreferenceManager.setRefreshImage(context, "true");
								// setSharedPrefData reads the response field assigned just above.
								setSharedPrefData();
							}
						}
						else
						{
							Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			catch (Exception e)
			{

			}

		}
	};

	/**
	 * Removes stored account data, then the local databases. Any exception stops the remaining
	 * steps without a message.
	 */
	private void clearCache()
	{

		try
		{
			// For SharedPreferences.Editor, clear() is applied before the puts at commit, and a
			// null put removes its key, so each of these blocks leaves the getSharedPref store
			// empty. In the password store, "password" ends up as an empty string written after
			// the clear.
			SharedPreferences.Editor edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerid", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPrefPassword(context).edit();
			edit.putString("password", "");
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumername", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerimage", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumermobile", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeremail", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumershortname", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeraddress", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeroffertime", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("latitude", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("longitude", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("firstTimeLogin", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("prev_notification", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("gcmid", null);
			edit.clear().commit();

			// GCM
			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("gcm_status", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumeraboutme", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumerdob", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("consumergender", null);
			edit.clear().commit();

			edit = PreferenceManager.getSharedPref(context).edit();
			edit.putString("catpreferences", null);
			edit.clear().commit();

			// sharedPrefManager clear method
			PreferenceManager.clearAllSharedPreferences(context);

			// Both database file names are tried; deleteDatabase just returns false for a name
			// that does not exist.
			context.deleteDatabase("kluebook_coupons.db");

			context.deleteDatabase("kluebook_coupons");

			// The helpers are created after the file deletions, and each then has its own
			// deleteTable called.
			db_messages = new ViewMessagesData(context);
			db_detailsmessages = new ViewMessageDetailsData(context);
			db_groups = new ViewGroupsDataBase(context);
			db_invitations = new ViewAllInvitationDataBase(context);
			db_yo = new ViewYoDataBase(context);
			db_gcm = new ViewGCMDataBase(context);
			group_chat = new GroupChatDetalsDatabase(context);

			db_messages.deleteTable();
			db_detailsmessages.deleteTable();
			db_groups.deleteTable();
			group_chat.deleteTable();
			db_invitations.deleteTable();
			db_yo.deleteTable();
			db_gcm.deleteTable();
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * This method will made a call to postAsynctask to post the data
	 */
	private void postDataForProfile()
	{
		// The body has the form {"consumerid":…,"fullname":…}, with the id key in lowercase here
		// unlike the logout and picture bodies. The reply goes to postProfileHandler, and a JSON
		// error shows its text in a toast.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");

		postRequestParameter = new PostRequestParameters();
		postRequestParameter.jsonStringer = new JSONStringer();
		try
		{
			postRequestParameter.jsonStringer.object();
			postRequestParameter.jsonStringer.key("consumerid").value(consumerid);
			postRequestParameter.jsonStringer.key("fullname").value(et_username.getText().toString().trim());
			postRequestParameter.jsonStringer.endObject();
			postProfileData = new PostAsyncTask(context, postProfileHandler, postRequestParameter, "https://www.webservices.example/kluebook_webservices/services/editProfile/updateConsumerProfile");
			postProfileData.execute();
		}
		catch (Exception e)
		{
			Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This method will made a call to postAsynctask to post the data
	 */
	private void postData()
	{
		// Uses the same endpoint as the upload but with only consumerId and no profilePicture key.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");

		postRequestParameter = new PostRequestParameters();
		postRequestParameter.jsonStringer = new JSONStringer();
		try
		{
			postRequestParameter.jsonStringer.object();
			postRequestParameter.jsonStringer.key("consumerId").value(consumerid);
			postRequestParameter.jsonStringer.endObject();
			postProfile = new GetProfilePictureAsyncTask(context, postProfilehandler, postRequestParameter, "https://www.webservices.example/kluebook_webservices/services/editProfile/updateConsumerPicture");
			postProfile.execute();
		}
		catch (Exception e)
		{
			Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This method will set the data into sharedpreferences when updation
	 * successful
	 */
	private void setSharedPrefData()
	{

		// Takes the original-size picture from the first consumerDetails entry and writes it under
		// consumerimage in the image preference store, and only when it is non-empty. An empty
		// list throws here, which the calling handler catches.
		String updatedPictureUrl = response.consumerDetails.get(0).getConsumerPictureOriginal();
		// Set picture
		if (updatedPictureUrl != null && updatedPictureUrl.length() > 0)
		{
			SharedPreferences.Editor edit = PreferenceManager.getSharedPrefImage(context).edit();
			edit.putString("consumerimage", updatedPictureUrl);
			edit.commit();
		}
	}

	/**
	 * This method will required when pick from camera or gallery is called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Code 12 is the crop started for a gallery pick. It reads the cropped bitmap from the
		// "data" extra without checking resultCode or data, so a cancelled crop lands in the catch
		// and shows the gallery error toast.
		if (requestCode == 12)
		{
			try
			{
				Bitmap bmp_image = (Bitmap) data.getExtras().getParcelable("data");
				encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
				ll_profile_update_user_pic.setVisibility(View.VISIBLE);
				ll_remove_photo.setVisibility(View.VISIBLE);
				ll_update_photo.setVisibility(View.VISIBLE);
				ll_profile_update_default_images.setVisibility(View.GONE);
				ll_show_cam_gal.setVisibility(View.GONE);
				iv_profile_image.setImageBitmap(bmp_image);
				postUpdatedPicData();
			}
			catch (Exception e)
			{
				Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
			}
		}

		// Code 13 is the crop started for a camera capture; it runs only for RESULT_OK with data,
		// so a cancel is ignored silently.
		if (requestCode == 13 && resultCode == RESULT_OK && data != null)
		{
			Bitmap bmp_image = (Bitmap) data.getExtras().getParcelable("data");
			encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
			ll_profile_update_user_pic.setVisibility(View.VISIBLE);
			ll_remove_photo.setVisibility(View.VISIBLE);
			ll_update_photo.setVisibility(View.VISIBLE);
			ll_profile_update_default_images.setVisibility(View.GONE);
			ll_show_cam_gal.setVisibility(View.GONE);
			iv_profile_image.setImageBitmap(bmp_image);
			postUpdatedPicData();
		}

		/* Handle results from gallery, camera and image pickers */
		switch (requestCode)
		{
		case GET_GAL_IMG:
			if (resultCode == RESULT_OK)
			{
				try
				{
					// The gallery path clears the previous encoding and passes a non-null tag, so
					// the crop returns under code 12.
					encodedImageString = null;
					Uri selectedImage = data.getData();
					try
					{
						cropCapturedImage(selectedImage, "galary");
					}
					catch (Exception e)
					{
						Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();

					}
				}
				catch (Exception e)
				{
					Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case GET_CAM_IMG:
			if (resultCode == RESULT_OK)
			{
				try
				{

					// Reads back the same img.jpg path the capture intent received as EXTRA_OUTPUT
					// and crops it with a null tag, so the crop returns under code 13.
					File file = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
					try
					{
						Uri uri = Uri.fromFile(file);
						cropCapturedImage(uri, null);
					}
					catch (ActivityNotFoundException e)
					{
						// Shown when no installed app handles the crop action.
						String errorMessage = "Sorry - your device doesn't support the crop action!";
						Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();

				}
			}
			break;

		case GETIMAGEONE:
			if (data != null)
			{
				// Order in this branch: the encoding is cleared, the layout switches to the
				// picture state, the image view is set from the bmp_image field, and
				// postUpdatedPicData sends the value encodedImageString holds at that moment. Only
				// afterwards is the returned "bitmap" extra encoded into the field.
				encodedImageString = null;
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("bitmap");

				ll_profile_update_user_pic.setVisibility(View.VISIBLE);
				ll_remove_photo.setVisibility(View.VISIBLE);
				ll_update_photo.setVisibility(View.VISIBLE);
				ll_profile_update_default_images.setVisibility(View.GONE);
				ll_show_cam_gal.setVisibility(View.GONE);
				iv_profile_image.setImageBitmap(bmp_image);
				postUpdatedPicData();

				if (bitmap != null)
				{

					encodedImageString = ImageEncoder.encodeTobase64(bitmap);
				}
			}
			break;
		}

	}

	/**
	 * This method will crop the image to the user profile picture as a square
	 * one
	 * 
	 * @param picuri
	 *            - uri
	 */
	public void cropCapturedImage(Uri picuri, String galary)
	{
		// Requests a 1:1 crop scaled to 256 by 256 pixels, returned as a bitmap in the "data"
		// extra because return-data is true. galary is only tested for null, so any non-null
		// string routes to code 12. It throws ActivityNotFoundException when no app handles the
		// action.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri of image

		cropIntent.setDataAndType(picuri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		if (galary != null)
		{
			startActivityForResult(cropIntent, 12);
		}
		else
		{
			startActivityForResult(cropIntent, 13);
		}

	}

	/**
	 * This method is called when taking picture from camera
	 */
	public void grabImage()
	{
		try
		{

			// Loads the full bitmap behind mImageUri and uploads it like the crop results;
			// mImageUri must be set first, otherwise the exception shows "Failed to load".
			this.getContentResolver().notifyChange(mImageUri, null);
			ContentResolver cr = this.getContentResolver();
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, mImageUri);
			encodedImageString = ImageEncoder.encodeTobase64(bitmap);

			ll_profile_update_user_pic.setVisibility(View.VISIBLE);
			ll_remove_photo.setVisibility(View.VISIBLE);
			ll_update_photo.setVisibility(View.VISIBLE);
			ll_profile_update_default_images.setVisibility(View.GONE);
			ll_show_cam_gal.setVisibility(View.GONE);
			iv_profile_image.setImageBitmap(bitmap);
			postUpdatedPicData();

		}
		catch (Exception e)
		{
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This method will post the profile image to the server.
	 */
	private void postUpdatedPicData()
	{
		// Produces {"consumerId":…,"profilePicture":<Base64 text>}; a null encodedImageString is
		// written by JSONStringer as JSON null. The reply goes to postUpdatedPichandler.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");

		postRequestParameter = new PostRequestParameters();
		postRequestParameter.jsonStringer = new JSONStringer();
		try
		{
			postRequestParameter.jsonStringer.object();
			postRequestParameter.jsonStringer.key("consumerId").value(consumerid);
			postRequestParameter.jsonStringer.key("profilePicture").value(encodedImageString);
			postRequestParameter.jsonStringer.endObject();
			postProfile = new GetProfilePictureAsyncTask(context, postUpdatedPichandler, postRequestParameter, "https://www.webservices.example/kluebook_webservices/services/editProfile/updateConsumerPicture");
			postProfile.execute();
		}
		catch (Exception e)
		{
			Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	}

	/**
	 * Checks the runtime CAMERA permission. Below API 23 permissions are granted at install, so it
	 * returns true. When the grant is missing it requests it with code 1 and returns false, and
	 * the answer arrives in onRequestPermissionsResult.
	 */
	public boolean isStoragePermissionGranted()
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
			{
				return true;
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
				return false;
			}
		}
		else
		{
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any request code is accepted. When the first result is granted, it starts the same
		// capture as the camera branch of onClick; a denial does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, GET_CAM_IMG);

		}
	}
}
