// Stand-in for Google Maps' GoogleMap: keeps its markers and shows each as a tappable label in the MapView.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final LinearLayout labels;
    private final Map<Marker, TextView> markers = new LinkedHashMap<>();
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        labels = new LinearLayout(view.getContext());
        labels.setOrientation(LinearLayout.VERTICAL);
        view.addView(labels);
    }

    public void setMapType(int type) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    /** Adds the marker and a label with its title; a tap on the label calls the marker click listener. */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, this::removeMarker);
        TextView label = new TextView(labels.getContext());
        label.setText(options.getTitle());
        label.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        labels.addView(label);
        markers.put(marker, label);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void removeMarker(Marker marker) {
        TextView label = markers.remove(marker);
        if (label != null) {
            labels.removeView(label);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
