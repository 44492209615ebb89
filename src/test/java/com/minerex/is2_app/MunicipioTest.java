/*
 * Checks the Municipio section against a locally served notice board. The Info tab's numbers and
 * addresses must start dial and mail intents. The Albo tab's first visit must reload the board
 * into a header-plus-rows list, cache it for the next start, and queue a PDF download on a
 * confirmed tap. The search header must filter rows and toast on no match or no connection. Tests
 * that cut the connection point the is2.sites property at a closed port and restore it in finally,
 * because the served site is shared by the whole class. The h2000dp qualifier gives a tall screen
 * so every row is laid out and can be found by position.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.municipio.Municipio_Albo_RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Municipio section's Info and Albo tabs and the Albo search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MunicipioTest {
    /**
     * Prefix of every notice link. The detail id from the fifth column is appended to it, as the
     * cache check below shows.
     */
    private static final String BOARD = "http://www.halleyweb.com/c064016/mc/mc_p_dettaglio.php?id_pubbl=";
    private static Sites sites;

    /**
     * The five rows share number 151, type 2, sender Ufficio Tecnico and a via Roma subject,
     * except for one field each. This gives each search criterion exactly one row to exclude.
     */
    @BeforeClass
    public static void serve() {
        // number, type code, sender, title, detail id
        sites = new Sites().put("www.halleyweb.com/c064016/mc/notices.tsv", String.join("\n",
                "151\t2\tUfficio Tecnico\tOrdinanza n. 7 via Roma\t501",
                "152\t2\tUfficio Tecnico\tOrdinanza via Roma bis\t502",
                "151\t5\tUfficio Tecnico\tDecreto via Roma\t503",
                "151\t2\tPolizia Municipale\tOrdinanza COVID-19 via Roma\t504",
                "151\t2\tUfficio Tecnico\tOrdinanza piazza Municipio\t505")).serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void infoTapsDialAndMail() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_municipio);
        // Each helper call taps one view and consumes the next started intent, so calls must stay
        // one per tap and in order.
        assertDial(activity, R.id.servizi_demo_tel, R.string.servizi_demografici_tel);
        assertDial(activity, R.id.servizi_demo_fax, R.string.servizi_demografici_fax);
        assertMail(activity, R.id.servizi_demo_email, R.string.servizi_demografici_email);
        assertMail(activity, R.id.servizi_demo_pec, R.string.servizi_demografici_pec);
    }

    @Test
    public void alboReloadsBoardRewritesCacheAndDownloadsNotice() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_municipio);
        RecyclerView list = alboTab(activity);

        assertEquals(activity.getString(R.string.aggiornamento_effettuato), ShadowToast.getTextOfLatestToast());
        // The five served notices plus the search header at position 0.
        assertEquals(6, list.getAdapter().getItemCount());
        // Titles are stripped of COVID words.
        assertEquals("Ordinanza  via Roma", row(list, 4));

        // Position 1 is the first notice, 501, whose title has a dot in it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.messaggio_conferma_scaricamento), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        DownloadManager.Request request = lastDownload(activity);
        // The download title is the notice title with its dots removed and .pdf added: "Ordinanza
        // n. 7 via Roma" becomes "Ordinanza n 7 via Roma.pdf".
        assertEquals("Ordinanza n 7 via Roma.pdf", shadowOf(request).getTitle().toString());
        assertEquals(BOARD + "501", shadowOf(request).getUri().toString());

        // The next start reads the rewritten cache instead of the bundled asset.
        TestApp.start();
        // Content and link of each notice, in order. The fourth keeps the double space left where
        // COVID-19 was taken out, so the cache holds the cleaned titles.
        List<String> rows = new ArrayList<>();
        for (Municipio_albo notice : ((Global) RuntimeEnvironment.getApplication()).getLstAlbo()) {
            rows.add(notice.getContent() + " " + notice.getLink());
        }
        assertEquals(List.of("Ordinanza n. 7 via Roma " + BOARD + "501", "Ordinanza via Roma bis " + BOARD + "502",
                "Decreto via Roma " + BOARD + "503", "Ordinanza  via Roma " + BOARD + "504",
                "Ordinanza piazza Municipio " + BOARD + "505"), rows);
    }

    @Test
    public void alboSearchFiltersAndToastsOnNoResultOrNoConnection() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_municipio);
        RecyclerView list = alboTab(activity);

        // Each criterion leaves out one notice that all the others let through.
        search(list, "tecnico", "via roma", "151", 20); // 20: ORDINANZA, type code 2
        TestApp.await(() -> list.getAdapter().getItemCount() == 2); // searched off the UI thread
        // Row 1 is notice 501, the only one meeting every criterion: 502 differs by number, 503 by
        // type, 504 by sender and 505 by subject.
        assertEquals("Ordinanza n. 7 via Roma", row(list, 1));

        search(list, "anagrafe", "", "", 0);
        TestApp.await(() -> activity.getString(R.string.no_results).equals(ShadowToast.getTextOfLatestToast()));

        // Saved so the finally block can put back the served address for the other tests in the
        // class.
        String url = System.getProperty("is2.sites");
        System.setProperty("is2.sites", "http://127.0.0.1:1"); // a closed port
        try {
            // This search runs with blank fields while the address points at the closed port. The
            // expected toast is no_connection rather than no_results.
            search(list, "", "", "", 0);
            TestApp.await(() -> activity.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("is2.sites", url);
        }

        // A search leaves the board kept for the run as it was: coming back shows all its notices.
        TestApp.open(activity, R.id.nav_home);
        TestApp.open(activity, R.id.nav_municipio);
        assertEquals(6, alboTab(activity).getAdapter().getItemCount());
        // The pages of the first visit went with it; only the Municipio screen is in the host.
        assertEquals(1, activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().size());
    }

    @Test
    public void alboReloadWithoutConnectionKeepsTheBundledNotices() {
        String url = System.getProperty("is2.sites");
        System.setProperty("is2.sites", "http://127.0.0.1:1"); // a closed port
        try {
            MainActivity activity = TestApp.start();
            TestApp.open(activity, R.id.nav_municipio);
            ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
            TestApp.await(() -> ShadowToast.shownToastCount() == 2); // the video list's refresh, then the board's
            assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
            RecyclerView list = find(activity.findViewById(R.id.viewPager), Municipio_Albo_RecyclerView.class);
            // The three bundled notices and the search header, with no row added for the failure.
            assertEquals(4, list.getAdapter().getItemCount());
            // Three kept notices against four adapter items: the header is the only extra item.
            assertEquals(3, ((Global) activity.getApplication()).getLstAlbo().size());
        } finally {
            System.setProperty("is2.sites", url);
        }
    }

    /** Selects the Albo tab and waits for the first visit's reload to reach the list. */
    private static RecyclerView alboTab(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        TestApp.idle();
        RecyclerView list = find(activity.findViewById(R.id.viewPager), Municipio_Albo_RecyclerView.class);
        // Row 1 holding the first served title shows that the reload replaced the bundled rows.
        // Until the row is laid out the holder is null, so the condition fails and the wait goes
        // on.
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null
                && row(list, 1).equals("Ordinanza n. 7 via Roma"));
        return list;
    }

    /**
     * Fills the header row's text fields and selects a type by spinner position. It idles so the
     * selection is delivered, then taps search and idles again.
     */
    private static void search(RecyclerView list, String sender, String subject, String number, int type) {
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) header.findViewById(R.id.author_box)).setText(sender);
        ((EditText) header.findViewById(R.id.subject_box)).setText(subject);
        ((EditText) header.findViewById(R.id.document_number)).setText(number);
        ((Spinner) header.findViewById(R.id.document_type)).setSelection(type);
        TestApp.idle();
        header.findViewById(R.id.search).performClick();
        TestApp.idle();
    }

    static String row(RecyclerView list, int position) {
        // Rows are plain TextViews. This throws if the position is not laid out, so callers wait
        // for the row first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    static DownloadManager.Request lastDownload(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request indexes start at 0, so count minus one is the most recent. With nothing queued
        // the index is -1.
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    /** The list in the pager whose adapter is of the given class. */
    static RecyclerView find(View view, Class<?> adapter) {
        // Depth-first search: returns the first RecyclerView, in child order, whose adapter is of
        // the given class. Returns null when nothing under the view matches.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void assertDial(MainActivity activity, int view, int number) {
        activity.findViewById(view).performClick();
        // getNextStartedActivity takes the oldest unread started intent off the shadow's queue, so
        // each tap is paired with its own intent.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + activity.getString(number), intent.getData().toString());
    }

    static void assertMail(MainActivity activity, int view, int address) {
        activity.findViewById(view).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent arrives wrapped in a chooser, so the SENDTO intent is taken from
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(address), mail.getData().toString());
    }
}
