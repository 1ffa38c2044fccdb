/*
 * Lets the user name a team and choose its picture, either for a new team or for an existing one.
 * A nonzero "groupId" extra means an existing group: its thumbnail and full image come from
 * TeamDetailsActivity's static fields, and the Next/Done button posts the name, friend ids,
 * contact numbers and any new picture as JSON through PostObjectAsyncTask, with statusHandler
 * closing the screen on success. Without a group id, Next hands the trimmed name to
 * TeamDetailsActivity and finishes. Camera and gallery images go through the system crop action
 * and return as a bitmap that ImageEncoder turns into the static encodedImageString. The screen
 * switches between show-name and edit-name views, and between photo and camera/gallery views, only
 * by changing visibility.
 */
package com.k2b.smartshare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.GetProfilePictureAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.asynctasks.PostObjectAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.ConsumerDetailsWrapper;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.ImageEncoder;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

import java.io.File;

/**
 * One onClick dispatches every view registered in onCreate by its id.
 */
public class UpdateGroupNameActivity extends Activity implements OnClickListener {

	private Bitmap bmp_image;
	private static final int EDITPICRESULT = 3;
	/**
	 * Request codes matched in onActivityResult; the crop step uses the literal codes 12 and 13,
	 * so these must stay different from both.
	 */
	private static final int GET_GAL_IMG = 1;
	private static final int GET_CAM_IMG = 2;
	private static final int GETIMAGEONE = 11;
	/**
	 * grabImage loads its bitmap from this Uri, so it must hold a readable image before grabImage
	 * is called.
	 */
	public static Uri mImageUri = null;
	/**
	 * Static, so an image encoded here stays set after finish, for TeamDetailsActivity to send with
	 * a new team; each visit to this screen starts without one. postFriendsForAddingtoGroup sends it
	 * whenever it is non-empty.
	 */
	public static String encodedImageString = null;
	private EditText et_team_name;
	private TextView tv_team_name, tv_no_team_name, tv_teamname, tv_next;

	private LinearLayout ll_team_update_edit_name, ll_team_update_show_name,
			ll_team_camera, ll_team_gallery, ll_team_update_photo,ll_team_update_add_photo,
			ll_team_show_cam_gal, ll_team_update_default_images,ll_team_update_user_pic,ll_team_update_user_default;
	private ImageView iv_team_image, iv_team_edit_text_icon;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	/**
	 * groupimage is the thumbnail and groupImageOriginal the full-size image; both are filled only
	 * when an existing group is edited.
	 */
	private String groupName = null, groupimage = null, groupImageOriginal = null;
	/**
	 * 0 marks a new team; getIntExtra yields 0 when the extra is missing.
	 */
	private Integer groupId = 0;
	private Context context;
	private StatusCode status = new StatusCode();
	private ConsumerDetailsWrapper response = new ConsumerDetailsWrapper();
	private PostRequestParameters postRequestParameter;
	private String consumerID;
	public ImageLoader imageLoader;
	private PostAsyncTask postProfileData;
	private GetProfilePictureAsyncTask postProfile;
	private PostObjectAsyncTask postasynctask;
	private String consumerid;
	private StatusCode status_create;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_name_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		encodedImageString = null;
		// init must run first, because getIntentData writes into the views that init looks up.
		init();
		getIntentData();
		
		ll_team_update_add_photo.setOnClickListener(this);
		ll_team_update_photo.setOnClickListener(this);
		ll_team_camera.setOnClickListener(this);
		ll_team_gallery.setOnClickListener(this);
		ll_team_update_edit_name.setOnClickListener(this);
		ll_team_update_show_name.setOnClickListener(this);
		iv_team_image.setOnClickListener(this);
		et_team_name.setOnClickListener(this);
		tv_teamname.setOnClickListener(this);
		iv_team_edit_text_icon.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	/**
	 * Looks up every view and hides the name editor, the user picture and the camera/gallery
	 * chooser, so the screen opens in show-name mode.
	 */
	private void init() {
		consumerID = PreferenceManager.getConsumerId(this, "consumerid");
		imageLoader = new ImageLoader(context.getApplicationContext());
		iv_team_image = (ImageView) findViewById(R.id.iv_team_update_user_profile_pic);
		iv_team_edit_text_icon = (ImageView) findViewById(R.id.iv_team_edit_text_icon);
		et_team_name = (EditText) findViewById(R.id.et_team_update_name);
		et_team_name.setVisibility(View.GONE);
		tv_teamname = (TextView) findViewById(R.id.tv_team_update_name);
		tv_next = (TextView) findViewById(R.id.tv_next);
		ll_team_update_user_pic = (LinearLayout)findViewById(R.id.ll_team_update_user_pic);
		ll_team_update_user_pic.setVisibility(View.GONE);
		ll_team_update_default_images = (LinearLayout)findViewById(R.id.ll_team_update_default_images);
		ll_team_update_user_default = (LinearLayout) findViewById(R.id.ll_team_update_user_default);
		ll_team_update_add_photo = (LinearLayout) findViewById(R.id.ll_team_update_add_photo);
		ll_team_update_edit_name = (LinearLayout) findViewById(R.id.ll_team_update_edit_name);
		ll_team_update_edit_name.setVisibility(View.GONE);
		ll_team_update_show_name = (LinearLayout) findViewById(R.id.ll_team_update_show_name);
		ll_team_update_photo = (LinearLayout) findViewById(R.id.ll_team_update_photo);
		ll_team_camera = (LinearLayout) findViewById(R.id.ll_team_camera);
		ll_team_gallery = (LinearLayout) findViewById(R.id.ll_team_gallery);
		ll_team_show_cam_gal = (LinearLayout)findViewById(R.id.ll_team_show_cam_gal);
		ll_team_show_cam_gal.setVisibility(View.GONE);
		tv_team_name = (TextView) findViewById(R.id.tv_update_team_name);
		tv_no_team_name = (TextView) findViewById(R.id.tv_no_team_name);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		groupName = intent.getStringExtra("groupName");
		groupId = intent.getIntExtra("groupId", 0);
		// The Integer comes from an unboxed int and so is never null; only the nonzero test
		// decides whether this is an edit.
		if(groupId != null && groupId != 0){
			groupimage = TeamDetailsActivity.groupImageThumb;
			groupImageOriginal = TeamDetailsActivity.groupImageOriginal;
		}
		
	
		
		// With a name, both the hidden editor and the label get it; without one, the update-name
		// text is hidden instead.
		if (groupName!=null && !groupName.isEmpty()) {
			tv_no_team_name.setVisibility(View.GONE);
			et_team_name.setText(groupName);
			tv_teamname.setText(groupName);
		} else {
			tv_team_name.setVisibility(View.GONE);
		}
		// A known image is shown through imageLoader; with none, the add-photo row is hidden and
		// the camera/gallery chooser is shown straight away.
		if (groupimage!=null && !groupimage.isEmpty()) {
			ll_team_update_user_pic.setVisibility(View.VISIBLE);
			ll_team_update_default_images.setVisibility(View.GONE);
			imageLoader.DisplayImage(groupimage, iv_team_image);
		} else {
			ll_team_update_user_pic.setVisibility(View.GONE);
			ll_team_update_add_photo.setVisibility(View.GONE);
			ll_team_show_cam_gal.setVisibility(View.VISIBLE);
		}
		
		// When editing, the button reads DONE and onClick sends the update instead of moving on to
		// TeamDetailsActivity.
		if(groupId != null && groupId != 0){
			tv_next.setText("DONE");
			
		}
	}

	private boolean checkForTheNewtwork() {
		return NetworkConnection.isConnected(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:{
			// When offline the tap does nothing, because this check shows no message.
			if (checkForTheNewtwork()) {
				
				if (groupId != null && groupId != 0) {
					postFriendsForAddingtoGroup();
				} else {
					// The name is read from et_team_name, which holds groupName even while hidden,
					// so an unchanged existing name also passes.
					if (et_team_name.getText().toString().trim() != null && !et_team_name.getText().toString().trim().isEmpty() ) {
						Intent intent = new Intent(context, TeamDetailsActivity.class);
						intent.putExtra("groupName", et_team_name.getText().toString().trim());
						startActivity(intent);
						finish();
					} else {
						// An empty name keeps the user on this screen and marks the field through
						// setError.
						et_team_name.setError("");
					}
					
				}
				
			}

			break;
		}
		case R.id.ll_team_update_show_name:
		case R.id.tv_team_update_name:
		// Any of the three name views switches to edit mode by hiding the label and icon and
		// showing the EditText.
		case R.id.iv_team_edit_text_icon:{
			ll_team_update_edit_name.setVisibility(View.VISIBLE);
			ll_team_update_show_name.setVisibility(View.GONE);
			tv_teamname.setVisibility(View.GONE);
			iv_team_edit_text_icon.setVisibility(View.GONE);
			et_team_name.setVisibility(View.VISIBLE);
			
			break;
		}
		case R.id.iv_team_update_user_profile_pic: {
			if(checkForTheNewtwork()){
				// Only an image string longer than five characters is opened; a null or shorter
				// one shows the toast instead.
				if(groupimage != null && groupimage.length() > 5){
					Intent i_pic = new Intent(getApplicationContext(), PinchZoomActivity.class);
					// The full-size image is preferred, with the thumbnail as the fallback; the
					// thumbnail is always passed as alternateImage too.
					if(groupImageOriginal != null && !groupImageOriginal.isEmpty())
						i_pic.putExtra("image", groupImageOriginal);
					else
						i_pic.putExtra("image", groupimage);
					i_pic.putExtra("alternateImage", groupimage);
					context.startActivity(i_pic);
				}else {
					Toast.makeText(context, "Unable to view. Upload new image.", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		}
		case R.id.ll_team_update_photo:
		case R.id.ll_team_update_add_photo: {
			if (checkForTheNewtwork()) {
				ll_team_update_photo.setVisibility(View.GONE);
				ll_team_show_cam_gal.setVisibility(View.VISIBLE);
			}
			break;

		}

		case R.id.ll_team_camera: {
			// When the CAMERA permission is missing, isStoragePermissionGranted asks for it and
			// returns false; onRequestPermissionsResult then starts the capture.
			if(checkForTheNewtwork() && isStoragePermissionGranted()){
		    	 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		           // The photo is written to img.jpg at the root of external storage; the
		           // GET_CAM_IMG branch reads the same path, so the two must match.
		           intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+"img.jpg")));
		           startActivityForResult(intent, GET_CAM_IMG);
		    }
			break;

		}
		case R.id.ll_team_gallery: {
			if(checkForTheNewtwork()){
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, GET_GAL_IMG);
			}
		
			break;

		}
		default:
			break;

		}
	}
	
	/**
	 * The request object is a field, so values set by one call stay in it for the next; picture
	 * and contact numbers are set only when present.
	 */
	private CustomGroupPojo sendRequest = new CustomGroupPojo();
		private void postFriendsForAddingtoGroup() {
			try {
				Gson gson = new Gson();
				sendRequest.setGroupid(groupId);
				// A null or non-numeric stored consumer id throws here, and the catch below drops
				// the request without a message.
				sendRequest.setConsumerid(Integer.parseInt(consumerID));
				sendRequest.setGroupname(et_team_name.getText().toString()
						.trim());
				sendRequest.setFriendids(TeamDetailsActivity.listFriendIDs);
				// Without braces, this if guards only the seteMailOrMobileNos call that follows.
				if(TeamDetailsActivity.phoneContactNumbersList != null && !TeamDetailsActivity.phoneContactNumbersList.isEmpty())

				sendRequest.seteMailOrMobileNos(TeamDetailsActivity.phoneContactNumbersList);
				
				if (encodedImageString != null && !encodedImageString.isEmpty()) {
					sendRequest.setPicture(encodedImageString);
				}
				String sendmessages = gson.toJson(sendRequest);

				postasynctask = new PostObjectAsyncTask(
						context,statusHandler,
						sendmessages,"https://www.groups-service.example/webservices/services/groups/updateFriendsToGroup");
				// The server's answer comes back as a StatusCode in a message to statusHandler.
				postasynctask.execute();
			} catch (Exception e) {
				
			}

		}
		/**
		 * On a "success" code (any case) it closes the screen and toasts the code itself; on any
		 * other code it toasts statusmessage; a null object or a null code does nothing.
		 */
		private Handler statusHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					if (msg.obj != null) {
						status_create = (StatusCode) msg.obj;
						if (status_create.statuscode != null) {

							if (status_create.statuscode
									.equalsIgnoreCase("success")) {
								finish();
								
								Toast.makeText(context,
										status_create.statuscode,
										Toast.LENGTH_SHORT).show();
								
							}else{
								Toast.makeText(context,
										status_create.statusmessage,
										Toast.LENGTH_SHORT).show();
								
							}
						}

					}
				} catch (Exception e) {
					Toast.makeText(context,
							"",
							Toast.LENGTH_SHORT).show();

				}

			}
		};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// cropped image picked from the gallery
		if (requestCode == 12) {
			// Code 12 is the crop of a gallery image; a cancelled crop with no data throws here
			// and ends in the gallery error toast.
			try {
				Bitmap bmp_image = (Bitmap) data.getExtras().getParcelable("data");
				encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
				ll_team_update_user_pic.setVisibility(View.VISIBLE);
				ll_team_update_photo.setVisibility(View.VISIBLE);
				ll_team_update_default_images.setVisibility(View.GONE);
				ll_team_show_cam_gal.setVisibility(View.GONE);
				iv_team_image.setImageBitmap(bmp_image);

			} catch (Exception e) {
				Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
			}
			
		}
		// cropped image taken with the camera
		if(requestCode == 13 && data != null && data.getExtras() != null){
			// Code 13 is the crop of the camera file; the check above skips a result without data
			// instead of relying on a catch.
			Bitmap bmp_image = (Bitmap) data.getExtras().getParcelable("data");
			encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
			ll_team_update_user_pic.setVisibility(View.VISIBLE);
			ll_team_update_photo.setVisibility(View.VISIBLE);
			ll_team_update_default_images.setVisibility(View.GONE);
			ll_team_show_cam_gal.setVisibility(View.GONE);
			iv_team_image.setImageBitmap(bmp_image);
			
		}
		// Codes 12 and 13 match no case below, so only the first-stage results start a crop.
		switch (requestCode) {
		case GET_GAL_IMG:
			
			 if (resultCode == RESULT_OK) {
				 try{
					// A previously chosen image is dropped as soon as a new gallery pick returns,
					// before the crop finishes.
					encodedImageString = null;
					Uri selectedImage = data.getData();
					try {
							// A non-null second argument makes cropCapturedImage use code 12.
							cropCapturedImage(selectedImage,"galary");
					} catch (Exception e) {
						
						Toast.makeText(context, getResources().getString(R.string.error_gallery),Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(context, "" + e,Toast.LENGTH_SHORT).show();
					
				}
			}

			break;
		case GET_CAM_IMG:
				if (resultCode == RESULT_OK) {
					try{
						File file = new File(Environment.getExternalStorageDirectory()+File.separator + "img.jpg");
				        try {
				            // Passing null selects code 13, so the result lands in the camera-crop
				            // branch above.
				            cropCapturedImage(Uri.fromFile(file),null);
				        }
				        catch (ActivityNotFoundException anfe){
				            //display an error message
				            String errorMessage = "Sorry - your device doesn't support the crop action!";
				            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
				            toast.show();
				        }
					}catch(Exception e){
						
						Toast.makeText(context, "" + e,Toast.LENGTH_SHORT).show();
					}
				}
			break;
		// Takes a ready bitmap from the "bitmap" extra and encodes it only when it is non-null; a
		// null bitmap leaves encodedImageString cleared.
		case GETIMAGEONE:
			
			if (data != null) {
				encodedImageString = null;
				
				Bitmap bitmap = (Bitmap)data.getParcelableExtra("bitmap");
				ll_team_update_user_pic.setVisibility(View.VISIBLE);
				ll_team_update_photo.setVisibility(View.VISIBLE);
				ll_team_update_default_images.setVisibility(View.GONE);
				ll_team_show_cam_gal.setVisibility(View.GONE);
				iv_team_image.setImageBitmap(bmp_image);
				if(bitmap != null){
					encodedImageString = ImageEncoder.encodeTobase64(bitmap);
				}
				
			}
			break;
		}
	}
	

	
	//crop
	public void cropCapturedImage(Uri picUri,String galary){
	    //call the standard crop action intent (the user device may not support it)
	    Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
	    //indicate image type and Uri
	    cropIntent.setDataAndType(picUri, "image/*");
	    //set crop properties
	    cropIntent.putExtra("crop", "true");
	    //indicate aspect of desired crop
	    cropIntent.putExtra("aspectX", 1);
	    cropIntent.putExtra("aspectY", 1);
	    //indicate output X and Y
	    cropIntent.putExtra("outputX", 256);
	    // Asks for a square 1:1 crop at 256 by 256 pixels, returned through "return-data" as the
	    // "data" bitmap that codes 12 and 13 read.
	    cropIntent.putExtra("outputY", 256);
	    //retrieve data on return
	    cropIntent.putExtra("return-data", true);
	    //start the activity - we handle returning in onActivityResult
	    if(galary != null )
	    startActivityForResult(cropIntent, 12);
	    else
	    startActivityForResult(cropIntent, 13);
	}
	
	/**
	 * Reads the bitmap at mImageUri through the ContentResolver, encodes it into
	 * encodedImageString and shows it; any exception while loading or encoding shows "Failed to
	 * load" instead.
	 */
	public void grabImage() {
		try {
			context.getContentResolver().notifyChange(mImageUri, null);
			ContentResolver cr = context.getContentResolver();
			Bitmap bitmap = null;
			bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, mImageUri);

			encodedImageString = ImageEncoder
					.encodeTobase64(bitmap);
			ll_team_update_user_pic.setVisibility(View.VISIBLE);
			ll_team_update_photo.setVisibility(View.VISIBLE);
			ll_team_update_default_images.setVisibility(View.GONE);
			ll_team_show_cam_gal.setVisibility(View.GONE);
			iv_team_image.setImageBitmap(bitmap);
		} catch (Exception e) {
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();

		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	
	}
	/**
	 * Despite its name, this checks only CAMERA. On API 23 and above a missing grant starts a
	 * request with code 1 and returns false; below 23, permissions are granted at install.
	 */
	public boolean isStoragePermissionGranted() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.CAMERA)
	                == PackageManager.PERMISSION_GRANTED) {
	            return true;
	        } else {
	            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1);
	            return false;
	        }
	    }
	    else { //permission is automatically granted on sdk<23 upon installation
	       
	        return true;
	    }
	}
	/**
	 * Any grant of the first permission starts the same capture as the camera button, without
	 * looking at requestCode or checking the network.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	    if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	           intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+"img.jpg")));
	           startActivityForResult(intent, GET_CAM_IMG);
	    }
	}
}
