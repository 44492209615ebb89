/*
 * Builds the events file from the current date so the test passes on any day: one entry today, one
 * tomorrow and one five days ahead, keyed as dd/MM/yyyy. The file is served once for the class and
 * stopped after it. The test reads the fixed today and tomorrow fields, then fires the calendar's
 * date listener directly and checks the picked-day fields.
 */
package com.minerex.is2_app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The events file read at launch fills Home, and the calendar shows a picked day's events. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * 24 * 3600 is 86,400 seconds, and times 1000L gives 86,400,000 ms as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private static Sites sites;

    private static String day(long offset) {
        // Uses the same pattern as the event keys, so day(5 * DAY) builds exactly the key of the
        // third entry.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset));
    }

    @BeforeClass
    public static void serve() {
        sites = new Sites().put("github.com/example-user/Eventi_Candidapp/Eventi", "{\n\"" + day(0) + "\": \"Messa alle 10\",\n\""
                + day(DAY) + "\": \"Concerto in piazza\",\n\"" + day(5 * DAY) + "\": \"Festa patronale\"\n}\n").serve();
    }

    @AfterClass
    public static void stop() {
        sites.stop();
    }

    @Test
    public void homeShowsTodayTomorrowAndThePickedDay() {
        MainActivity activity = TestApp.start();
        assertEquals("Messa alle 10", ((TextView) activity.findViewById(R.id.event_day)).getText().toString());
        assertEquals("Concerto in piazza", ((TextView) activity.findViewById(R.id.event_tomorrow)).getText().toString());

        CalendarView calendar = activity.findViewById(R.id.calendarView);
        // CalendarView stores its listener in an internal delegate. Two reflective reads fetch it
        // so the test can fire a date change without a touch.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        TextView date = activity.findViewById(R.id.textViewFuture);
        TextView events = activity.findViewById(R.id.event_day_select);
        String[] picked = day(5 * DAY).split("/");
        // The listener takes year, zero-based month and day, so the dd/MM/yyyy parts go in reverse
        // order, with the month reduced by one.
        listener.onSelectedDayChange(calendar, Integer.parseInt(picked[2]), Integer.parseInt(picked[1]) - 1, Integer.parseInt(picked[0]));
        assertEquals(day(5 * DAY), date.getText().toString());
        assertEquals("Festa patronale", events.getText().toString());
        assertEquals(View.VISIBLE, events.getVisibility());

        // A day without events, and today (already shown above), hide both fields.
        String[] empty = day(9 * DAY).split("/");
        listener.onSelectedDayChange(calendar, Integer.parseInt(empty[2]), Integer.parseInt(empty[1]) - 1, Integer.parseInt(empty[0]));
        assertEquals(View.GONE, events.getVisibility());
        // The event day is picked again first so the date field is visible, and the check below
        // then shows that choosing today hides it.
        listener.onSelectedDayChange(calendar, Integer.parseInt(picked[2]), Integer.parseInt(picked[1]) - 1, Integer.parseInt(picked[0]));
        String[] today = day(0).split("/");
        listener.onSelectedDayChange(calendar, Integer.parseInt(today[2]), Integer.parseInt(today[1]) - 1, Integer.parseInt(today[0]));
        assertEquals(View.GONE, date.getVisibility());
    }
}
