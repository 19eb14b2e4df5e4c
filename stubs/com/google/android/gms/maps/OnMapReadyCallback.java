// Stand-in for Google Maps' OnMapReadyCallback (map renderer on Play services, not rebuilt here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
