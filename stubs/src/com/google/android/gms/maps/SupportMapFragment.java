/*
 * Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps), which needs Google
 * Play services on a device; the served play-services-maps has no getMap(). A map that draws
 * nothing: its view is a plain area whose taps, long presses and marker drags reach the listeners
 * the app sets on the GoogleMap, which remembers markers and camera.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFD8E8D0);
        view.setOnTouchListener(map);
        return view;
    }
}
