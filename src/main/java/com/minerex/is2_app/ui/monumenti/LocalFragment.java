/*
 * Shows a map of six fixed landmark markers and tells the user where they are. onViewCreated
 * requests fine-location permission, starts the MapView and wires a button that reads the last
 * known location. onMapReady runs once the map has loaded: it stores the map, places the camera
 * and adds the markers, each opening its own dialog when clicked. The position handler needs the
 * map stored by onMapReady. It calls getCityName before building its text, because the static
 * address and city that getCityName fills are read by the Candida check and by setString.
 */
package com.minerex.is2_app.ui.monumenti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.minerex.is2_app.R;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LocalFragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap google_map;
    private MapView mapView;
    private TextView GPS_position;
    /**
     * The green position marker. It is kept so the previous one can be removed before a new one is
     * added, which leaves at most one on the map.
     */
    private Marker marker_current;
    private Location currentLocation;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Static, so shared by all instances. getCityName is the only writer and setString the reader.
     * city is only set together with address from the same lookup, so when city equals "Candida",
     * address is non-null for setString.
     */
    private static Address address;
    private static String city;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requested up front. The position click handler checks the permission again on each click
        // and returns without doing anything while it is not granted.
        requestPermission();

        mapView = view.findViewById(R.id.mapView);
        ImageView getPosition = view.findViewById(R.id.getPosition);
        GPS_position = view.findViewById(R.id.address);

        if (mapView != null) {
            // The MapView is driven by hand: onCreate and onResume run before getMapAsync, which
            // later calls onMapReady on this fragment. Passing a null bundle restores no saved map
            // state.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext());
        getPosition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // getLastLocation can return null, for example when no fix is cached yet, and the
                // map may not have arrived yet. Either case is skipped, leaving the map and text
                // unchanged.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    public void onSuccess(Location location) {
                        if (location != null && google_map != null) {
                            currentLocation = location;
                            LatLng mCurrentPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            // Zoom 16 is one step closer than the initial zoom of 15 set in
                            // onMapReady.
                            google_map.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentPosition, 16.0f));
                            getCityName(mCurrentPosition);
                            String text;
                            // Inside Candida the message names the street through setString;
                            // anywhere else it gives a straight-line distance to a fixed point,
                            // after the town's name when the geocoder gave one.
                            if ("Candida".equals(city)) {
                                text = setString();
                            } else {
                                // calculateDistance returns whole kilometres as text, with the
                                // fraction cut off.
                                String distance = calculateDistance(currentLocation);
                                text = (city != null ? getString(R.string.ora_sei) + city + getString(R.string.a_circa) : "")
                                        + distance + getString(R.string.linea_aria) + "\n" + getString(R.string.vieni_presto);
                            }
                            GPS_position.setText(text);
                            // On the first successful click there is no previous marker yet, so
                            // nothing is removed.
                            if (marker_current != null) {
                                marker_current.remove();
                            }
                            marker_current = google_map.addMarker(new MarkerOptions().position(mCurrentPosition)
                                    .title(getString(R.string.sei_qui))
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                        }
                    }
                });
            }
        });
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed with the view that holds it.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void onMapReady(GoogleMap googleMap) {
        // The camera target is the same point as marker2. It is shown north-up (bearing 0) and
        // tilted 30 degrees.
        LatLng montella = new LatLng(40.943427, 14.874113);
        MapsInitializer.initialize(requireContext());
        google_map = googleMap;
        google_map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(montella).zoom(15.0f).bearing(0.0f).tilt(30.0f).build();
        google_map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The markers are kept as locals so the click listener below can match a clicked marker
        // against each one. Each marker pairs with one dialog layout.
        Marker marker1 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.942277, 14.875022))
                .title(getString(R.string.chiesa_madre)));

        Marker marker2 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.943427, 14.874113))
                .title(getString(R.string.monastero_agostino)));

        Marker marker3 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.940065, 14.870992))
                .title(getString(R.string.chiesa_montevergine)));

        Marker marker4 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.942567, 14.875959))
                .title(getString(R.string.castello_filangieri)));

        Marker marker5 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.940883, 14.871664))
                .title(getString(R.string.palazzo_filangieri)));

        Marker marker6 = google_map.addMarker(new MarkerOptions()
                .position(new LatLng(40.945861, 14.871530))
                .title(getString(R.string.casina_filangieri)));

        // A new dialog builder is made on every click. The clicked marker is compared with equals
        // against all six markers, and only the matching block inflates its layout and shows a
        // dialog with a close button. The green position marker matches none of them, so clicking
        // it opens no dialog.
        google_map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                AlertDialog.Builder dialog_builder = new AlertDialog.Builder(getContext());

                if (marker.equals(marker1)) {
                    View chiesa_madre_view = LayoutInflater.from(getContext()).inflate(R.layout.chiesa_madre, null);
                    dialog_builder.setView(chiesa_madre_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog chiesa_madre_dialog = dialog_builder.create();
                    chiesa_madre_dialog.show();
                }
                if (marker.equals(marker2)) {
                    View chiesa_sant_agostino_view = LayoutInflater.from(getContext()).inflate(R.layout.monastero_agostino, null);
                    dialog_builder.setView(chiesa_sant_agostino_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog chiesa_sant_agostino_dialog = dialog_builder.create();
                    chiesa_sant_agostino_dialog.show();
                }

                if (marker.equals(marker3)) {
                    View chiesa_montevergine_view = LayoutInflater.from(getContext()).inflate(R.layout.chiesa_montevergine, null);
                    dialog_builder.setView(chiesa_montevergine_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog chiesa_montevergine_dialog = dialog_builder.create();
                    chiesa_montevergine_dialog.show();
                }

                if (marker.equals(marker4)) {
                    View castello_fil_view = LayoutInflater.from(getContext()).inflate(R.layout.castello_filangieri, null);
                    dialog_builder.setView(castello_fil_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog castello_fil_dialog = dialog_builder.create();
                    castello_fil_dialog.show();
                }

                if (marker.equals(marker5)) {
                    View palazzo_fil_view = LayoutInflater.from(getContext()).inflate(R.layout.palazzo_filangieri, null);
                    dialog_builder.setView(palazzo_fil_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog palazzo_fil_dialog = dialog_builder.create();
                    palazzo_fil_dialog.show();
                }

                if (marker.equals(marker6)) {
                    View casina_fil_view = LayoutInflater.from(getContext()).inflate(R.layout.casina_filangieri, null);
                    dialog_builder.setView(casina_fil_view);
                    dialog_builder.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog casina_fil_dialog = dialog_builder.create();
                    casina_fil_dialog.show();
                }
                // Returning false keeps the map's default marker behaviour, so the title's info
                // window also opens and the camera moves to the marker behind the dialog.
                return false;
            }
        });
    }

    private void requestPermission() {
        // Request code 1 identifies this request in the permission-result callback. The context is
        // cast to Activity because ActivityCompat.requestPermissions takes an activity.
        ActivityCompat.requestPermissions((Activity) requireContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    private void getCityName(LatLng latLng) {
        // Locale.getDefault() reflects any language applied through LinguaFragment.setLanguage, so
        // returned place names may follow the app's chosen language.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addressList;
        // Cleared first, so a lookup that finds nothing or fails leaves both null, not stale.
        address = null;
        city = null;
        try {
            // At most one result is requested. getLocality can itself be null, which leaves city
            // null while address is set. An IOException from the lookup leaves both fields null.
            addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                address = addressList.get(0);
                city = addressList.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String calculateDistance(Location userLocation) {
        // The provider name is left empty because distanceTo uses only the coordinates set below.
        Location monumentiLocation = new Location("");
        monumentiLocation.setLatitude(40.9420661);
        monumentiLocation.setLongitude(14.8733452);
        // The result is in metres.
        float distance_metri = monumentiLocation.distanceTo(userLocation);
        // RoundingMode.DOWN truncates instead of rounding. For example, 2500 m gives 2.5 and
        // formats as "2", and 12900 m gives 12.9 and formats as "12".
        DecimalFormat dec_format = new DecimalFormat("##");
        dec_format.setRoundingMode(RoundingMode.DOWN);
        float distance_km_float = distance_metri / 1000;
        return dec_format.format(distance_km_float);
    }

    /**
     * Builds the in-town message from the cached address. Known street names get a local nickname
     * in brackets, and any other street gets no suffix. An address without a street name gives the
     * town's name instead.
     */
    private String setString() {
        // With no street name the town name stands in. Since this only runs when city is
        // "Candida", thoroughfare is non-null here.
        String thoroughfare = address.getThoroughfare() != null ? address.getThoroughfare() : city;
        String text;
        String detail;

        // Matching is exact and case-sensitive against the geocoder's street name. Some branches
        // give several streets the same nickname.
        if (thoroughfare.equals("Piazza dei Martiri")) detail = " (sott'a Teglia)";
        else if (thoroughfare.equals("Via Ferrovia")) detail = " (arret'a Varra)";
        else if (thoroughfare.equals("Piazza Montevergine") | thoroughfare.equals("Via Cimitero") | thoroughfare.equals("Via Montevergine"))
            detail = " (ngopp'a Terra)";
        else if (thoroughfare.equals("Via Puzzaco")) detail = " (abbasci'o Puzzaco)";
        else if (thoroughfare.equals("Via Fontana")) detail = " (abbasci'a Fontana)";
        else if (thoroughfare.equals("Contrada Taverna")) detail = " (ngopp'i Iauri)";
        else if (thoroughfare.equals("Via Toppole")) detail = " (abbascio 'e Toppole)";
        else if (thoroughfare.equals("Via Castello")) detail = " (ngopp'o Castiello)";
        else if (thoroughfare.equals("Via Variante Sud") | thoroughfare.equals("Via Filangieri")) detail = " (arret'a Via Nova)";
        else detail = "";

        // For example, "Via Fontana" yields the ora_sei_in text followed by "Via Fontana
        // (abbasci'a Fontana)". An unlisted street gets the prefix and the name only.
        text = getString(R.string.ora_sei_in) + thoroughfare + detail;
        return text;
    }
}
