// Stand-in for Google Maps' Marker: a placed marker's title and position; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Consumer<Marker> onRemove;

    /** Made by GoogleMap.addMarker, which passes what remove() must do. */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
