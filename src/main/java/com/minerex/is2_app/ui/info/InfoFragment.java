package com.minerex.is2_app.ui.info;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.minerex.is2_app.MainActivity;
import com.minerex.is2_app.R;
import com.minerex.is2_app.utility.File_download;

import java.util.Calendar;
import java.util.Date;

/**
 * Classe che gestisce la scheda delle informazioni utili. Qui troviamo degli indicatori che
 * segnalano se i servizi sono aperti oppure chiusi. Abbiamo poi: se un certo servizio è
 * raggiungibile tramite chiamata (farmacia, poste e medico di famiglia). Abbiamo poi un calendario
 * farmacie di turno, che prova a scaricare il file <code>lista_farmacie</code> con il nome
 * <code>nome_pdf</code>. Abbiamo infine una mappa con le localizzazioni di alcuni
 * dei servizi.
 *<p>N.B.: siccome questa classe crea i marker deve per forza implementare
 * <code>OnMapReadyCallback</code> e visto che è un fragment devo mettere
 * <code>MapView</code> anche nel layout</p>
 **/


public class InfoFragment extends Fragment implements OnMapReadyCallback {

    // variabili che gestiscono la localizzazione dell'utente
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * This holds the last fix received through the position button and stays null until the first
     * one.
     */
    private Location currentLocation;

    // mappa di Google
    private GoogleMap google_map;
    // The map view, kept so that it is destroyed with the fragment's view.
    private MapView mapView;

    // lista delle farmacie di turno
    private final Uri lista_farmacie = Uri.parse("https://www.ordinefarmacistiavellino.it/wp-content/uploads/Gruppo-17-1.pdf");
    // nome del file pdf per il downloading delle farmacie
    private final String nome_pdf = "Farmacie di turno";
    /**
     * This is the "you are here" marker. At most one exists, because the old one is removed before
     * a new one is added.
     */
    private @Nullable Marker marker_current;
    // campo per la telefonata alla farmacia
    private TextView tel_farmacia;
    // pulsante per scaricare il calendario delle farmacie di turno
    private ImageView search_pharmacies;
    // campo per la telefonata all'ufficio postale
    private TextView tel_poste;
    // campo per la telefonata al medico di base
    private TextView tel_medico;
    // campo per la telefonata al cellulare del medico di base
    private TextView cell_medico;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The open/closed indicators are set from the device clock when the view is built. They do
        // not refresh while the screen stays open.
        View v = inflater.inflate(R.layout.info_fragment, container, false);

        // settaggio dei campi con gli id
        tel_farmacia = v.findViewById(R.id.farmacia_tel);
        search_pharmacies = v.findViewById(R.id.scarica_calendario);
        tel_poste = v.findViewById(R.id.poste_tel);
        tel_medico = v.findViewById(R.id.medico_tel);
        cell_medico = v.findViewById(R.id.medico_tel2);

        // cerchi che indicano se è aperto o chiuso
        ImageView farmacia_openclosed = v.findViewById(R.id.openclosed_farmacia);
        ImageView medico_c_openclosed = v.findViewById(R.id.openclosed_medico_candida);
        ImageView medico_m_openclosed = v.findViewById(R.id.openclosed_medico_manocalzati);
        ImageView poste_openclosed = v.findViewById(R.id.openclosed_poste);
        ImageView cimitero_openclosed = v.findViewById(R.id.openclosed_cimitero);

        // indicatori di posizione
        ImageView farmacia_loc = v.findViewById(R.id.farmacia_marker);
        ImageView medico_loc = v.findViewById(R.id.medico_marker);
        ImageView poste_loc = v.findViewById(R.id.poste_marker);
        ImageView bus_loc = v.findViewById(R.id.bus_marker);
        ImageView cimitero_loc = v.findViewById(R.id.cimitero_marker);

        // ottengo data di oggi
        Date data_oggi = Calendar.getInstance().getTime();

        // ottengo l'ora in cui ci si trova e la salvo su un oggetto calendar
        Calendar cal = Calendar.getInstance();
        cal.setTime(data_oggi);
        // HOUR_OF_DAY runs from 0 to 23. In the checks below, getDay() gives 0 for Sunday to 6 for
        // Saturday in local time. The | and & are non short-circuit boolean operators, and & binds
        // tighter than |, which decides how the day and hour groups combine.
        int ora_day = cal.get(Calendar.HOUR_OF_DAY);
        int minute_day = cal.get(Calendar.MINUTE);

        // setto rosso/verde il colore in base al se la farmacia è aperta o no
        if( !(data_oggi.getDay() == 0 | ( ((ora_day  >= 17) & (( ora_day < 20) | (( ora_day == 20 ) & (minute_day <= 30) )))
                | (( ora_day >= 9 ) & ( (ora_day<12) | ( ( ora_day==12 ) & ( minute_day<=30 ) )) ) ))){
            // chiuso
            farmacia_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }else{
            // This branch is reached on Sunday at any hour, and otherwise from 9:00 to 12:30 and
            // from 17:00 to 20:30, with the end minute included.
            farmacia_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }

        // setto rosso/verde il colore in base al se il medico candida è aperto o no
        if (( ( data_oggi.getDay() == 1 ) | (data_oggi.getDay() == 5) ) & (( ora_day >= 16 ) & (ora_day < 19) )| (( data_oggi.getDay() == 2 ) | ( data_oggi.getDay() == 3) |  ( data_oggi.getDay() == 4))& (( ora_day<11 ) & (ora_day>=9))){
            // aperto
            medico_c_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            // Red outside Monday and Friday 16:00–18:59 and Tuesday to Thursday 9:00–10:59.
            medico_c_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // setto rosso/verde il colore in base al se il medico di manocalzati è aperto o no
        if ( ( (data_oggi.getDay() == 1) | (data_oggi.getDay() == 5) ) & (( ( (ora_day ==8) & (minute_day >=30) ) | ora_day>=9 ) & (ora_day<10)) |
                ( ( ( ( minute_day>=30 ) & (ora_day ==15)  ) | ora_day >= 16 ) & ( ora_day < 17) &  ( (data_oggi.getDay() == 2) | (data_oggi.getDay() == 4 ) ))){
            // aperto
            medico_m_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            // Red outside Monday and Friday 8:30–9:59 and Tuesday and Thursday 15:30–16:59.
            medico_m_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // poste italiane aperte o chiuse
        if( ( ( data_oggi.getDay() <= 5 ) & ( data_oggi.getDay() >= 1 ) )  & ( (ora_day >= 9) | ((ora_day == 8) & (minute_day >= 20)) ) &
                (((ora_day == 13) & (minute_day <= 45)) | (ora_day < 13)) | (( data_oggi.getDay() == 6 ) & ((((minute_day>=20) & (ora_day == 8)) | (ora_day>=9)) & ((ora_day == 12) & (minute_day<=45) | (ora_day < 12)) )))
        {
            poste_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            // Red outside Monday to Friday 8:20–13:45 and Saturday 8:20–12:45, with the end
            // minutes included. Sunday never matches.
            poste_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // setto rosso/verde il colore in base al se il cimitero è aperto o no
        if(( ( data_oggi.getDay() == 6 ) | ( data_oggi.getDay() == 4 ) | ( data_oggi.getDay() == 0 ) ) & ( (ora_day >=8) & (ora_day < 17) )){
            // aperto
            cimitero_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            // Red outside Thursday, Saturday and Sunday from 8:00 to 16:59.
            cimitero_openclosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }
        // setto i colori dei tanti marker (devono essere uguali a quelli sulla mappa)
        farmacia_loc.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        medico_loc.setColorFilter(requireContext().getResources().getColor(R.color.colorBlue));
        // colorPurple pairs with HUE_VIOLET on the map, and the other colours pair with the hue of
        // the same name.
        poste_loc.setColorFilter(requireContext().getResources().getColor(R.color.colorPurple));
        bus_loc.setColorFilter(requireContext().getResources().getColor(R.color.colorOrange));
        cimitero_loc.setColorFilter(requireContext().getResources().getColor(R.color.colorYellow));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Permission is asked on every view creation. The context must be an Activity for the cast
        // in requestPermission.
        requestPermission();
        mapView = view.findViewById(R.id.mapView);
        ImageView getPosition = view.findViewById(R.id.getPosition);

        // inserisco il listener per la telefonata
        tel_farmacia.setOnClickListener(new View.OnClickListener() {
            // The host activity must be MainActivity, or the cast throws. The same holds for the
            // other phone fields.
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:", getString(R.string.farmacia_tel));
            }
        });

        search_pharmacies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only after the user confirms, and the negative button only
                // dismisses the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.conferma_scaricamento)
                        .setMessage(R.string.messaggio_conferma_scaricamento)
                        // specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // scarico il calendario delle farmacie di turno
                                File_download.getFile(lista_farmacie, requireContext(), nome_pdf);
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        tel_poste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:", getString(R.string.poste_tel));
            }
        });

        tel_medico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:", getString(R.string.medico_tel));
            }
        });

        cell_medico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:", getString(R.string.medico_tel2));
            }
        });

        //inizializzo la mappa in modo asincrono
        if (mapView != null) {
            // A MapView inside a fragment draws only once its lifecycle calls are forwarded.
            // Passing null restores no saved map state.
            mapView.onCreate(null);
            mapView.onResume();
            // onMapReady is called later with the map, and google_map stays null until then.
            mapView.getMapAsync(this);

        }


        // inizializzo la posizione dell'utente
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext());

        // ottengo la posizione dell'utente su questo listener
        getPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controllo se ho i permessi per la localizzazione
                if (ActivityCompat.checkSelfPermission( requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without fine location permission the button does nothing, and no new prompt
                    // is shown from here.
                    return;
                }
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // getLastLocation can deliver null when no fix is cached, and the map may
                        // not have arrived yet. In either case the camera and the marker stay as
                        // they are.
                        if (location != null && google_map != null) {
                            currentLocation = location;

                            // recupero della posizione lat e long
                            LatLng current = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            // applico la telecamera focalizzata sull'utente
                            google_map.animateCamera(CameraUpdateFactory.newLatLngZoom(current, 16));
                            // se vi è presente un marker rimuovilo
                            if (marker_current != null) {
                                marker_current.remove();
                            }
                            // setto il marker sulla mappa
                            marker_current = google_map.addMarker(new MarkerOptions().position(current).title(getString(R.string.sei_qui)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed with the view that holds it.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }




    /**
     * Places a fixed camera over the area and adds one marker per service. The marker hues must
     * match the legend colours set in onCreateView.
     */
    @Override
    public void onMapReady(@NonNull  GoogleMap googleMap) {

        // coordinate per la mappa
        LatLng l1 = new LatLng(40.936560, 14.865710);
        LatLng l2 = new LatLng(40.944755, 14.875609);
        // LatLngBounds expects the southwest corner first and then the northeast one, and l1 is
        // south and west of l2.
        final LatLngBounds bounds = new LatLngBounds(l1, l2);
        // This is the midpoint of the corners: (40.936560 + 40.944755) / 2 = 40.9406575 latitude
        // and (14.865710 + 14.875609) / 2 = 14.8706595 longitude.
        LatLng center = bounds.getCenter();

        // inizializzo le api delle mappe
        MapsInitializer.initialize(requireContext());
        // settaggio della mappa con google default map (tipo di mappa 1)
        this.google_map = googleMap;
        google_map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // telecamera (focalizzazione della stessa)
        CameraPosition camPos = CameraPosition.builder()
                .target(center)
                .zoom(15.5f)
                .bearing(0)
                .tilt(30)
                .build();
        // moveCamera jumps without animation. Bearing 0 keeps north up, and a tilt of 30 degrees
        // slants the view.
        google_map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

        // poste italiane marker
        LatLng poste_locator = new LatLng(40.942307, 14.873420 );
        google_map.addMarker(new MarkerOptions().position(poste_locator).title(getString(R.string.ufficio_postale)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));

        // farmacia marker
        LatLng farmacia_locator = new LatLng(40.941764, 14.874374);
        google_map.addMarker(new MarkerOptions().position(farmacia_locator).title(getString(R.string.farmacia)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        // medico marker
        LatLng medico_locator = new LatLng(40.941902, 14.874302);
        google_map.addMarker(new MarkerOptions().position(medico_locator).title(getString(R.string.medico)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        // bus marker
        LatLng fermata_locator = new LatLng(40.943087, 14.874030);
        google_map.addMarker(new MarkerOptions().position(fermata_locator).title(getString(R.string.fermata_bus)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));

        // cimitero marker
        LatLng cimitero_locator = new LatLng(40.940751, 14.865929);
        google_map.addMarker(new MarkerOptions().position(cimitero_locator).title(getString(R.string.cimitero)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));


    }

    private void requestPermission(){
        // Request code 1 identifies this request in the permission result callback.
        ActivityCompat.requestPermissions((Activity) requireContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
    }

}
