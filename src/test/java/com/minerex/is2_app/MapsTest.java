/*
 * Exercises three map screens reached from the drawer: monuments, the info screen with its phone
 * numbers and downloadable rota, and shops. A class-wide Geocoder shadow returns whatever address
 * the test sets. Positions are faked by setting the last known GPS location and pressing the
 * position button, so each case can put the user in a chosen town and street. Markers are counted
 * as map views whose text matches a string resource.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The Monumenti, Info and Negozi maps, their dialogs, intents and position button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsTest.OneAddressGeocoder.class)
public class MapsTest {
    private static Sites sites;

    /**
     * Every Geocoder answers the address the test sets (Robolectric's keeps answers per instance):
     * none when it is null, an I/O error when offline.
     */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static because Robolectric makes a shadow per Geocoder and the test cannot reach those
         * instances. The values outlive each test, so offline is reset after use.
         */
        static Address answer;
        static boolean offline;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (offline) {
                throw new IOException("no network");
            }
            return answer == null ? Collections.<Address>emptyList() : Collections.singletonList(answer);
        }
    }

    @BeforeClass
    public static void serve() {
        sites = new Sites().serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    /** The map labels (markers) whose text is the given string. */
    private static List<View> markers(MainActivity activity, int title) {
        ArrayList<View> found = new ArrayList<>();
        // A TextView matches when its text contains the string, ignoring case. Only views under
        // the map are searched, so dialog contents are not counted.
        activity.findViewById(R.id.mapView).findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void placeUserAt(MainActivity activity, double latitude, double longitude, String locality, String street) {
        // A null locality or street leaves that Address field unset, which the fallback cases
        // below depend on.
        Address address = new Address(Locale.ITALY);
        address.setLocality(locality);
        address.setThoroughfare(street);
        // Set before moving so the lookup made after the position button sees this address.
        OneAddressGeocoder.answer = address;
        moveTo(activity, latitude, longitude);
    }

    private static void moveTo(MainActivity activity, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Robolectric's LocationManager shadow returns this fix as the GPS last known location to
        // any caller.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity.findViewById(R.id.getPosition).performClick();
        TestApp.idle();
    }

    private static String text(int id, MainActivity activity) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Application app) {
        // Removes and returns the oldest recorded started activity, or null if there is none, so
        // each click is matched to its own intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void monumentsOpenTheirDialogAndThePositionButtonPlacesTheUser() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_local);
        int[] monuments = {R.string.chiesa_madre, R.string.monastero_agostino, R.string.chiesa_montevergine,
                R.string.castello_filangieri, R.string.palazzo_filangieri, R.string.casina_filangieri};
        for (int monument : monuments) {
            assertEquals(1, markers(activity, monument).size());
        }
        // The last monument is tapped to check that its dialog opens titled with that monument's
        // name.
        markers(activity, R.string.casina_filangieri).get(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> title = new ArrayList<>();
        // The dialog's decor view is searched because markers() only looks inside the map.
        dialog.getWindow().getDecorView().findViewsWithText(title, activity.getString(R.string.casina_filangieri), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dialog.isShowing());
        assertEquals(1, title.size());

        // Granted before any position is set, so every move below runs with fine location allowed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Inside Candida: the street and its local name.
        placeUserAt(activity, 40.9425, 14.8759, "Candida", "Via Castello");
        // The prefix is joined straight to the street, and no distance is shown inside the town.
        assertEquals(activity.getString(R.string.ora_sei_in) + "Via Castello (ngopp'o Castiello)", text(R.id.address, activity));
        assertEquals(1, markers(activity, R.string.sei_qui).size());
        // Elsewhere: 0.2 degrees north of the reference point is 22.2 km, truncated to 22.
        placeUserAt(activity, 41.1420661, 14.8733452, "Avellino", "Corso Europa");
        assertEquals(activity.getString(R.string.ora_sei) + "Avellino" + activity.getString(R.string.a_circa) + "22"
                + activity.getString(R.string.linea_aria) + "\n" + activity.getString(R.string.vieni_presto), text(R.id.address, activity));
        // The new position replaces the old "you are here" marker.
        assertEquals(1, markers(activity, R.string.sei_qui).size());
        // A street without a name gives the town; no town, no address or no network give the distance alone.
        placeUserAt(activity, 40.9425, 14.8759, "Candida", null);
        assertEquals(activity.getString(R.string.ora_sei_in) + "Candida", text(R.id.address, activity));
        String distance = "22" + activity.getString(R.string.linea_aria) + "\n" + activity.getString(R.string.vieni_presto);
        placeUserAt(activity, 41.1420661, 14.8733452, null, "Corso Europa");
        assertEquals(distance, text(R.id.address, activity));
        // Each fallback case first returns to the in-town text, so a distance-only result proves
        // the text was rewritten and not left from before.
        placeUserAt(activity, 40.9425, 14.8759, "Candida", "Via Castello");
        // A null answer makes the shadow return an empty list.
        OneAddressGeocoder.answer = null;
        moveTo(activity, 41.1420661, 14.8733452);
        assertEquals(distance, text(R.id.address, activity));
        placeUserAt(activity, 40.9425, 14.8759, "Candida", "Via Castello");
        OneAddressGeocoder.offline = true;
        moveTo(activity, 41.1420661, 14.8733452);
        // Reset before the assertion so that a failure cannot leave later tests offline, since the
        // flag is static.
        OneAddressGeocoder.offline = false;
        assertEquals(distance, text(R.id.address, activity));
    }

    @Test
    public void infoDialsDownloadsTheRotaAfterConfirmingAndMapsTheServices() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_info);
        // Pairs of a button id and the string resource holding the number it should dial.
        int[][] calls = {{R.id.farmacia_tel, R.string.farmacia_tel}, {R.id.poste_tel, R.string.poste_tel},
                {R.id.medico_tel, R.string.medico_tel}, {R.id.medico_tel2, R.string.medico_tel2}};
        for (int[] call : calls) {
            activity.findViewById(call[0]).performClick();
            Intent dial = next(activity.getApplication());
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The data is "tel:" followed by the number exactly as stored in the resource.
            assertEquals("tel:" + activity.getString(call[1]), dial.getDataString());
        }

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        activity.findViewById(R.id.scarica_calendario).performClick();
        // The click only opens the confirmation, and the download is queued from its positive
        // button.
        assertEquals(0, downloads.getRequestCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // Robolectric numbers a test's downloads from 0
        // The request's title is the saved file name, and its URI is the rota's address.
        assertEquals("Farmacie di turno.pdf", shadowOf(request).getTitle().toString());
        assertEquals("https://www.ordinefarmacistiavellino.it/wp-content/uploads/Gruppo-17-1.pdf", shadowOf(request).getUri().toString());

        for (int service : new int[] {R.string.ufficio_postale, R.string.farmacia, R.string.medico, R.string.fermata_bus, R.string.cimitero}) {
            assertEquals(1, markers(activity, service).size());
        }
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        placeUserAt(activity, 40.9425, 14.8759, "Candida", "Via Castello");
        // A second in-town move still leaves one "you are here" marker, as on the monuments map.
        placeUserAt(activity, 40.9430, 14.8740, "Candida", "Via Fontana");
        assertEquals(1, markers(activity, R.string.sei_qui).size());
    }

    @Test
    public void shopIconPinsOneMarkerAndItsDialogOpensEveryContact() {
        MainActivity activity = TestApp.start();
        Application app = activity.getApplication();
        // A tap as the screen opens, before the map has arrived, still opens the shop's dialog.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_negozi, 0);
        // Commits the navigation at once, without idling, so the marker is tapped before queued
        // map work runs.
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.marker_tiglio).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first shop's dialog is closed and pending work is run before the second shop is
        // tapped.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        TestApp.idle();
        activity.findViewById(R.id.marker_corte_filangieri).performClick();
        // Tapping a shop pins one marker labelled with its name.
        assertEquals(1, markers(activity, R.string.corte_filangieri).size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.telefono_icon).performClick();
        Intent intent = next(app);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:0000 000001", intent.getDataString());
        // Each row holds a label, used as the assertion message to name a failing icon, and the
        // expected data URI, in the same order as icons.
        String[][] views = {{"facebook", "https://www.facebook.com/000000000000001"},
                {"messenger", "fb-messenger://user/000000000000001"},
                {"whatsapp", "https://api.whatsapp.com/send?phone=+390000000001"},
                {"website", "https://www.shop-one.example/index.html"}};
        int[] icons = {R.id.facebook_icon, R.id.messenger_icon, R.id.whatsapp_icon, R.id.website_icon};
        for (int i = 0; i < icons.length; i++) {
            dialog.findViewById(icons[i]).performClick();
            intent = next(app);
            assertEquals(views[i][0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(views[i][0], views[i][1], intent.getDataString());
        }
        dialog.findViewById(R.id.email_icon).performClick();
        // The mail icon starts a chooser, and the SENDTO intent sits in its EXTRA_INTENT.
        Intent mail = next(app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@shop-one.example", mail.getDataString());

        // Another shop moves the pin: its marker replaces the first one.
        dialog.dismiss();
        activity.findViewById(R.id.marker_tiglio).performClick();
        // Counted by label, so the first shop's name no longer appears on the map.
        assertEquals(0, markers(activity, R.string.corte_filangieri).size());
        assertEquals(1, markers(activity, R.string.tiglio).size());
    }
}
