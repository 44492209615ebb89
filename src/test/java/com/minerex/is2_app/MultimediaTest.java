/*
 * Serves a two-entry video list, waits for the app's start-up refresh to rewrite the video cache
 * file, and then drives the Multimedia screen. The spinner must list both titles, and Play must
 * put the YouTube player fragment in place for the selected id. A view rebuilt by detach and
 * attach must not double the entries, and Play on an emptied global list must leave the screen
 * working. The served site is shared by the whole class and stopped after it.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.minerex.is2_app.global.Global;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video spinner, refreshed at launch, and the player for the chosen video. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    /**
     * Shared by every test in the class: started once before them and stopped once after.
     */
    private static Sites sites;

    @BeforeClass
    public static void serve() {
        // Video_Update reads raw.githubusercontent.com/example-user/Preghiere/master/Youtube_list.txt.
        sites = new Sites().put("github.com/example-user/Preghiere/Youtube_list.txt",
                "Santo Rosario,rosario0001;Angelus,angelus0002").serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void playShowsTheChosenVideoOfTheRefreshedList() {
        MainActivity activity = TestApp.start();
        File cache = new File(activity.getFilesDir(), ((Global) activity.getApplication()).getVideo_file());
        // The served text "title,id;title,id" comes back as one quoted CSV line per video. Waiting
        // on the file before opening the screen means the refresh has finished before the spinner
        // is read.
        TestApp.await(() -> read(cache).equals("\"Santo Rosario\",\"rosario0001\"\n\"Angelus\",\"angelus0002\"\n"));
        TestApp.open(activity, R.id.nav_multimedia);
        Spinner spinner = activity.findViewById(R.id.document_type);
        assertEquals(2, spinner.getCount());
        assertEquals("Santo Rosario", spinner.getItemAtPosition(0));

        // Position 1 is the second entry, so the player should get angelus0002.
        spinner.setSelection(1);
        TestApp.idle();
        activity.findViewById(R.id.play_video).performClick();
        TestApp.idle();
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.youtubeplayer_fragment);
        assertTrue(player instanceof YouTubePlayerSupportFragmentX);
        // The player's view is read as a TextView, and its text carries the id of the selected
        // video.
        assertEquals("Video: angelus0002", ((TextView) player.requireView()).getText().toString());

        // The screen's view made again, as on coming back to it, lists each video once.
        Fragment video = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        // Detach and attach with commitNow tear down and rebuild the fragment's view
        // synchronously. A rebuild that appended the list again instead of replacing it would show
        // 4 below.
        video.getParentFragmentManager().beginTransaction().detach(video).commitNow();
        video.getParentFragmentManager().beginTransaction().attach(video).commitNow();
        assertEquals(2, ((Spinner) activity.findViewById(R.id.document_type)).getCount());
        // With no videos, Play does nothing.
        ((Global) activity.getApplication()).getLstVideo().clear();
        // Leaving and coming back rebuilds the screen from the now empty global list.
        TestApp.open(activity, R.id.nav_home);
        TestApp.open(activity, R.id.nav_multimedia);
        // The click runs on the rebuilt, empty spinner; the test only needs it to go through
        // without an exception.
        activity.findViewById(R.id.play_video).performClick();
        TestApp.idle();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.document_type)).getCount());
    }

    private static String read(File file) {
        try {
            // A missing file reads as an empty string, so the await above keeps waiting instead of
            // failing while the refresh is still running.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
