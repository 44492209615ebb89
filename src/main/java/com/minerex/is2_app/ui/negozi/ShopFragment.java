/*
 * Shows a map of a fixed area next to fifteen tinted shop icons. Tapping an icon drops one colored
 * marker for that shop and opens a dialog with its details and contact buttons. onViewCreated asks
 * for fine location access, starts the MapView with getMapAsync, tints each icon and attaches the
 * click handlers; onMapReady later stores the map and points the camera at the center of a fixed
 * box. The handlers share two fields: the map, which they skip while it is still null, and the
 * single current marker, which each tap removes before adding its own. Contact buttons pass fixed
 * values to methods on MainActivity, so those taps need that activity as host.
 */
package com.minerex.is2_app.ui.negozi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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
import com.minerex.is2_app.MainActivity;
import com.minerex.is2_app.R;

/**
 * Implements OnMapReadyCallback so the MapView can hand the map back through onMapReady after
 * getMapAsync(this).
 */
public class ShopFragment extends Fragment implements OnMapReadyCallback {

  /**
   * The one marker the click handlers have placed, or null until the first tap on a ready map.
   * Each handler removes it before adding a new one, so at most one shop marker is on the map at a
   * time. If the map is not ready yet, the old marker is still removed, but the field keeps
   * pointing at it because nothing new is assigned.
   */
  private Marker marker_current;
  /**
   * Set only in onMapReady. Click handlers read it, so a tap before the map is ready opens the
   * shop's dialog without a marker.
   */
  private GoogleMap google_map;
  /**
   * Kept so that the map view is destroyed with the fragment's view.
   */
  private MapView mapView;

  /**
   * Inflates without attaching (false) because the fragment manager adds the returned view to the
   * container itself. All lookups and wiring wait for onViewCreated, once this view exists.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.negozi_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    // The permission request is asynchronous, so the map and icon setup below neither waits for
    // the user's answer nor depends on it.
    requestPermission();

    // May be null when the layout has no view with this id; the block further down checks for that
    // before starting the map.
    mapView = view.findViewById(R.id.mapView);

    // One icon per shop, found in the fragment's layout. Each gets a tint in the block below and
    // its own click handler further down.
    ImageView fruttomania = view.findViewById(R.id.marker_fruttomania);
    ImageView minimarket_fcb = view.findViewById(R.id.marker_minimarket_fcb);
    ImageView minimarket_parziale = view.findViewById(R.id.marker_minimarket_parziale);
    ImageView panificio_polcaro = view.findViewById(R.id.marker_panificio_polcaro);

    ImageView bar_bruno = view.findViewById(R.id.marker_bar_bruno);
    ImageView bar_zipippo = view.findViewById(R.id.marker_bar_zipippo);

    ImageView cantine_contrada = view.findViewById(R.id.marker_cantine_contrada);
    ImageView igaudi_vini = view.findViewById(R.id.marker_igaudi_vini);
    ImageView tenute_casoli = view.findViewById(R.id.marker_tenute_casoli);

    ImageView edicola_safara = view.findViewById(R.id.marker_edicola_safara);
    ImageView tabacchino = view.findViewById(R.id.marker_tabacchino);

    ImageView freedom_style = view.findViewById(R.id.marker_freedom_style);

    ImageView tiglio = view.findViewById(R.id.marker_tiglio);

    ImageView corte_filangieri = view.findViewById(R.id.marker_corte_filangieri);
    ImageView sporting_club = view.findViewById(R.id.marker_sporting_club);

    // Tints come in groups, and each group's color matches the marker hue its handlers use: red
    // pairs with HUE_RED, orange with HUE_ORANGE, purple with HUE_VIOLET, pink with HUE_ROSE, cyan
    // with HUE_CYAN, blue with HUE_BLUE and yellow with HUE_YELLOW. Changing a tint without
    // changing the matching hue, or the reverse, makes icon and marker disagree.
    fruttomania.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
    minimarket_fcb.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
    minimarket_parziale.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
    panificio_polcaro.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));

    bar_bruno.setColorFilter(requireContext().getResources().getColor(R.color.colorOrange));
    bar_zipippo.setColorFilter(requireContext().getResources().getColor(R.color.colorOrange));

    cantine_contrada.setColorFilter(requireContext().getResources().getColor(R.color.colorPurple));
    igaudi_vini.setColorFilter(requireContext().getResources().getColor(R.color.colorPurple));
    tenute_casoli.setColorFilter(requireContext().getResources().getColor(R.color.colorPurple));

    edicola_safara.setColorFilter(requireContext().getResources().getColor(R.color.colorPink));
    tabacchino.setColorFilter(requireContext().getResources().getColor(R.color.colorPink));

    freedom_style.setColorFilter(requireContext().getResources().getColor(R.color.colorCyan));

    tiglio.setColorFilter(requireContext().getResources().getColor(R.color.colorBlue));

    // Shares the blue tint with the icon above, and its handler likewise uses HUE_BLUE.
    corte_filangieri.setColorFilter(requireContext().getResources().getColor(R.color.colorBlue));
    sporting_club.setColorFilter(requireContext().getResources().getColor(R.color.colorYellow));

    // The MapView needs onCreate before getMapAsync, and onResume is forwarded at once so the map
    // renders while this view is shown. getMapAsync(this) leads to onMapReady, which is where
    // google_map stops being null.
    if (mapView != null) {
      mapView.onCreate(null); // Pass null instead of savedInstanceState
      mapView.onResume();
      mapView.getMapAsync(this);
    }

    // Every handler below follows the same steps: drop the previous marker, add this shop's marker
    // if the map is ready, build a dialog from the shop's layout with a close button, show it,
    // then wire whichever contact icons that shop offers. This one wires all six: phone, Facebook,
    // Messenger, WhatsApp, website and email.
    corte_filangieri.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Removing first keeps the one-marker rule. Without this step each tap would leave another
        // marker on the map.
        if (marker_current != null) {
          marker_current.remove();
        }

        // addMarker returns the new Marker, which is stored so the next tap can remove it. While
        // the map is not ready, no marker is added and only the dialog opens.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942158, 14.874086)).title(getString(R.string.corte_filangieri)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // Inflated with a null parent, so the layout's root gets no layout params from a
        // container; setView then hands the view to the dialog.
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.corte_filangieri,null));

        // The neutral button only dismisses the dialog. The marker stays on the map after closing,
        // until another shop's icon is tapped.
        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        // The icon lookups below have to come after show(), since the view given to setView is
        // installed in the dialog's window only then; findViewById on the dialog before that finds
        // nothing.
        AlertDialog dialog = alert.create();
        dialog.show();

        // findViewById searches the dialog's content, so this id must exist in the layout inflated
        // above. All handlers use the same icon ids, so each shop's layout has to use them too for
        // its buttons to be found.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        // The scheme prefix and the number go to MainActivity's callPhoneIntent as two separate
        // arguments. The cast throws ClassCastException if another activity hosts the fragment,
        // and requireActivity throws IllegalStateException if the fragment has been detached by
        // the time of the tap.
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000001");
          }
        });

        // getOpenFacebookIntent receives only an id string; turning it into something to open is
        // left to MainActivity.
        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000001");
          }
        });

        // Messenger gets the same id string as this shop's Facebook button.
        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000001");
          }
        });

        // WhatsApp gets a number written with a leading plus and no spaces, unlike the phone
        // button's value, which has a space and a separate prefix.
        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000001");
          }
        });

        // The complete address, scheme included, goes to getOpenWebIntent.
        ImageView iconWebsite = dialog.findViewById(R.id.website_icon);
        iconWebsite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWebIntent("https://www.shop-one.example/index.html");
          }
        });

        // callEmailIntent gets the bare address with no scheme prefix, unlike the phone call,
        // whose scheme is passed as its own argument.
        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-one.example");
          }
        });

      }
    });

    // Only places the marker and opens the dialog; no view inside this shop's layout gets a
    // listener here.
    fruttomania.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Red hue, matching the red tint this icon got above.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942336, 14.875270)).title(getString(R.string.fruttomania)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.fruttomania,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
      }
    });

    // Same shape as the previous handler: marker, dialog and close button, with nothing inside the
    // layout wired.
    minimarket_fcb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // This point is only 0.000163 degrees of latitude north of the previous shop's (40.942499
        // against 40.942336). Because only one marker exists at a time, markers this close never
        // stack.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942499, 14.875265)).title(getString(R.string.minimarket_fcb)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.minimarket_fcb,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
      }
    });

    // Another handler with no contact wiring, only the marker and the dialog.
    minimarket_parziale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942159, 14.873161)).title(getString(R.string.minimarket_parziale)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.minimarket_parziale,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
      }
    });

    // Only the phone icon is wired for this shop, so any other icon in its layout gets no listener
    // from this code.
    panificio_polcaro.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Lies south-west of the camera's starting center: 40.938649 is below the center latitude
        // 40.9409315, and 14.869942 is west of the center longitude 14.8754945.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.938649, 14.869942)).title(getString(R.string.panificio_polcaro)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.panificio_polcaro,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // Looked up after show(), like every other lookup on a dialog in this fragment.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000002");
          }
        });

      }
    });

    // Wires phone, Facebook, Messenger and WhatsApp, but no website or email.
    bar_bruno.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Orange hue, matching the orange tint of this icon group.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942173, 14.875406)).title(getString(R.string.bar_bruno)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.bar_bruno,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // The call goes through callPhoneIntent with the prefix apart, as in the other handlers.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000003");
          }
        });

        // Uses getOpenFacebookIntent with the same id string that Messenger gets below.
        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000003");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000003");
          }
        });

        // WhatsApp value again has a leading plus and no spaces.
        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000003");
          }
        });
      }
    });

    // Only Facebook and Messenger are wired. Facebook goes through getOpenFacebookProfile rather
    // than getOpenFacebookIntent, as in one other handler further down; both buttons get the same
    // id string.
    bar_zipippo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Second orange marker, so switching between the two bars keeps the hue while the position
        // changes.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942402, 14.875347)).title(getString(R.string.bar_zipippo)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.bar_zipippo,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // getOpenFacebookProfile is a different MainActivity method from the getOpenFacebookIntent
        // used by most shops, so changing one does not affect this button.
        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookProfile("000000000000004");
          }
        });

        // Messenger still uses getOpenMessengerIntent, the same as in the other handlers.
        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000004");
          }
        });

      }
    });

    // All six contact icons are wired, the same set as the first handler.
    cantine_contrada.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Violet hue for the purple icon group. The point lies inside the camera box, north-east
        // of its center.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.944285, 14.880610)).title(getString(R.string.cantine_contrada)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.cantine_contrada,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // The phone, Facebook, Messenger, WhatsApp, website and email lookups below all assume
        // this shop's layout has every one of those ids.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000005");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000005");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000005");
          }
        });

        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000005");
          }
        });

        // The full address goes to getOpenWebIntent unchanged.
        ImageView iconWebsite = dialog.findViewById(R.id.website_icon);
        iconWebsite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWebIntent("http://www.shop-five.example/");
          }
        });

        // The address is passed as written, with no scheme added here.
        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-five.example");
          }
        });

      }
    });

    // All six contact icons are wired here as well.
    igaudi_vini.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // This point's longitude, 14.890205, is east of the box's eastern edge 14.887528 used in
        // onMapReady. The marker is still added, because the box only picks the camera's starting
        // target and does not limit where markers go.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.943264, 14.890205)).title(getString(R.string.igaudi_vini)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.igaudi_vini,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // Each lookup here depends on the dialog having been shown just above.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000006");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000006");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000006");
          }
        });

        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000006");
          }
        });

        ImageView iconWebsite = dialog.findViewById(R.id.website_icon);
        iconWebsite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWebIntent("https://www.shop-six.example/");
          }
        });

        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("owner@shop-six.example");
          }
        });

      }
    });

    // All six contact icons are wired, with the same ids as the other shops.
    tenute_casoli.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Third violet marker, matching this icon's purple tint.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942722, 14.873582)).title(getString(R.string.tenute_casoli)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.tenute_casoli,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000007");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000007");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000007");
          }
        });

        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000007");
          }
        });

        ImageView iconWebsite = dialog.findViewById(R.id.website_icon);
        iconWebsite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWebIntent("http://www.shop-seven.example/");
          }
        });

        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-seven.example");
          }
        });
      }
    });

    // Wires every contact icon except the website one.
    edicola_safara.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Rose hue, matching the pink tint given to this icon.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942240, 14.873342)).title(getString(R.string.edicola_safara)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // The layout resource's name differs from the icon's field name, so both names are needed
        // to find this shop's files.
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.safara,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000008");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000008");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000008");
          }
        });

        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000008");
          }
        });

        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-eight.example");
          }
        });

      }
    });

    // No contact wiring; only the marker and the dialog, the fourth handler of this kind.
    tabacchino.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Rose hue, shared with the other pink icon.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.943168, 14.874261)).title(getString(R.string.tabacchino)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.tabacchi,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
      }
    });

    // Wires phone, Facebook, Messenger and email, but no WhatsApp or website.
    freedom_style.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Cyan hue, the only marker of that color, matching the only cyan icon.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942087, 14.873223)).title(getString(R.string.freedom_style)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.freedom_style,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000009");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000009");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000009");
          }
        });

        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-nine.example");
          }
        });

      }
    });

    // Wires phone, Facebook and Messenger; Facebook again goes through getOpenFacebookProfile.
    tiglio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Blue hue, shared with the other blue icon.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942604, 14.875267)).title(getString(R.string.tiglio)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // The layout resource's name differs from the icon's field name.
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.pizzeria_tiglio,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000010");
          }
        });

        // Same getOpenFacebookProfile path as the earlier handler that uses it, with this shop's
        // id string.
        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookProfile("000000000000010");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000010");
          }
        });

      }
    });

    // Wires phone, Facebook, Messenger, WhatsApp and email, but no website.
    sporting_club.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (marker_current != null) {
          marker_current.remove();
        }

        // Yellow hue, the only marker of that color. The point is west of the camera's starting
        // center: 14.869924 against 14.8754945.
        if (google_map != null) marker_current = google_map.addMarker(new MarkerOptions().position(new LatLng(40.942531, 14.869924)).title(getString(R.string.sporting_club)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(LayoutInflater.from(getContext()).inflate(R.layout.sporting_club,null));

        alert.setNeutralButton(R.string.chiudi, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // As in every handler, the lookup relies on show() having run first.
        ImageView iconPhone = dialog.findViewById(R.id.telefono_icon);
        iconPhone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callPhoneIntent("tel:","0000 000011");
          }
        });

        ImageView iconFacebook = dialog.findViewById(R.id.facebook_icon);
        iconFacebook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenFacebookIntent("000000000000011");
          }
        });

        ImageView iconMessenger = dialog.findViewById(R.id.messenger_icon);
        iconMessenger.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenMessengerIntent("000000000000011");
          }
        });

        ImageView iconWhatsapp = dialog.findViewById(R.id.whatsapp_icon);
        iconWhatsapp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).getOpenWhatsappIntent("+390000000011");
          }
        });

        // The email address is passed bare, with no scheme, as in the other email buttons.
        ImageView iconEmail = dialog.findViewById(R.id.email_icon);
        iconEmail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((MainActivity) requireActivity()).callEmailIntent("info@shop-eleven.example");
          }
        });

      }
    });
  }

  /**
   * Pairs with the mapView.onCreate call in onViewCreated. Since onViewCreated runs again for each
   * new view, each view's map gets one create and one destroy. The field keeps pointing at the old
   * view until the next onViewCreated replaces it.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The map view is destroyed with the view that holds it.
    if (mapView != null) {
      mapView.onDestroy();
    }
  }

  /**
   * Stores the map for the click handlers and sets the starting camera; taps handled before this
   * runs open dialogs only.
   */
  @Override
  public void onMapReady(@NonNull GoogleMap googleMap) {
    // The corners go south-west first, then north-east, the order LatLngBounds requires. The first
    // point has the smaller latitude, 40.935335 against 40.946528; a reversed pair makes the
    // constructor throw IllegalArgumentException.
    LatLng startPoint = new LatLng(40.935335, 14.863461);
    LatLng endPoint = new LatLng(40.946528, 14.887528);

    LatLngBounds bounds = new LatLngBounds(startPoint, endPoint);
    // For this box the center is the midpoint of each axis: latitude (40.935335 + 40.946528) / 2 =
    // 40.9409315 and longitude (14.863461 + 14.887528) / 2 = 14.8754945.
    LatLng center = bounds.getCenter();

    // Runs before google_map is set, so by the time a handler sees a non-null map and calls
    // BitmapDescriptorFactory for its marker icon, the maps library has been initialized.
    MapsInitializer.initialize(requireContext());

    // From this assignment on, taps in the click handlers also place markers.
    google_map = googleMap;
    google_map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

    // Uses a fixed zoom of 15 around the box's center rather than fitting the box to the screen,
    // so how much of the box is visible depends on the screen size.
    CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(center) // Sets the center of the map to the center of the bounds
            .zoom(15f) // Sets the zoom level
            .bearing(0) // Sets the orientation of the camera
            .tilt(30) // Tilts the camera by 30 degrees
            .build(); // Creates a CameraPosition from the builder

    // moveCamera jumps without animation, so the map appears already at this position.
    google_map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  /**
   * The context is cast to Activity, and requireContext throws IllegalStateException if the
   * fragment is not attached. Request code 1 identifies this request to whatever receives the
   * permission result.
   */
  private void requestPermission() {
    ActivityCompat.requestPermissions((Activity) requireContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
  }

}
