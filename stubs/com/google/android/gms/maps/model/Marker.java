// Stand-in for Google Maps' Marker (map renderer, not rebuilt here). showInfoWindow asks the map
// that added it to show the info window adapter's view.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final Consumer<Marker> infoWindowShower;

    public Marker(LatLng position, Consumer<Marker> infoWindowShower) {
        this.position = position;
        this.infoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
