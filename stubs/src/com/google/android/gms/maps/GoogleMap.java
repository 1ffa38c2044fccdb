/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment). It draws nothing; it keeps the
 * markers and the camera (target and zoom), and turns touches on the map's view into the
 * listener calls: a tap -> onMapClick, a long press -> onMapLongClick, or, on a draggable marker,
 * a drag (start, drag, end). Screen points map to coordinates around the camera target at
 * 360 / (256 * 2^zoom) degrees per pixel.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap implements View.OnTouchListener {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private static final int MARKER_TOUCH_PIXELS = 40;

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private Marker dragged;
    private LatLng downPoint;

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The camera jumps to the new target at once, with no animation, unlike the real map.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    /**
     * Latitude changes linearly with screen y here, unlike the real map's Mercator projection.
     */
    private LatLng toLatLng(View view, float x, float y) {
        double perPixel = degreesPerPixel();
        return new LatLng(cameraTarget.latitude - (y - view.getHeight() / 2f) * perPixel,
                cameraTarget.longitude + (x - view.getWidth() / 2f) * perPixel);
    }

    private Marker draggableMarkerAt(LatLng point) {
        double reach = MARKER_TOUCH_PIXELS * degreesPerPixel();
        for (Marker marker : markers) {
            if (marker.isDraggable() && Math.abs(marker.getPosition().latitude - point.latitude) <= reach
                    && Math.abs(marker.getPosition().longitude - point.longitude) <= reach) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Dragging on the empty map never pans the camera, unlike the real map, and a tap on a marker
     * goes to onMapClick like a tap anywhere else.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LatLng point = toLatLng(view, event.getX(), event.getY());
        boolean longPress = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downPoint = point;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (dragged == null && longPress && onMarkerDragListener != null) {
                dragged = draggableMarkerAt(downPoint);
                if (dragged != null) {
                    onMarkerDragListener.onMarkerDragStart(dragged);
                }
            }
            if (dragged != null) {
                dragged.setPosition(point);
                onMarkerDragListener.onMarkerDrag(dragged);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragged != null) {
                dragged.setPosition(point);
                onMarkerDragListener.onMarkerDragEnd(dragged);
                dragged = null;
            } else if (longPress) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(point);
                }
            } else if (onMapClickListener != null) {
                onMapClickListener.onMapClick(point);
            }
            return true;
        default:
            return true;
        }
    }
}
