/*
 * Shows the details of one calendar event passed in through the launching intent. onCreate
 * inflates the layout and resolves the views in init, which also tints the header from a saved
 * colour preference. getIntentdata then fills the name, date, image and details, and can make the
 * details open a web page. The order matters: getIntentdata writes into views that init looks up.
 * The back area and the home menu item both finish the activity.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;

public class CalendarEventActivity extends Activity {

	private TextView tv_calendar_date;
	private TextView tv_calendar_name;
	private TextView tv_calendar_details;
	private ImageView iv_calendar_event;
	private LinearLayout ll_event_header;  
	private String eventDetails = null;
	private String eventName = null;
	private String eventDate = null;
	private TimeStamptoDateFormat timeStampConvert = new TimeStamptoDateFormat();
	private String picture = null;
	private String pictureThumbnail = null;
	private String website = null;
	private String public_event_color_pref;
	private LinearLayout ll_calendar_event_back;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar_event);
		context = this;
		init();
		getIntentdata();
		 // Locks the screen to portrait after the content is set. The date and image are already
		 // bound, so no state depends on rotation.
		 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Returns false and shows a short toast when there is no connection; callers proceed only on
	 * true.
	 */
	private boolean checkForTheInternet() {
		boolean	connectivity = NetworkConnection.isConnected(context);
		if (!connectivity) {
			Toast.makeText(
					context,
					"No Internet Connectivity", Toast.LENGTH_SHORT)
					.show();
			return false;		
		}
		return true;	   
	}	

	/**
	 * method for initialisation
	 */
	private void init() {
		tv_calendar_date = (TextView) findViewById(R.id.tv_calendar_event_date);
		tv_calendar_name = (TextView) findViewById(R.id.tv_calendar_event_name);
		tv_calendar_details = (TextView) findViewById(R.id.tv_calendar_event_details);
		iv_calendar_event = (ImageView) findViewById(R.id.iv_calendar_event);
		
		ll_event_header = (LinearLayout) findViewById(R.id.ll_calendar_event_header);
		ll_calendar_event_back = (LinearLayout) findViewById(R.id.ll_calendar_event_back);
		
		// Each recognised name, compared without regard to case, maps to one colour resource. A
		// null or unrecognised value leaves the header with its layout default.
		public_event_color_pref = PreferenceManager.getPublicEventColor(context,
				"publicEventColor");
		
		if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("ruby"))
		{
			int ruby_color = context.getResources().getColor(R.color.ruby);
			ll_event_header.setBackgroundColor(ruby_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("coolgrey"))
		{
			int coolgrey_color = context.getResources().getColor(R.color.cool_grey);
			ll_event_header.setBackgroundColor(coolgrey_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("black"))
		{
			int black_color = context.getResources().getColor(R.color.black);
			ll_event_header.setBackgroundColor(black_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("android_green"))
		{
			int green_color = context.getResources().getColor(R.color.android_green);
			ll_event_header.setBackgroundColor(green_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("android_blue"))
		{
			int blue_color = context.getResources().getColor(R.color.android_blue);
			ll_event_header.setBackgroundColor(blue_color);
		}else if(public_event_color_pref != null&& public_event_color_pref.equalsIgnoreCase("android_light_green"))
		{
			int light_green_color = context.getResources().getColor(R.color.android_light_green);
			ll_event_header.setBackgroundColor(light_green_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("emerald"))
		{
			int emerald_color = context.getResources().getColor(R.color.emerald);
			ll_event_header.setBackgroundColor(emerald_color);
		}else if(public_event_color_pref != null && public_event_color_pref.equalsIgnoreCase("cadet"))
		{
			int cadet_color = context.getResources().getColor(R.color.cadet);
			ll_event_header.setBackgroundColor(cadet_color);
		}
		
		
	}

	/**
	 * method for getting data from the intent
	 */
	private void getIntentdata() {
		// The intent must carry extras, or getExtras() returns null. Any individual key may be
		// missing and then reads as null, which the checks below handle.
		eventName = getIntent().getExtras().getString("eventName");
		eventDate = getIntent().getExtras().getString("eventDate");
		eventDetails = getIntent().getExtras().getString("eventDetails");
		picture = getIntent().getExtras().getString("picture");
		pictureThumbnail = getIntent().getExtras().getString(
				"pictureThumbnail");
		website = getIntent().getExtras().getString("website");

		if (eventName != null && eventName.isEmpty() == false) {
			tv_calendar_name.setText(eventName);
		}
		// Day name, day, month and year come from separate TimeStamptoDateFormat calls on the same
		// raw string and are joined with single spaces.
		if (eventDate != null) {
			String eventDay = timeStampConvert.getDay(eventDate);
			String eventYear = timeStampConvert.getYear(eventDate);
			String eventMonth = timeStampConvert.getMonth(eventDate);
			String eventDayname = timeStampConvert
					.getNameOfDay(eventDate);

			tv_calendar_date.setText(eventDayname + " " + eventDay + " "
							+ eventMonth + " " + eventYear);
		}
		// A literal "NULL" string is treated like no picture. In that case the header drawable is
		// used as the image background.
		if ((picture != null) && (picture.isEmpty() == false) && !picture.equalsIgnoreCase("NULL")) {
			ImageLoader imageload = new ImageLoader(context);
			imageload.DisplayImage(picture, iv_calendar_event);
		} else {
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT < 16) {
				iv_calendar_event.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.main_menu_header_bg));
			} else {
				iv_calendar_event.setBackground(getResources().getDrawable(
						R.drawable.main_menu_header_bg));
			}	
		}
		// The click listener is attached only when the website is usable. Connectivity is checked
		// on each tap, not once at setup.
		if ((website != null) && (website.isEmpty() == false)  && !website.equalsIgnoreCase("NULL")) {
			tv_calendar_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkForTheInternet())
					{
					Intent intent_webview = new Intent(context,
							SmartWebViewActivity.class);
			 
					intent_webview.putExtra("url", website);
					((Activity) context).startActivityForResult(
							intent_webview, 1);
					}
				}
			});
		}
		// The " (Know More..)" suffix appears only under the same website test that attaches the
		// click listener, so the hint shows only when a link exists. Without details no text is
		// set, even if the link is attached.
		if ((eventDetails != null) && (eventDetails.isEmpty() == false) && (website != null) && (website.isEmpty() == false)  && !website.equalsIgnoreCase("NULL")) {
			tv_calendar_details.setText(eventDetails + " (Know More..)");
		}  else if ((eventDetails != null) && (eventDetails.isEmpty() == false)) {
			tv_calendar_details.setText(eventDetails);
		}
		
		ll_calendar_event_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 
		switch (item.getItemId()) {
		case android.R.id.home:			
			finish();
			break;
		default:
			break;
		}
		// Returns true for every item, so any selection counts as handled and only home closes the
		// screen.
		return true;
	}
}
