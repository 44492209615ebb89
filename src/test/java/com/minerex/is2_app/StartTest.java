/*
 * Drives MainActivity under Robolectric against a sites server that serves nothing, so the start
 * has to work from the bundled data first and then from its cache. The first test checks the six
 * lists held by Global after a first start. It then writes a one-row CSV to each list's cache file
 * and starts again, checking that those rows replace the bundled ones. The second test picks each
 * drawer entry in turn and checks the toolbar title and a view from that section. Both tests share
 * one server, started before them and stopped after.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.utility.CSV_Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start loads the six lists, Home shows, the drawer opens every section. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Sites sites;

    @BeforeClass
    public static void serve() {
        // No events file and no lists on the sites: the start works from the bundled data alone.
        sites = new Sites().serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void firstStartReadsAssetsThenTheCache() {
        MainActivity activity = TestApp.start();
        // The application object stays the same for the whole test, so this same Global is read
        // again after the second start.
        Global global = (Global) activity.getApplication();
        // The server has no events file, so the day's line falls back to the no-events string.
        assertEquals(activity.getString(R.string.no_events), ((TextView) activity.findViewById(R.id.event_day)).getText().toString());
        assertEquals(3, global.getLstAlbo().size());
        assertEquals("Determinazione n 101 - Affidamento del servizio di manutenzione del verde pubblico", global.getLstAlbo().get(0).getContent());
        assertEquals(3, global.getParNews().size());
        assertEquals("https://github.com/example-user/Omelie_Candidapp/raw/main/Omelia - 2020-05-17.mp3", global.getParOmelie().get(0).getLink_subpage());
        assertEquals(2, global.getSchAlbo().get(1).getLink().size());
        assertEquals("[Circolare 2, Calendario colloqui]", global.getSchAvvisi().get(1).getTitles().toString());
        assertEquals("aaaaaaaaaa1", global.getLstVideo().get(0).getCode());

        // Each cache row follows its list's columns: text and link for the town notices, text only
        // for news, title and link for homilies, and for the two school lists a title, a bracketed
        // link list, a bracketed title list and a text.
        CSV_Writer.write_csv(activity, global.getMunicipio_albo_file(), "\"Cached notice\",\"http://h/1\"\n");
        CSV_Writer.write_csv(activity, global.getParrocchia_news_file(), "\"Cached news\"\n");
        CSV_Writer.write_csv(activity, global.getParrocchia_omelie_file(), "\"Cached homily\",\"http://h/a.mp3\"\n");
        CSV_Writer.write_csv(activity, global.getScuola_albo_file(), "\"Cached albo\",\"[http://h/a.pdf]\",\"[A]\",\"text\"\n");
        CSV_Writer.write_csv(activity, global.getScuola_avvisi_file(), "\"Cached avviso\",\"[http://h/b.pdf]\",\"[B]\",\"text\"\n");
        CSV_Writer.write_csv(activity, global.getVideo_file(), "\"Cached video\",\"ccccccccccc\"\n");
        // A second start on the same application, which should now read the cache files written
        // above instead of the bundled assets.
        TestApp.start();
        assertEquals("Cached notice", global.getLstAlbo().get(0).getContent());
        assertEquals("Cached news", global.getParNews().get(0).getContent());
        assertEquals("http://h/a.mp3", global.getParOmelie().get(0).getLink_subpage());
        assertEquals("[http://h/a.pdf]", global.getSchAlbo().get(0).getLink().toString());
        assertEquals("[B]", global.getSchAvvisi().get(0).getTitles().toString());
        assertEquals("ccccccccccc", global.getLstVideo().get(0).getCode());
        // Size 1 shows that the cached videos replaced the bundled ones rather than being added to
        // them, because the bundled list had at least one entry.
        assertEquals(1, global.getLstVideo().size());
    }

    @Test
    public void drawerOpensEverySectionAndTitlesTheToolbar() {
        MainActivity activity = TestApp.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each row holds the drawer item id, the expected toolbar title string and a view id that
        // must exist once that section is shown; Home comes last, so the checks after the loop run
        // on the home screen.
        int[][] sections = {
                {R.id.nav_municipio, R.string.menu_municipio, R.id.servizi_demo_tel},
                {R.id.nav_parrocchia, R.string.menu_parrocchia, R.id.parrocchia_news_content},
                {R.id.nav_scuola, R.string.menu_scuola, R.id.telefono_scuola},
                {R.id.nav_lingua, R.string.menu_lingua, R.id.language_spinner},
                {R.id.nav_local, R.string.menu_monumenti, R.id.localInfo},
                {R.id.nav_info, R.string.menu_info, R.id.scarica_calendario},
                {R.id.nav_negozi, R.string.menu_negozi, R.id.marker_tiglio},
                {R.id.nav_multimedia, R.string.menu_multimedia, R.id.play_video},
                {R.id.nav_home, R.string.menu_home, R.id.calendarView}};
        for (int[] section : sections) {
            // open idles the main looper after the pick, so the section switch has finished before
            // the title and view are read.
            TestApp.open(activity, section[0]);
            assertEquals(activity.getString(section[1]), toolbar.getTitle().toString());
            // The title string is the assert message, so a failure names the section whose view is
            // missing.
            assertNotNull(activity.getString(section[1]), activity.findViewById(section[2]));
        }
        // On a top-level screen the toolbar's button is the drawer's, and up opens the drawer.
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.onSupportNavigateUp());
    }
}
