/*
 * Checks the school section's Info, Albo and Avvisi tabs against two served sites, each with a
 * home page of category lists and three notice pages. On a tab's first visit, its list must reload
 * from its own site's category list, and each notice page's single-content links must become that
 * notice's attachments. A tap must confirm and queue one download per attachment, or show the
 * notice text when there is none. The next start must then read the rewritten cache. A notice page
 * that can't be fetched must leave the bundled notices in place with a no_connection toast.
 */
package com.minerex.is2_app;

import static com.minerex.is2_app.MunicipioTest.assertDial;
import static com.minerex.is2_app.MunicipioTest.assertMail;
import static com.minerex.is2_app.MunicipioTest.find;
import static com.minerex.is2_app.MunicipioTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.scuola.Scuola_Albo_RecyclerView;
import com.minerex.is2_app.ui.scuola.Scuola_Avvisi_RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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

/** The Scuola section's Info, Albo and Avvisi tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScuolaTest {
    /**
     * Host of the Albo site. Its home page holds the Albo list first and another list after it.
     */
    private static final String ALBO = "www.icmanocalzati.edu.it";
    /**
     * Host of the Avvisi site, where the wanted list comes second.
     */
    private static final String AVVISI = "www.school.example";
    private static Sites sites;

    @BeforeClass
    public static void serve() {
        // Albo reads the first category list of its site, Avvisi the second of its own.
        sites = new Sites().put(ALBO + "/index.html", catlist(ALBO, "Albo") + catlist(ALBO, "Altro"))
                .put(AVVISI + "/index.html", catlist(AVVISI, "Altro") + catlist(AVVISI, "Avviso"));
        for (String[] site : new String[][] {{ALBO, "Albo"}, {AVVISI, "Avviso"}}) {
            String files = "https://" + site[0] + "/files/" + site[1];
            sites.put(site[0] + "/" + site[1] + "/uno/index.html", "<div class=\"single-content\"><a href=\"" + files
                            + "1.pdf\">" + site[1] + " allegato</a></div>")
                    .put(site[0] + "/" + site[1] + "/due/index.html", "<div class=\"single-content\"><a href=\"" + files
                            + "2a.pdf\">Primo</a> e <a href=\"" + files + "2b.pdf\">Secondo</a></div>")
                    .put(site[0] + "/" + site[1] + "/tre/index.html", "<div class=\"single-content\"><p>Nessun allegato</p></div>");
        }
        // Serves only after the loop has added every notice page.
        sites.serve();
    }

    private static String catlist(String host, String name) {
        StringBuilder list = new StringBuilder("<ul class=\"lcp_catlist\">");
        for (String n : new String[] {"uno", "due", "tre"}) {
            list.append("<li><a href=\"https://").append(host).append('/').append(name).append('/').append(n)
                    .append("/\" title=\"Testo ").append(name).append(' ').append(n).append("\">")
                    .append(name).append(' ').append(n).append("</a></li>");
        }
        return list.append("</ul>").toString();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void infoTapsDialAndMail() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_scuola);
        // Each call taps a view and consumes one started intent, in order.
        assertDial(activity, R.id.telefono_scuola, R.string.telefono_scuola);
        assertDial(activity, R.id.numero_tel_direzione, R.string.numero_tel_direzione);
        assertDial(activity, R.id.numero_fax_direzione, R.string.numero_fax_direzione);
        assertMail(activity, R.id.scuola_email, R.string.email_scuola);
        assertMail(activity, R.id.scuola_pec, R.string.pec_scuola);
    }

    @Test
    public void alboReloadsFirstListTapsNoticesAndCaches() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_scuola);
        // Tab 1 is Albo. The wait ends when the first served notice has replaced the bundled row
        // 1.
        RecyclerView list = tab(activity, 1, Scuola_Albo_RecyclerView.class, "Albo uno");
        tapNotices(activity, list, ALBO, "Albo");

        TestApp.start();
        // RuntimeEnvironment.getApplication gives the application of the new start, whose lists
        // that start filled from the cache.
        assertCached(((Global) RuntimeEnvironment.getApplication()).getSchAlbo(), ALBO, "Albo");
    }

    @Test
    public void avvisiReloadsSecondListTapsNoticesAndCaches() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_scuola);
        RecyclerView list = tab(activity, 2, Scuola_Avvisi_RecyclerView.class, "Avviso uno");
        tapNotices(activity, list, AVVISI, "Avviso");

        TestApp.start();
        assertCached(((Global) RuntimeEnvironment.getApplication()).getSchAvvisi(), AVVISI, "Avviso");
    }

    @Test
    public void aReloadFailingOnANoticePageKeepsTheBundledNotices() throws IOException {
        // Notice "due" of the notices' site can't be fetched; "uno" before it can.
        File page = new File(sites.root, AVVISI + "/Avviso/due/index.html");
        // Renaming the page takes it out of the served tree, so its request fails. The finally
        // block renames it back for the other tests.
        File off = new File(page + ".off");
        Files.move(page.toPath(), off.toPath());
        try {
            MainActivity activity = TestApp.start();
            // Waiting on each toast count in turn keeps the steps in order: the video refresh,
            // then the Albo reload from opening the section, then the Avvisi reload.
            TestApp.await(() -> ShadowToast.shownToastCount() == 1); // the video list's refresh
            TestApp.open(activity, R.id.nav_scuola);
            TestApp.await(() -> ShadowToast.shownToastCount() == 2); // the Albo reload
            // The awaited row is the first bundled notice, since the failed reload keeps the
            // bundle.
            RecyclerView list = tab(activity, 2, Scuola_Avvisi_RecyclerView.class, "Circolare n 1 - Orario delle lezioni");
            TestApp.await(() -> ShadowToast.shownToastCount() == 3);
            assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
            // One item more than the three bundled notices, as in the served case.
            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("Circolare n 1 - Orario delle lezioni", row(list, 1));
            assertEquals(3, ((Global) activity.getApplication()).getSchAvvisi().size());
        } finally {
            Files.move(off.toPath(), page.toPath());
        }
    }

    /** Selects a tab and waits for the first visit's reload to show the site's first notice. */
    private static RecyclerView tab(MainActivity activity, int tab, Class<?> adapter, String first) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        TestApp.idle();
        RecyclerView list = find(activity.findViewById(R.id.viewPager), adapter);
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null && row(list, 1).equals(first));
        assertEquals(4, list.getAdapter().getItemCount());
        return list;
    }

    /** Notice one has one attachment, notice two has two, notice three none. */
    private static void tapNotices(MainActivity activity, RecyclerView list, String host, String name) {
        String files = "https://" + host + "/files/" + name;
        confirm(activity, list, 1, activity.getString(R.string.messaggio_conferma_scaricamento));
        // Notice uno's single attachment gives one download, titled with its link text plus .pdf.
        assertEquals(List.of(name + " allegato.pdf " + files + "1.pdf"), downloads(activity));

        // Notice due's message puts the attachment count, 2, between two strings.
        confirm(activity, list, 2, activity.getString(R.string.messaggio_conferma_scaricamento_generico_1) + " 2 "
                + activity.getString(R.string.messaggio_conferma_scaricamento_generico_2));
        // The shadow keeps every request, so the list still holds the first download and adds
        // due's two in link order.
        assertEquals(List.of(name + " allegato.pdf " + files + "1.pdf", "Primo.pdf " + files + "2a.pdf",
                "Secondo.pdf " + files + "2b.pdf"), downloads(activity));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.avviso), shadowOf(dialog).getTitle().toString());
        // The message is the notice's title attribute from the category list.
        assertEquals("Testo " + name + " tre", shadowOf(dialog).getMessage().toString());
    }

    private static void confirm(MainActivity activity, RecyclerView list, int position, String message) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The positive button confirms the download. idle then runs whatever the click posted
        // before the downloads are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static List<String> downloads(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> queued = new ArrayList<>();
        // Reads requests from index 0 up to the count, giving every queued request in order.
        for (int id = 0; id < shadowOf(dm).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            queued.add(shadowOf(request).getTitle() + " " + shadowOf(request).getUri());
        }
        return queued;
    }

    /** The next start reads the cache the reload wrote: the site's notices with their attachments. */
    private static void assertCached(List<?> cached, String host, String name) {
        String files = "https://" + host + "/files/" + name;
        // An entry prints as its quoted title, then its links and its link texts, each item in
        // brackets and joined, then its quoted text. Notice uno has one of each.
        assertEquals("\"" + name + " uno\",\"[" + files + "1.pdf]\",\"[" + name + " allegato]\",\"Testo " + name + " uno\"",
                cached.get(0).toString());
        assertEquals("\"" + name + " due\",\"[" + files + "2a.pdf][" + files + "2b.pdf]\",\"[Primo][Secondo]\",\"Testo "
                + name + " due\"", cached.get(1).toString());
    }
}
