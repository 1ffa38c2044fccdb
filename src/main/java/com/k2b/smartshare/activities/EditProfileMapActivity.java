/*
 * Lets the user pick a point on a Google map and returns it to the caller as a "lat,lng" string in
 * the "place" extra, with action "ok" and RESULT_OK. Intent extras shape the screen: "find" shows
 * a place search box, "location" seeds a green marker or centres on the device, and
 * "recentContactsMap" only changes the menu label. A tap, the end of a marker drag or a geocoded
 * search result writes the shared updated_Latitude/updated_Longitude pair, and the menu item and
 * back button read it. The map is fetched lazily by setUpMapIfNeeded from both onCreate and
 * onResume.
 */
package com.k2b.smartshare.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.PlacesAutoCompleteAdapter;
import com.k2b.smartshare.utils.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Of the listener methods, only onMapClick, onMarkerDragEnd and onItemClick do anything; the
 * click, long-click, drag and drag-start callbacks are empty.
 */
public class EditProfileMapActivity extends AppCompatActivity implements GoogleMap.OnMapClickListener,
	GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, View.OnClickListener, AdapterView.OnItemClickListener{

	GoogleMap googleMap;
	double latitude;
	double longitude;
	private double latitude_point;
	private double longitude_point;
	/**
	 * Point for the green seed marker from the "location" extra; the latest geocoded address also
	 * overwrites it.
	 */
	private LatLng LOCATION_POINT;
	/**
	 * Most recently added marker; its position is copied into the selection fields.
	 */
	private Marker m1;
	private RelativeLayout rl_find_location;
	private LocationManager locationManager;
	private String bestProvider = null;
	private Context context;
	private GPSTracker gps;
    /**
     * Stays null until the fragment's map is available; the listeners, markers and camera moves
     * all go through it.
     */
    private GoogleMap mMap;
	private AlertDialog showConfirmDialog;
	/**
	 * A non-empty value only switches the menu label from SELECT to SEARCH.
	 */
	private String recentContactsMap;
	/**
	 * Both values at 0.0 mean no selection yet. A tap, a marker drag or a search result sets
	 * them, and the menu and back handlers read them.
	 */
	private double updated_Latitude = 0.0, updated_Longitude = 0.0;
	AutoCompleteTextView autoCompView;
	
	final int PLACES = 0;
	final int PLACES_DETAILS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the adapter and both dialogs are built from it.
		context = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		/*setting the custom actionbar */
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.img_transparent_pixel);
		getSupportActionBar().setCustomView(R.layout.header);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.location_select_header_background)));
		((TextView) findViewById(R.id.tv_title_header)).setText("Location");
		setContentView(R.layout.map_edit_profile);
		// The extra's presence alone, whatever its value, enables search and hides the find
		// button; without it the whole find section is hidden.
		if (getIntent().hasExtra("find")) {
			Button btn_find = (Button) findViewById(R.id.btn_find);
			btn_find.setVisibility(View.GONE);
			autoCompView = (AutoCompleteTextView) findViewById(R.id.et_location);

	        autoCompView.setAdapter(new PlacesAutoCompleteAdapter(context, R.layout.map_auto_complete_list));
			autoCompView.setOnItemClickListener(this);
		}
		else{
			rl_find_location = (RelativeLayout) findViewById(R.id.rl_find_location);
			rl_find_location.setVisibility(View.GONE);
		}
		recentContactsMap = getIntent().getStringExtra("recentContactsMap");
		// Must run before showIntentLocationData, which draws on mMap; if the map is not ready
		// yet, the seed marker is silently skipped.
		setUpMapIfNeeded();
		if (getIntent().hasExtra("location")) {
			showIntentLocationData();
		}

		/*Hint dialog on how to use the map*/
		View alertDialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

		// Hint dialog with only an OK button, shown every time the activity is created.
		showConfirmDialog = new AlertDialog.Builder(context).create();
		Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_alert_ok);
		Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_alert_cancel);
		btn_cancel.setVisibility(View.GONE);
		LinearLayout ll_alert_status_header = (LinearLayout) alertDialogView.findViewById(R.id.ll_alert_status_header);
		TextView tv_alert_status = (TextView) alertDialogView.findViewById(R.id.tv_alert_status);
		btn_ok.setText("Sure");
		tv_alert_status.setText("Pinch and zoom to adjust the map and tap to select");
		ll_alert_status_header.setVisibility(View.GONE);
		showConfirmDialog.setView(alertDialogView);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.show();
		
		// The returned flag is ignored; the request only prompts the user.
		mapPermissionGranted();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Expects "lat,lng". A missing second token throws NoSuchElementException, and non-numeric
	 * text throws NumberFormatException. A location shown here does not count as a selection until
	 * the user taps, drags the marker or picks a search result.
	 */
	private void showIntentLocationData() {
		String loc = getIntent().getStringExtra("location");		
		if (loc != null && !loc.isEmpty()){
			StringTokenizer tokens = new StringTokenizer(loc, ",");
			latitude_point = Double.parseDouble(tokens.nextToken());
			longitude_point = Double.parseDouble(tokens.nextToken());	
			// A zero on either axis, for example "0,77.5", is treated as no location and the
			// camera centres on the device instead.
			if(latitude_point!=0 && longitude_point!=0){
			    LOCATION_POINT = new LatLng(latitude_point, longitude_point);    
			    addAvailableLocationToMap();				
            }
			else{
				focusCurrentLocation();
			}
		}
	}

	 
	/*custom methods*/
    private void addAvailableLocationToMap()
    {
    	// Without a map nothing is drawn, though LOCATION_POINT stays set.
    	if (mMap == null)
    		return;
    	// Clears earlier markers so only the green seed marker shows; green sets it apart from the
    	// red markers that mark a selection.
    	mMap.clear();
		m1 = mMap.addMarker(new MarkerOptions().position(LOCATION_POINT).draggable(true).icon(BitmapDescriptorFactory.defaultMarker(
	            BitmapDescriptorFactory.HUE_GREEN)));
		/*Moving Camera to place Position*/
		if (mMap != null)
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LOCATION_POINT, 15f));	
    	
    }
     
    @Override
	protected void onResume() {
		super.onResume();
		// Retries setup when the map was not yet available during onCreate.
		setUpMapIfNeeded();
	}
     
    /**
     * Sets up the map if it has not already been instantiated.
     * Called from both {@link #onCreate(Bundle)} and {@link #onResume()}.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the
        // map.

        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
            	// Listeners are attached only once the map exists, so taps before that select
            	// nothing.
            	mMap.setOnMapClickListener(this); 
            	mMap.setOnMapLongClickListener(this);
            	mMap.setOnMarkerDragListener(this);
            }

        }
    }
	
	private void focusCurrentLocation(){
		Criteria criteria = new Criteria();
		// Passing true returns only enabled providers; null means none is on, which leads to the
		// GPS settings prompt below.
		bestProvider = locationManager.getBestProvider(criteria, true);
		if (bestProvider != null) {
			// Null when the provider has no fix yet, or before the location permission, which
			// mapPermissionGranted asks for after this, is given. The camera then falls back to a
			// fixed wide view at zoom 4.
			Location location = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED ? locationManager.getLastKnownLocation(bestProvider) : null;
			if (location != null) {
				if (mMap != null)
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(location.getLatitude(), location.getLongitude()), 15f));
			} else {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch your location. plz mark your location in map ", Toast.LENGTH_LONG).show();
				if (mMap != null)
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.7679, 78.8718), 4f));
			}
		} else {
			Toast.makeText(getApplicationContext(), "Unable to fetch your location. Please switch on GPS settings ",
					Toast.LENGTH_LONG).show();
			/* displays GPS Error dialog to enable GPS settings */
			gps = new GPSTracker(this);
			gps.showSettingsAlert();
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Each tap replaces any marker and becomes the selection.
		addMarkersToMap(point);
	}

	/* custom methods */
	private void addMarkersToMap(LatLng point) {

		// Also removes the green seed marker.
		mMap.clear();
		m1 = mMap.addMarker(new MarkerOptions().position(point).title("Location Selected")
				.snippet("").draggable(true)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		updated_Latitude = m1.getPosition().latitude;
		updated_Longitude = m1.getPosition().longitude;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onMapLongClick(LatLng point) {

	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Dragging is the only way the green seed marker becomes a selection, since drawing it
		// sets nothing.
		updated_Latitude = marker.getPosition().latitude;
		updated_Longitude = marker.getPosition().longitude;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (recentContactsMap != null && !recentContactsMap.isEmpty()) {
			menu.add(1, 1, 1, "SEARCH").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else
			menu.add(1, 1, 1, "SELECT").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Id 1 is the single item added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			// With no selection, the result is cancelled and its action echoes the caller's
			// "place" extra, which may be null.
			if (updated_Latitude == 0 && updated_Longitude == 0) {
				Intent i = getIntent();
				setResult(RESULT_CANCELED, new Intent().setAction(i.getStringExtra("place")));
			} else {
				String sLatitude = Double.toString(updated_Latitude);
				String sLongitude = Double.toString(updated_Longitude);
				Intent i = new Intent();
				// A tap at 12.97, 77.59 yields "12.97,77.59"; Double.toString switches to exponent
				// form for very small magnitudes, such as "1.0E-4".
				i.putExtra("place", sLatitude + "," + sLongitude);
				setResult(RESULT_OK, i.setAction("ok"));
			}
			finish();
			break;
		// Finishing without setResult leaves the default RESULT_CANCELED with no data.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		if (updated_Latitude == 0 && updated_Longitude == 0) {
			Intent i = getIntent();
			setResult(RESULT_CANCELED, new Intent().setAction(i.getStringExtra("place")));
			finish();
		} else {
			// With a selection, back asks for confirmation: OK returns the same result as the menu
			// item, Cancel returns a cancelled result. The field now points to this dialog instead
			// of the hint.
			View alertDialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

			showConfirmDialog = new AlertDialog.Builder(context).create();
			Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_alert_ok);
			Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_alert_cancel);
			LinearLayout ll_alert_status_header = (LinearLayout) alertDialogView.findViewById(R.id.ll_alert_status_header);
			TextView tv_alert_status = (TextView) alertDialogView.findViewById(R.id.tv_alert_status);
			tv_alert_status.setText("Do you want to select the location?");
			ll_alert_status_header.setVisibility(View.GONE);
			showConfirmDialog.setView(alertDialogView);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = getIntent();
					setResult(RESULT_CANCELED, new Intent().setAction(i.getStringExtra("place")));
					finish();
					showConfirmDialog.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String sLatitude = Double.toString(updated_Latitude);
						String sLongitude = Double.toString(updated_Longitude);
						Intent i = new Intent();
						i.putExtra("place", sLatitude + "," + sLongitude);
						setResult(RESULT_OK, i.setAction("ok"));
						finish();
					} catch (Exception e) {

					}
					showConfirmDialog.dismiss();
				}
			});
			showConfirmDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Assumes the adapter's items are place-name Strings.
		String str = (String) adapterView.getItemAtPosition(position);
		if (str != null && !str.equals("")) {
			// Geocoding runs off the UI thread; the marker and selection are set in onPostExecute.
			new GeocoderTask().execute(str);
		}
	}
	
	// An AsyncTask class for geocoding the selected place name
	private class GeocoderTask extends AsyncTask<String, Void, List<Address>>{

		/**
		 * Uses only the first name and asks for at most one match; an IOException, for example
		 * with no network, yields null.
		 */
		@Override
		protected List<Address> doInBackground(String... locationName) {
			// Creating an instance of Geocoder class
			Geocoder geocoder = new Geocoder(getBaseContext());
			List<Address> addresses = null;

			try {
				// Getting at most one Address that matches the input
				// text
				addresses = geocoder.getFromLocationName(locationName[0], 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return addresses;
		}
		
		@Override
		protected void onPostExecute(List<Address> addresses) {

			// A failed search clears any earlier selection, and the clear below removes its marker
			// too.
			if(addresses==null || addresses.size()==0){
				Toast.makeText(getBaseContext(), "No Location found", Toast.LENGTH_SHORT).show();
				updated_Latitude = 0.0;
				updated_Longitude = 0.0;
			}
			
			// Clears all the existing markers on the map
			mMap.clear();
			
			// Adding Markers on Google Map for each matching address
			
			if (addresses != null) {
				// Runs at most once, because doInBackground asks for a single result.
				for (int i = 0; i < addresses.size(); i++) {
					// Creating an instance of Address class
					Address address = addresses.get(i);
					address.getAddressLine(0);

					LOCATION_POINT = new LatLng(address.getLatitude(),address.getLongitude());
					// The first address line is used only when getMaxAddressLineIndex() is 0 or
					// more, otherwise an empty part. The country name is always appended.
					String addressText1 = String.format("%s, %s", address.getMaxAddressLineIndex()>= 0 ? address.getAddressLine(0) : "", address.getCountryName());
					m1 = mMap.addMarker(new MarkerOptions().position(LOCATION_POINT).title(addressText1).
							snippet("").draggable(true)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
					// The found address becomes the selection at once, without a tap.
					updated_Latitude = m1.getPosition().latitude;
					updated_Longitude = m1.getPosition().longitude;
					// Moves the camera without changing the zoom.
					if (mMap != null)
						mMap.animateCamera(CameraUpdateFactory.newLatLng(LOCATION_POINT));
				}
			}
		}
	}
	
	/**
	 * Returns true below API 23, where permissions are granted at install, or when coarse location
	 * is already granted; otherwise it requests it with code 1 and returns false.
	 */
	public boolean mapPermissionGranted() {
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                granted = false;
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        return granted;
    }

}
