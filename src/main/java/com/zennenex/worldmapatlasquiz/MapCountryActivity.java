/*
 * Shows one country on a map. onCreate reads latitude, longitude, name and continent from the
 * launching intent's string extras and requests the map asynchronously. onMapReady then places a
 * marker with a custom info window and runs a short camera sequence. Tapping the info window opens
 * a Wikipedia page in WebviewActivity when the device is online.
 */
package com.zennenex.worldmapatlasquiz;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapCountryActivity extends AppCompatActivity implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    /**
     * nameView and continentView are reassigned each time the info window adapter inflates its
     * layout.
     */
    Double latitude; Double longitude;TextView nameView, continentView;
    private GoogleMap googleMap;
    String countryName, continentName;
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try { ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo info =
                    manager.getActiveNetworkInfo(); isAvailable = (info != null && info.isAvailable() && info.isConnected());
        } catch (Exception e) { Log.e("Connectivity Exception", e.getMessage());}
        return isAvailable;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapcountry);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The extras are read as strings and parsed with Double.valueOf, so "20.59" becomes 20.59.
        // A missing extra throws NullPointerException and a non-numeric one throws
        // NumberFormatException. The keys, including "longti" and "cotinent", must match the
        // sender's spelling exactly.
        latitude = Double.valueOf(getIntent().getStringExtra("lati"));
        longitude = Double.valueOf(getIntent().getStringExtra("longti"));
        countryName = getIntent().getStringExtra("name");
        continentName = getIntent().getStringExtra("cotinent");
    }

    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        LatLng latLng = new LatLng(latitude, longitude);

        // Returning null from getInfoWindow keeps the default window frame and places
        // getInfoContents inside it. Each call inflates a new layout filled from the stored name
        // and continent.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoContents(Marker marker) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View v = inflater.inflate(R.layout.marker_text_lay, null);

                nameView = v.findViewById(R.id.firstcontent);
                continentView = v.findViewById(R.id.secondcontent);
                nameView.setText(countryName);
                continentView.setText(continentName);
                return v;
            }
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });

        // For zooming in on the map to our defined location.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,1));
        // Animate to zoom level 3
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(3.0f), 500, null);
        // The camera first jumps to the point at zoom 1, then zoom changes are animated. The
        // moveCamera call below recentres on the marker.
        googleMap.animateCamera(CameraUpdateFactory.zoomIn());

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng));
        // The info window opens at once, without the user tapping the marker.
        marker.showInfoWindow();

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // Three seconds later, the camera animates to a 30-degree tilt at zoom 3 centred on the
        // marker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Create a CameraPosition object
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                        .tilt(30).zoom(3).build();

                // Animate the map to the CameraPosition object
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }, 3000);
        
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The country name is appended to the URL as given, so "India" yields
                // .../wiki/India. A missing activity is caught and ignored.
                final String link = "https://en.m.wikipedia.org/wiki/"+countryName;
                if (isNetworkAvailable()) {
                    try {
                        Intent i = new Intent(MapCountryActivity.this, WebviewActivity.class);
                        i.putExtra("url", link);
                        i.putExtra("name", countryName);
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.getMessage();
                    }
                } else {
                    Toast.makeText(MapCountryActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
