/*
 * Launches whichever activity the manifest marks as the launcher, under Robolectric, against a
 * local sites server serving stubs/sites/data, and prints the toolbar title, every drawer entry
 * and the two Home event lines. serve runs once before the test and points the is2.sites system
 * property at the server; stop shuts the server and clears the property so that later test classes
 * in the same JVM do not inherit it. Only the toolbar title is asserted; everything else is just
 * printed.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sites.SitesServer;

/**
 * The README's start: serves the sample sites, launches the manifest's launcher activity and prints
 * what its first screen shows. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static SitesServer sites;

    @BeforeClass
    public static void serve() throws IOException {
        sites = SitesServer.start(0, new File("stubs/sites/data"));
        // Set before any activity is built, so the app reads the served URL when it starts.
        System.setProperty("is2.sites", sites.url());
    }

    @AfterClass
    public static void stop() {
        sites.stop();
        System.clearProperty("is2.sites");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent rather than being named, so the test
        // follows whatever the manifest declares; setup() takes it through create, start and
        // resume before get() returns it.
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getTitle());
        System.out.println("Toolbar: " + toolbar.getTitle());
        // The drawer entries are printed in menu order, and nothing is asserted about them.
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        }
        System.out.println("Home, today: " + ((TextView) activity.findViewById(R.id.event_day)).getText());
        System.out.println("Home, tomorrow: " + ((TextView) activity.findViewById(R.id.event_tomorrow)).getText());
    }
}
