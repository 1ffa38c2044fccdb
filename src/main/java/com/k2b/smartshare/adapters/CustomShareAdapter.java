/*
 * Fills a share menu shown inside an AlertDialog. Each row shows one label from the names list,
 * with an icon picked by matching that label. Tapping a row dismisses the dialog and starts a
 * gallery, camera, map, picture, contact or file picker for a result from the hosting Activity.
 * The action is chosen by row position, not by label, so the order of names must follow switch
 * cases 0 to 7. The results go back to the Activity's onActivityResult under the request codes
 * declared here, and the context must be an Activity because it is cast to one for every launch.
 */
package com.k2b.smartshare.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.EditProfileMapActivity;
import com.k2b.smartshare.activities.PictureMessageActivity;
import com.k2b.smartshare.filechooser.FileChooserActivity;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomShareAdapter extends BaseAdapter {

	private Context context;
	private AlertDialog dialog;
	private LayoutInflater inflator;
	private List<String> names;
	/**
	 * Request codes passed to startActivityForResult; the hosting Activity tells results apart by
	 * these values, e.g. a gallery pick returns with 2 and a map result with 6.
	 */
	private static final int GET_GAL_IMG = 2,GET_CAM_IMG = 3,GET_MAP_INF = 6,GET_PICTURE_INF = 7;

	/**
	 * FILE_SELECT_CODE is used by the audio, video and document choosers alike, so those three
	 * results arrive under the same code 0.
	 */
	private static final int FILE_SELECT_CODE = 0,GET_CONTACT = 9;
	
	private TimeStamptoDateFormat timeStampConvert;
	
	/**
	 * Public and static, and reassigned each time the camera row is tapped; every capture targets
	 * the same img.jpg path in the external storage root, so code outside this adapter can reach
	 * the file that was just written.
	 */
	public static Uri mImageUri = null;
	private PostRequestParameters postRequestParameter;
	/**
	 * Parsed from the stored preference in both constructors; a stored value that is not a whole
	 * number makes Integer.parseInt throw NumberFormatException and the adapter is never built.
	 */
	private int consumerID = 0;
	
	/**
	 * Only read when the location row is tapped; nothing in this class assigns them, so the map
	 * screen receives 0.0,0.0.
	 */
	private double latitude = 0.000, longitude = 0.000;
	private List<Integer> kluebook_list = new ArrayList<Integer>();

	/**
	 * Reads the consumer id from preferences under the key consumerid and keeps the caller's list
	 * itself as the row labels.
	 */
	public CustomShareAdapter(Context context, List<String> word_list,
			AlertDialog d, int id) {
		this.context = context;
		this.names = word_list;
		this.dialog = d;
		this.consumerID = Integer.parseInt(PreferenceManager.getConsumerId(
				context, "consumerid"));
		timeStampConvert = new TimeStamptoDateFormat();
		inflator = LayoutInflater.from(context);
	}

	/**
	 * Does the same as the shorter constructor, but also replaces the empty default kluebook_list
	 * with the list passed in.
	 */
	public CustomShareAdapter(Context context, List<String> word_list,
			AlertDialog d, int id, List<Integer> kluebookfriendlist,
			List<String> otherfriendlist) {
		this.context = context;
		this.names = word_list;
		this.dialog = d;
		this.consumerID = Integer.parseInt(PreferenceManager.getConsumerId(
				context, "consumerid"));
		timeStampConvert = new TimeStamptoDateFormat();
		inflator = LayoutInflater.from(context);
		this.kluebook_list = kluebookfriendlist;

	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewgroup) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and the view argument is overwritten rather than
		// reused.
		view = inflater.inflate(R.layout.template_image_text, viewgroup, false);

		ViewHolder tag = new ViewHolder();
		tag.tv_name = (TextView) view.findViewById(R.id.tv_image_text);
		tag.iv_image = (ImageView) view.findViewById(R.id.iv_image_text);
		tag.ll_click = (LinearLayout) view.findViewById(R.id.ll_click_image_text);
		tag.tv_name.setSingleLine();
		tag.tv_name.setTextColor(Color.BLACK);
		// The position is always below names.size(), because getCount reports that size to the
		// list.
		tag.tv_name.setText(names.get(position));

		// Labels are compared without regard to case, and each check runs on its own; a label that
		// matches none of them keeps the layout's default image. Topic and Sticker both use the
		// emoticon drawable.
		if (names.get(position).equalsIgnoreCase("Picture")) {
			// setBackground only exists from API 16 (JELLY_BEAN), so older devices fall back to
			// the deprecated setBackgroundDrawable; every icon block below repeats this split.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.gallery));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.gallery));
			}
		}

		if (names.get(position).equalsIgnoreCase("Camera")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.camera));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.camera));
			}
		}
		
		if (names.get(position).equalsIgnoreCase("Topic")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.emoticon));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.emoticon));
			}
		}
		if (names.get(position).equalsIgnoreCase("Location")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.map));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.map));
			}
		}
		if (names.get(position).equalsIgnoreCase("Audio")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.headphones));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.headphones));
			}
		}
		if (names.get(position).equalsIgnoreCase("Video")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.video));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.video));
			}
		}
		if (names.get(position).equalsIgnoreCase("Contact")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.contact));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.contact));
			}
		}
		if (names.get(position).equalsIgnoreCase("Document")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.document));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.document));
			}
		}
		if (names.get(position).equalsIgnoreCase("Sticker")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				tag.iv_image.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.emoticon));
			} else {
				tag.iv_image.setBackground(context.getResources().getDrawable(
						R.drawable.emoticon));
			}
		}
		// The listener captures the final position, so each row's click runs the switch case for
		// its own index.
		tag.ll_click.setOnClickListener(new View.OnClickListener() {
			private ProgressBar progress;

			@Override
			public void onClick(View view) {
				// The menu dialog closes first, whichever row is tapped, including positions with
				// no case below.
				dialog.dismiss();

				// The position, not the label, decides the action; for example, row 2 always opens
				// PictureMessageActivity, even if names holds a different word at that index.
				switch (position) {
				case 0:
					// gallery image -------------
				{
					// Asks an app to pick one image from external media; the chosen item's Uri
					// comes back under GET_GAL_IMG.
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					((Activity) context).startActivityForResult(i, GET_GAL_IMG);
					break;
				}
				case 1:
				// camera image --------------
				{
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The assignment inside putExtra stores the Uri before launch. With
					// EXTRA_OUTPUT the camera app writes the full image to that file, so the host
					// reads the picture from mImageUri rather than from the result data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri = Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory()
									+ File.separator + "img.jpg")));
					((Activity) context).startActivityForResult(intent,
							GET_CAM_IMG);

					break;
				}
				case 2: // pictures
				{
					Intent i_pictures = new Intent(context,
							PictureMessageActivity.class);
					((Activity) context).startActivityForResult(i_pictures,
							GET_PICTURE_INF);
					break;
				}
				case 3: // location
				{
					Intent i_map = new Intent(context,
							EditProfileMapActivity.class);
					// Built by string concatenation of the two doubles, e.g. 0.0 and 0.0 give the
					// text 0.0,0.0.
					i_map.putExtra("location", latitude + "," + longitude);
					// place and find are sent as fixed marker strings, each with its own name as
					// the value.
					i_map.putExtra("place", "place");
					i_map.putExtra("find", "find");
					((Activity) context).startActivityForResult(i_map,
							GET_MAP_INF);
					break;
				}
				case 4: // audio file from phone
				{
					// A warning about large uploads is shown first; only OK goes on to the audio
					// chooser, and Cancel leaves nothing launched.
					new AlertDialog.Builder(context)
							.setTitle("Share")
							.setMessage(
									"Please note that uploading very large files may cost you money from your internet service provider and app closes in some phones.")
							.setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											showAudioFileChooser();

										}
									})
							.setNegativeButton(
									android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// do nothing
										}
									}).show();

					break;
				}
				case 5: // video file from phone
				{
					// Same confirmation step as for audio; OK opens the video chooser.
					new AlertDialog.Builder(context)
							.setTitle("Share")
							.setMessage(
											"Please note that uploading very large files may cost you money from your internet service provider and app closes in some phones.")
							.setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											showVideoFileChooser();

										}
									})
							.setNegativeButton(
									android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// do nothing
										}
									}).show();

					break;
				}
				case 6: // contact
				{

					Intent intent_contact = new Intent(
							Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					// The MIME type limits the pick to phone-number entries; the result returns
					// under GET_CONTACT.
					intent_contact
							.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					((Activity) context).startActivityForResult(
							intent_contact, GET_CONTACT);

					break;
				}
				case 7: // document
				{
					// Same confirmation step; OK opens the in-app document chooser.
					new AlertDialog.Builder(context)
							.setTitle("Share")
							.setMessage(
											"Please note that uploading very large files may cost you money from your internet service provider and app closes in some phones.")
							.setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											showFileChooser();

										}
									})
							.setNegativeButton(
									android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// do nothing
										}
									}).show();

					break;
				}

				}

			}

		});

		return view;
	}

	private void showAudioFileChooser() {
		// Requests any audio type through ACTION_GET_CONTENT, wrapped in a system chooser titled
		// for audio.
		Intent intent_upload = new Intent();
		intent_upload.setType("audio/*");
		intent_upload.setAction(Intent.ACTION_GET_CONTENT);

		try {
			((Activity) context).startActivityForResult(
					Intent.createChooser(intent_upload,
							"Select a Audio File to Upload"), FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(context, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showVideoFileChooser() {
		Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
		mediaChooser.setType("video/*");

		try {
			((Activity) context).startActivityForResult(
					Intent.createChooser(mediaChooser,
							"Select a Video File to Upload"), FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(context, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}
	}
	private void showFileChooser() {

		// An explicit intent to the app's own FileChooserActivity, so no external file manager is
		// involved; the catch below covers the case where it cannot be started.
		Intent intent = new Intent(context, FileChooserActivity.class);

		try {
			((Activity) context).startActivityForResult(intent,
					FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(context, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Holds the label, icon and clickable container that getView looks up in each row.
	 */
	public class ViewHolder {
		TextView tv_name;
		ImageView iv_image;
		LinearLayout ll_click;
	}

	private void showAlertBoxMessage(String message_alert) {
		inflator = LayoutInflater.from(context);

		View textDisplay = inflator.inflate(R.layout.textview, null);
		TextView tv_text = (TextView) textDisplay
				.findViewById(R.id.tv_textview);

		tv_text.setText(message_alert);

		new AlertDialog.Builder(context)
				.setView(textDisplay)
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).show();
	}

	@Override
	public int getCount() {
		// One row per label; an empty names list gives an empty menu.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the label string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
