package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.minerex.is2_app.global.Global;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Sites sites;

    @BeforeClass
    public static void serve() {
        sites = new Sites().serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void smoke() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("title=" + toolbar.getTitle());
        System.out.println("today=" + ((TextView) activity.findViewById(R.id.event_day)).getText());
        Global g = (Global) activity.getApplication();
        System.out.println(g.getLstAlbo() + " " + g.getParNews() + " " + g.getParOmelie() + " " + g.getSchAlbo() + " " + g.getSchAvvisi() + " " + g.getLstVideo());
    }
}
