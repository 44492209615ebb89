/*
 * Checks that choosing Italian in the language screen shows a toast naming it, finishes the
 * activity and starts a new MainActivity whose menu is in Italian. Expected strings come from a
 * context configured for Italian. The test first asserts that one of them differs from the
 * default, so the later checks cannot pass without a real switch. The JVM default locale is
 * restored after each test.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a language restarts the activity in it and a toast names it. */
@RunWith(RobolectricTestRunner.class)
public class LinguaTest {
    private static Sites sites;
    /**
     * Captured when JUnit creates the test instance, before the test body can change it.
     */
    private final Locale before = Locale.getDefault();

    @BeforeClass
    public static void serve() {
        sites = new Sites().serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void italianoRestartsTheActivityInItalian() {
        MainActivity activity = TestApp.start();
        Configuration italian = new Configuration(activity.getResources().getConfiguration());
        italian.setLocale(Locale.ITALIAN);
        Context it = activity.createConfigurationContext(italian);
        assertNotEquals(it.getString(R.string.menu_municipio), activity.getString(R.string.menu_municipio));

        TestApp.open(activity, R.id.nav_lingua);
        Spinner spinner = activity.findViewById(R.id.language_spinner);
        // Entry 0 is taken to be Italian; the toast assertion below confirms it.
        spinner.setSelection(0);
        TestApp.idle();
        activity.findViewById(R.id.change_language).performClick();
        TestApp.idle();

        // The expected toast is the Italian selected-language label, then " : ", then the Italian
        // name of the language.
        assertEquals(it.getString(R.string.lingua_selezionata) + " : " + it.getString(R.string.Italiano), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Robolectric only records started activities, so the restart intent is turned into a new
        // activity by hand to check its menu.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestApp.idle();
        NavigationView nav = restarted.findViewById(R.id.nav_view);
        assertEquals(it.getString(R.string.menu_municipio), nav.getMenu().findItem(R.id.nav_municipio).getTitle().toString());
    }
}
