/*
 * Turns coordinates into a readable address, either through the platform Geocoder or from the JSON
 * returned by GetLocationAddress.getLocationInfo. The Geocoder path keeps its result list,
 * geocoder and country in static fields that each call overwrites.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.k2b.smartshare.model.GetLocationAddress;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GetLocationByLatLong {
    private static List<Address> addresses;
    private static Geocoder geocoder;
    /**
     * Holds the country from the last successful lookup; a later call that finds no result leaves
     * it as it was.
     */
    private static String loc_country = null;

    public static String getAddress(Context context , double latitude, double longitude){
       geocoder = new Geocoder(context, Locale.getDefault());
       String loc_address = null;
        try {
            // Asks for at most one result; getAddress returns null when there is none or when the
            // lookup throws IOException.
            addresses = geocoder.getFromLocation(latitude,longitude, 1);

            if(addresses !=null && !addresses.isEmpty()){
                loc_address = addresses.get(0).getAddressLine(0);
                String loc_city=addresses.get(0).getLocality();
                loc_country=addresses.get(0).getCountryName();
                // City and country are appended only to a non-null first address line, each only
                // when non-empty and joined by " , ": lines A, B and C give "A , B , C".
                if(loc_address !=null){
                    if (loc_city !=null){
                        if(loc_city.length() > 0){
                            loc_address =loc_address +" , "+ loc_city;
                        }
                    }
                    if (loc_country !=null){
                       if(loc_country.length() > 0){
                            loc_address = loc_address +" , "+ loc_country;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
      return loc_address;
    }

    // Reads the formatted address of the first result in the location JSON
    public static String GetLocationByJSON(Context context , double lat, double longit){
        // Stays empty when the results array is empty or a key is missing, since those cases throw
        // JSONException and it is swallowed.
        String location_string= "";
        try{
            JSONObject addrs = GetLocationAddress.getLocationInfo(lat,longit);
            JSONArray jarray = addrs.getJSONArray("results");
            JSONObject address_obj = jarray.getJSONObject(0);
            location_string = address_obj.getString("formatted_address");
            if(location_string == null){
                location_string ="";
            }

        }catch(JSONException e){

        }
       return location_string;
    }
}
