// Stand-in for Google Maps' SupportMapFragment (map renderer on Play services, not rebuilt here).
// It draws no tiles: its view is an empty frame that holds the info window of a shown marker.
// getMapAsync hands a GoogleMap to the callback on the main thread, after the caller returns.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private FrameLayout frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The <fragment> tag's id goes to this root view, so the info window lives in a child.
        FrameLayout root = new FrameLayout(inflater.getContext());
        frame = new FrameLayout(inflater.getContext());
        root.addView(frame);
        return root;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(frame)));
    }
}
