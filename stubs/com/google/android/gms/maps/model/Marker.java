// Stand-in for the Google Maps SDK's Marker (the real SDK can't be used here): a marker's position, title and icon.
package com.google.android.gms.maps.model;

public class Marker {
    public LatLng position;
    public String title;
    public BitmapDescriptor icon;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
