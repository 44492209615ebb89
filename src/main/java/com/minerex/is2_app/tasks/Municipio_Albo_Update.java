/*
 * Reloads the unfiltered municipal notice board in the background. Only when the first row's title
 * differs from the one the caller passes in does it rebuild the list with cleaned titles and
 * absolute links, save it to the private CSV file and show a confirmation. The caller's list and
 * adapter are handed to the constructor, and the result goes back to them in onPostExecute on the
 * main thread. An unchanged board or any failure leaves the caller's list as it is.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.municipio.Municipio_Albo_RecyclerView;
import com.minerex.is2_app.utility.CSV_Writer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Municipio_Albo_Update extends AsyncTask<List<Municipio_albo>, Integer, List<Municipio_albo>> {

    private String output_string = "";
    private final Context context;
    private final Municipio_Albo_RecyclerView recyclerViewAdapter;
    /**
     * The title the caller holds for the board's first row; a match means nothing new was posted.
     */
    private final String item_compare;
    /**
     * The caller's own list, either returned unchanged or refilled in onPostExecute.
     */
    private final List<Municipio_albo> parts;

    public Municipio_Albo_Update(Context context,
                                 Municipio_Albo_RecyclerView recyclerViewAdapter,
                                 String compare,
                                 List<Municipio_albo> parts) {
        this.context = context;
        this.recyclerViewAdapter = recyclerViewAdapter;
        this.item_compare = compare;
        this.parts = parts;
    }

    @SafeVarargs
    @Override
    protected final List<Municipio_albo> doInBackground(List<Municipio_albo>... lists) {

        // Requires the application object to be a Global; otherwise this cast, outside the try,
        // throws ClassCastException.
        Global applicationContext = ((Global)context.getApplicationContext());

        try {
            String link_albo = "http://www.halleyweb.com/c064016/mc/" +
                    "mc_p_ricerca.php?mittente=&oggetto=&numero&tipo_atto=&sto=&servizio=";


            Elements content = Jsoup.connect(Global.sites(link_albo)).userAgent("Mozilla/5.0 (Linux; Android 8.1.0; Android SDK built for x86 Build/OSM1.180201.007; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/61.0.3163.98 Mobile Safari/537.36").get().select("tbody").select("tr");
            Pattern pattern = Pattern.compile("'([^)]+)'");

            // Compares the raw first title, before any words are stripped; equal titles skip the
            // rebuild and reach the final return.
            if(!content.get(0).getElementsByClass("ellipsis_text").text().equals(item_compare)){
                // The new board is built apart; the caller's list takes it over on the main thread
                // once every row was read.
                List<Municipio_albo> fresh = new ArrayList<>();
                int counterElement = 0;
                for(Element w : content){

                    Elements children = w.getElementsByClass("ellipsis_text");
                    Elements children2 = w.select("a");

                    // The first anchor's onclick, or an empty string when the row has none.
                    String href = children2.attr("onclick");

                    // Keeps the last single-quoted part; with no match, href stays the raw onclick
                    // value.
                    Matcher matcher2 = pattern.matcher(href);
                    while (matcher2.find() ){
                        href = matcher2.group(1);
                    }

                    String link = "http://www.halleyweb.com/c064016/mc/" +  href;

                    String title = children.text();

                    // Longer forms are removed before the words they contain, so "COVID-2019" goes
                    // whole before "COVID" could leave "-2019"; the last two lines strip uppercase
                    // words outright.
                    if(title.contains("Covid-19")){ title = title.replace("Covid-19", ""); }
                    if(title.contains("COVID-19")){ title = title.replace("COVID-19", ""); }
                    if(title.contains("covid-19")){ title = title.replace("covid-19", ""); }
                    if(title.contains("COVID-2019")){ title = title.replace("COVID-2019", ""); }
                    if(title.contains("covid")){ title = title.replace("covid", ""); }
                    if(title.contains("Covid")){ title = title.replace("Covid", ""); }
                    if(title.contains("COVID")){ title = title.replace("COVID", ""); }
                    if(title.contains("EPIDEMIOLOGICA")){ title = title.replace("EPIDEMIOLOGICA", ""); }
                    if(title.contains("EMERGENZA")){ title = title.replace("EMERGENZA", ""); }

                    fresh.add(new Municipio_albo(title, link));
                    // Builds one line per row from Municipio_albo.toString; the whole text is
                    // written at once after the loop.
                    output_string = output_string + fresh.get(counterElement).toString() + "\n";

                    counterElement++;
                }

                // Written before the toast and the return; Municipio_Albo_readCSV reads this same
                // file.
                CSV_Writer.write_csv(context, applicationContext.getMunicipio_albo_file(), output_string);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.aggiornamento_effettuato),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                return fresh;
            }
        }catch(Exception e){
            // A failed reload, or a board without rows, keeps the notices already shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reached on an unchanged board or after an exception; returns the caller's list itself,
        // which onPostExecute recognizes by identity.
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
    protected void onPostExecute(List<Municipio_albo> parts) {
        // Runs on the main thread, so the caller's list and the adapter can be updated directly.
        // The task returns parts itself or the rebuilt board, never null.
        if(parts != null){
            // Identity check: only a rebuilt list is copied in, and the list is cleared first so
            // no old rows remain.
            if(parts != this.parts){ this.parts.clear(); this.parts.addAll(parts); }
            // The adapter gets the returned list, so an unchanged board just redraws the same
            // entries.
            recyclerViewAdapter.updateData(parts);
        }
    }

}
