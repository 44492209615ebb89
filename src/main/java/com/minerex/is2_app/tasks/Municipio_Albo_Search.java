/*
 * Runs a filtered search on the municipal notice board in the background, building the query from
 * the static criteria in Ricerca_albo. Each table row becomes a Municipio_albo holding a cleaned
 * title and an absolute link. The task's argument is ignored, so the criteria must be set before
 * execute(). Problems are reported with toasts posted to the main thread. The list is returned as
 * the task result, and onPostExecute does nothing with it.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.entity.Ricerca_albo;
import com.minerex.is2_app.global.Global;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Municipio_Albo_Search extends AsyncTask<List<Ricerca_albo>, Integer, List<Municipio_albo>> {

    /**
     * The list the task returns; a failed fetch leaves one entry with a null title and link
     * instead of an empty list.
     */
    private final List<Municipio_albo> parts = new ArrayList<>();
    private String output_string = "";
    private final Context context;

    public Municipio_Albo_Search(Context context){
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Municipio_albo> doInBackground(List<Ricerca_albo>... lists) {

        try {
            // Null criteria become empty values, so every query key is always sent. Values are
            // URL-encoded, so a '&', '=' or '#' typed in a box stays part of its criterion.
            String link_albo = "http://www.halleyweb.com/c064016/mc/" +
                    "mc_p_ricerca.php?mittente=" +
                    URLEncoder.encode(Ricerca_albo.getMittente()!=null ? Ricerca_albo.getMittente() : "", "UTF-8") +
                    "&oggetto=" +
                    URLEncoder.encode(Ricerca_albo.getOggetto() !=null ? Ricerca_albo.getOggetto() : "", "UTF-8") +
                    "&numero=" +
                    URLEncoder.encode(Ricerca_albo.getNumero_atto() !=null ? Ricerca_albo.getNumero_atto() : "", "UTF-8") +
                    "&tipo_atto=" +
                    URLEncoder.encode(Ricerca_albo.getTipo_atto() !=null ? Ricerca_albo.getTipo_atto() : "", "UTF-8") +
                    "&sto=&servizio=";

            // Every tr under any tbody counts as a result row; Global.sites can send the request
            // to another host.
            Elements content = Jsoup.connect(Global.sites(link_albo))
                    .userAgent("Mozilla/5.0 (Linux; Android 8.1.0; Android SDK built for x86 Build/OSM1.180201.007; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36")
                    .get()
                    .select("tbody")
                    .select("tr");

            // Captures the text between single quotes in an onclick value; for example,
            // f('x.php?id=7') yields x.php?id=7.
            Pattern pattern = Pattern.compile("'([^)]+)'");

            parts.clear();
            int counterElement = 0;
            for (Element w : content) {

                Elements children = w.getElementsByClass("ellipsis_text");
                Elements children2 = w.select("a");

                // attr gives the first anchor's onclick, or an empty string if no anchor has one;
                // without a quoted match, href stays that raw value.
                String href = children2.attr("onclick");
                Matcher matcher2 = pattern.matcher(href);

                // If several quoted parts match, the last one wins.
                while (matcher2.find()) {
                    href = matcher2.group(1);
                }

                // Joins the relative target to the board's base path; a row with no link gets the
                // bare base path.
                String link = "http://www.halleyweb.com/c064016/mc/" + href;
                // text() joins every ellipsis_text element in the row with spaces.
                String title = children.text();

                // The forms ending in -19 go before the bare words so that no "-19" is left over:
                // "Avviso Covid-19 scuole" becomes "Avviso  scuole". A title made only of these
                // words ends up empty.
                if(title.contains("Covid-19")){ title = title.replace("Covid-19", ""); }
                if(title.contains("COVID-19")){ title = title.replace("COVID-19", ""); }
                if(title.contains("covid-19")){ title = title.replace("covid-19", ""); }
                if(title.contains("covid")){ title = title.replace("covid", ""); }
                if(title.contains("Covid")){ title = title.replace("Covid", ""); }
                if(title.contains("COVID")){ title = title.replace("COVID", ""); }

                parts.add(new Municipio_albo(title, link));
                output_string = output_string + parts.get(counterElement).toString() + "\n";

                counterElement++;
            }

            // A table without rows or with an empty first title means there are no results. Toasts
            // are posted to the main looper because doInBackground runs on a worker thread.
            if(parts.isEmpty() || parts.get(0).getContent().equals("")){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.no_results),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } catch (SocketTimeoutException e) {
            // Caught before IOException, which it extends, so a timeout gets its own message.
            e.getMessage();
            // Adds a placeholder with null fields, so on failure the result holds one entry rather
            // than being empty.
            parts.add(new Municipio_albo(null, null));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.socket_exception),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            e.getMessage();
            parts.add(new Municipio_albo(null, null));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.no_connection),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        return parts;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<Municipio_albo> parts) { }

}
