package com.k2b.smartshare.model;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

/**
 * public class GetLocationAddress
 * 
 * Reverse geocoding of a latitude and longitude through the platform's Geocoder, answered in
 * the shape of a geocoding service reply: {"results":[{"formatted_address":"..."}]}. No match,
 * or a failed lookup, gives an empty results array; it never throws and never returns null.
 */
public class GetLocationAddress {

	public static JSONObject getLocationInfo(double lat, double lng) {
		JSONObject location = new JSONObject();
		JSONArray results = new JSONArray();
		try {
			location.put("results", results);
			// The callers pass no Context: the geocoder is given the running application.
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				StringBuilder formatted = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (formatted.length() > 0) {
						formatted.append(", ");
					}
					formatted.append(address.getAddressLine(i));
				}
				if (formatted.length() > 0) {
					results.put(new JSONObject().put("formatted_address", formatted.toString()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// no application or no geocoder: no result
			e.printStackTrace();
		}
		return location;
	}
}
