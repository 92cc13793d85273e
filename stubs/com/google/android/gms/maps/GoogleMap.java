// Stand-in for the Google Maps SDK's GoogleMap (the real SDK can't be used here): keeps its markers and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public CameraUpdate camera;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions o) {
        Marker marker = new Marker(o.getPosition(), o.getTitle());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // The update is only stored; the real map moves its view and throws if it is not yet laid
        // out.
        camera = update;
    }
}
