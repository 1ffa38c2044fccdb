package com.k2b.smartshare;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.location.Address;
import android.location.Geocoder;

/**
 * Stands in for the device's geocoding service behind android.location.Geocoder, as a Robolectric
 * shadow (Robolectric's own answers only on a Geocoder instance the test holds, and its blocking
 * place search waits for a service that never answers). It knows the places a test names: a place
 * search finds those whose address contains the text, a reverse lookup the nearest within 1 km.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static final List<Address> places = new ArrayList<Address>();

    /** Forgets every place. */
    public static void clear() {
        places.clear();
    }

    /** A place the service knows: its address line, country and position. */
    public static void know(String line, String country, double lat, double lng) {
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, line);
        place.setCountryName(country);
        place.setLatitude(lat);
        place.setLongitude(lng);
        places.add(place);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        Address nearest = null;
        double best = 1.0;
        for (Address place : places) {
            double km = 111.2 * Math.hypot(place.getLatitude() - lat,
                    (place.getLongitude() - lng) * Math.cos(Math.toRadians(lat)));
            if (km <= best) {
                best = km;
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<Address>();
        if (nearest != null && maxResults > 0) {
            found.add(nearest);
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        for (Address place : places) {
            String text = place.getAddressLine(0) + ", " + place.getCountryName();
            if (found.size() < maxResults && text.toLowerCase().contains(name.trim().toLowerCase())) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocationName(name, maxResults));
    }
}
