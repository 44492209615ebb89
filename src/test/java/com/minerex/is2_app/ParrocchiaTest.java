/*
 * Checks the parish screen's three pager tabs against served pages. News must take the h4 headings
 * of the parish home page and cache them. Liturgia must show the main content block without its
 * share and font controls. Omelie must list the served MP3s by date, cache them, and play each
 * through a row's own MediaPlayer. Another test points is2.sites at a just-closed port to check
 * that every tab toasts no_connection and keeps its bundled entries without writing a cache. Pages
 * are looked up by type among the Parrocchia home's child fragments.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_News;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_Omelie;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The parish's News, Liturgia and Omelie tabs. */
@RunWith(RobolectricTestRunner.class)
public class ParrocchiaTest {
    /**
     * The first homily's link as the app derives it from the served file name, with the spaces
     * percent-encoded. It is also the key under which the fake media info is registered.
     */
    private static final String HOMILY = "https://github.com/example-user/Omelie_Candidapp/raw/main/Omelia%20-%202021-03-07.mp3";
    private static Sites sites;

    @BeforeClass
    public static void serve() {
        // Shared by every test. The h1 on the home page must not become a news item, and only the
        // div with id cci_documenti_main_content is expected on screen.
        sites = new Sites()
                .put("www.candidasantamaria.it/index.html", "<html><body><h1>Parrocchia</h1>"
                        + "<h4>Processione del Venerdì Santo</h4><p>Alle 20.</p><h4>Veglia di Pentecoste</h4></body></html>")
                .put("www.chiesacattolica.it/liturgia-del-giorno/index.html", "<html><body><nav>Menu del sito</nav>"
                        + "<div id=\"cci_documenti_main_content\"><div class=\"cci_content_single_share\">Condividi</div>"
                        + "<div class=\"cci-liturgia-giorno-font-increase\">A+</div><h2>Vangelo</h2><p>Dal Vangelo secondo Marco</p></div>"
                        + "<footer>Piede</footer></body></html>")
                .put("github.com/example-user/Omelie_Candidapp/Omelia - 2021-03-07.mp3", "mp3")
                .put("github.com/example-user/Omelie_Candidapp/Omelia - 2021-03-14.mp3", "mp3")
                .serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void newsReloadsTheSiteHeadingsAndTheCacheTheNextStartReads() throws IOException {
        MainActivity activity = TestApp.start();
        Global global = (Global) activity.getApplication();
        TestApp.open(activity, R.id.nav_parrocchia);
        RecyclerView list = (RecyclerView) page(activity, Parrocchia_News.class).requireView();
        // The adapter holds one item more than the two headings, and the last heading sits at
        // position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Veglia di Pentecoste", text(list, 2, R.id.parrocchia_news_content));
        // The cache is one quoted CSV line per heading, in page order.
        assertEquals("\"Processione del Venerdì Santo\"\n\"Veglia di Pentecoste\"\n",
                read(activity, global.getParrocchia_news_file()));

        global.setParNews(new ArrayList<>()); // so that only the cache can fill it again
        TestApp.start();
        // The emptied list is filled again with the first heading, which shows the start read the
        // cache file.
        assertEquals("Processione del Venerdì Santo", global.getParNews().get(0).getContent());
        assertEquals(2, global.getParNews().size());
    }

    @Test
    public void liturgiaShowsThePageBlockWithoutItsControls() {
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_parrocchia);
        selectTab(activity, 1);
        TextView messa = activity.findViewById(R.id.Messa);
        TestApp.await(() -> messa.getText().length() > 0); // fetched off the UI thread
        String shown = messa.getText().toString();
        // Passing the shown text as the message prints it in full if a check fails.
        assertTrue(shown, shown.contains("Vangelo") && shown.contains("Dal Vangelo secondo Marco"));
        assertFalse(shown, shown.contains("Condividi") || shown.contains("A+") || shown.contains("Menu") || shown.contains("Piede"));
    }

    @Test
    public void withoutConnectionEachTabToastsAndLiturgiaShowsTheError() throws IOException {
        String served = System.getProperty("is2.sites");
        // Nothing listens on the port closedPort returns, so every request fails to connect.
        System.setProperty("is2.sites", "http://127.0.0.1:" + closedPort());
        try {
            MainActivity activity = TestApp.start();
            Global global = (Global) activity.getApplication();
            String noConnection = activity.getString(R.string.no_connection);
            // The first toast comes from the start-up video refresh, before the section is opened.
            TestApp.await(() -> ShadowToast.shownToastCount() == 1); // the video list's refresh
            TestApp.open(activity, R.id.nav_parrocchia); // builds the News and Liturgia pages
            // Two more toasts, one each for the News and Liturgia reloads that opening the section
            // starts.
            TestApp.await(() -> ShadowToast.shownToastCount() == 3);
            assertEquals(noConnection, ((TextView) activity.findViewById(R.id.Messa)).getText().toString());
            // The bundled news stay, with no blank row added for the failure.
            assertEquals(4, ((RecyclerView) page(activity, Parrocchia_News.class).requireView()).getAdapter().getItemCount());
            selectTab(activity, 2);
            // The fourth toast comes from the Omelie reload that selecting its tab starts.
            TestApp.await(() -> ShadowToast.shownToastCount() == 4);
            assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
            // The bundled homilies stay shown and kept.
            RecyclerView omelie = (RecyclerView) page(activity, Parrocchia_Omelie.class).requireView();
            // Three rows on screen and three in the global list, both from the bundle.
            assertEquals(3, omelie.getAdapter().getItemCount());
            assertEquals(3, global.getParOmelie().size());
            // Neither cache file exists after the failed reloads.
            assertFalse(new File(activity.getFilesDir(), global.getParrocchia_news_file()).exists());
            assertFalse(new File(activity.getFilesDir(), global.getParrocchia_omelie_file()).exists());
        } finally {
            System.setProperty("is2.sites", served);
        }
    }

    @Test
    public void omelieReloadsTheRepositoryFilesAndTheCacheTheNextStartReads() throws IOException {
        MainActivity activity = TestApp.start();
        Global global = (Global) activity.getApplication();
        TestApp.open(activity, R.id.nav_parrocchia);
        selectTab(activity, 2);
        RecyclerView list = (RecyclerView) page(activity, Parrocchia_Omelie.class).requireView();
        // Waiting on the second row's date makes sure both files were listed before counting.
        TestApp.await(() -> "2021-03-14".equals(text(list, 1, R.id.parrocchia_omelie_content)));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2021-03-07", text(list, 0, R.id.parrocchia_omelie_content));
        // Each cache line pairs the date taken from the file name with the file's link. Replacing
        // 07 by 14 turns the first link into the second.
        assertEquals("\"2021-03-07\",\"" + HOMILY + "\"\n\"2021-03-14\",\"" + HOMILY.replace("07", "14") + "\"\n",
                read(activity, global.getParrocchia_omelie_file()));

        global.setParOmelie(new ArrayList<>()); // so that only the cache can fill it again
        TestApp.start();
        List<Parrocchia_omelie> cached = global.getParOmelie();
        assertEquals(2, cached.size());
        // The cached link is the full percent-encoded URL.
        assertEquals(HOMILY, cached.get(0).getLink_subpage());
    }

    @Test
    public void omeliaPlaysSeeksAndPausesItsAudio() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer the app creates, so the last check can see all
        // of them released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = TestApp.start();
        TestApp.open(activity, R.id.nav_parrocchia);
        selectTab(activity, 2);
        RecyclerView list = (RecyclerView) page(activity, Parrocchia_Omelie.class).requireView();
        TestApp.await(() -> "2021-03-07".equals(text(list, 0, R.id.parrocchia_omelie_content)));
        // The audio's length, as the device finds it at the homily's link, which takes a second to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOMILY), new ShadowMediaPlayer.MediaInfo(125000, 1000));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView button = row.findViewById(R.id.imagePlayPause);
        TextView chronometer = row.findViewById(R.id.chronometer);

        button.performClick();
        // The tap doesn't wait for the audio: it plays once loaded.
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("2:05", text(list, 0, R.id.textTotalDuration));
        assertEquals("0:00", chronometer.getText().toString());
        // Five more seconds of looper time should move the bar past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SeekBar bar = row.findViewById(R.id.playerSeekBar);
        assertTrue("the bar follows the audio", bar.getProgress() > 0);

        // A touch on the bar seeks to its percentage of the duration: 40% of 125 s, then 2 s more play.
        bar.setProgress(40);
        // The 40% becomes 50 s of the 125 s duration; 2 more seconds of play give the 0:52 read
        // after the pause.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("0:52", chronometer.getText().toString());

        // Played to the end, it resets quietly; the next tap plays it again from the start.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        // From 0:52, 80 s of play passes the 125 s end, so completion has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("0:00", chronometer.getText().toString());
        assertEquals(0, bar.getProgress());
        // An unchanged toast count is what makes the reset quiet.
        assertEquals(toasts, ShadowToast.shownToastCount());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the icon shows pause and the chronometer reads 0:00, so playback started
        // over instead of resuming.
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("2:05", text(list, 0, R.id.textTotalDuration));
        assertEquals("0:00", chronometer.getText().toString());

        // Leaving the screen stops and frees the rows' players.
        TestApp.open(activity, R.id.nav_home);
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            // END is the state a released MediaPlayer is left in.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static void selectTab(MainActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        TestApp.idle();
    }

    /** The pager's page of the given type in the Parrocchia home. */
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the current destination, the Parrocchia home, whose
        // children are the pager's pages.
        Fragment home = host.getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not in the pager");
    }

    /** The text of the view with that id in the list's row, or null while the row isn't laid out. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returning null instead of throwing lets await conditions keep waiting until the row is
        // laid out.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static String read(MainActivity activity, String name) throws IOException {
        // Throws if the file does not exist, so callers read it only after the cache has been
        // written.
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
    }

    private static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port. The try-with-resources closes the socket before
        // the number is returned, leaving nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
