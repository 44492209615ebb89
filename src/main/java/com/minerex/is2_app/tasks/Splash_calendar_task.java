/*
 * Fetches an events page on a background thread and parses its text as a JSON object whose keys
 * are compared with today's and tomorrow's dates in dd/MM/yyyy form. The whole object, plus the
 * values for any matching keys, is stored in the Global application object. Results are shared
 * only through Global: doInBackground returns null, so onPostExecute has nothing to handle.
 * Network failures and bad JSON are only logged.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.minerex.is2_app.global.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Splash_calendar_task extends AsyncTask<List<Splash_calendar_task>, Integer, List<Splash_calendar_task>> {
    private final Context context;

    public Splash_calendar_task(Context context, List<Splash_calendar_task> perc) {
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Splash_calendar_task> doInBackground(List<Splash_calendar_task>... lists) {
        Global global = (Global)context.getApplicationContext();
        // Both dates use the device locale and time zone and the same dd/MM/yyyy pattern, so a key
        // matches only if written exactly that way, with two-digit day and month.
        String date_today_custom = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        // Tomorrow is the current time plus 24 × 3600 × 1000 = 86,400,000 ms, a product that fits
        // in an int.
        String date_tomorrow_custom = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(new Date().getTime() + 24 * 3600 * 1000));
        try {
            Document doc = Jsoup.connect(Global.sites("https://github.com/example-user/Eventi_Candidapp/blob/main/Eventi")).userAgent("Mozilla/5.0 (Linux; Android 8.1.0; Android SDK built for x86 Build/OSM1.180201.007; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36").get();
            // The text of all elements carrying these classes is joined into one string, which has
            // to form a single JSON object.
            String text = doc.getElementsByClass("blob-code blob-code-inner js-file-line").text();
            try {
                JSONObject events = new JSONObject(text);
                Iterator<String> iterator = events.keys();
                // Stored before the loop, so Global holds the full events object even when no key
                // matches.
                global.setEvents(events);
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Log.d("Object", key);
                    Log.d("data: ", date_today_custom);
                    // If no key matches, setToday_event is not called, and whatever Global held
                    // before stays.
                    if (key.equals(date_today_custom)) {
                        global.setToday_event(events.get(key).toString());
                    }
                    if (key.equals(date_tomorrow_custom)) {
                        global.setTomorrow_event(events.get(key).toString());
                    }
                }
            } catch (JSONException e) {
                Log.d("Error in parsing JSON",e.toString());
            }
        }catch (Exception e){
            Log.d("Error","Connection error");
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... perc) {
        super.onProgressUpdate(perc);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    /**
     * Empty: the result is null and all output already sits in Global.
     */
    @Override
    protected void onPostExecute(final List<Splash_calendar_task> result) {
    }
}
