/*
 * Stand-in for Google Maps' Marker (see com.google.android.gms.maps.SupportMapFragment).
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the real class, built publicly from options; draggability stays fixed.
 */
public final class Marker {

    private LatLng position;
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
