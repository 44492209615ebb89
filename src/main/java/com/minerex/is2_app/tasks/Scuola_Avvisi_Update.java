/*
 * Checks the school website for new notices. When the newest one differs from the one the caller
 * already has, it downloads every notice's detail page, saves the list to the notices file and
 * hands it to the caller's list and adapter. doInBackground does all network work and file writing
 * on a worker thread and reports the outcome with toasts posted to the main looper. onPostExecute
 * then runs on the main thread, copies a new result into parts and refreshes the RecyclerView
 * adapter. On a timeout, another I/O error or no change, parts itself is returned, so the adapter
 * is refreshed with the existing entries.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Scuola_avvisi;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.scuola.Scuola_Avvisi_RecyclerView;
import com.minerex.is2_app.utility.CSV_Writer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Scuola_Avvisi_Update extends AsyncTask<List<Scuola_avvisi>, Void, List<Scuola_avvisi>> {
    /**
     * Accumulates one line per notice for the file. An AsyncTask instance can execute only once,
     * so this starts empty for each run.
     */
    private String output_string = "";
    private final Context context;
    /**
     * Text of the newest notice the caller already knows; it is compared with the first link on
     * the page to decide whether anything changed.
     */
    private final String item_compare;
    private final List<Scuola_avvisi> parts;
    private final Scuola_Avvisi_RecyclerView recyclerViewAdapter;

    public Scuola_Avvisi_Update(Context context, String item_compare, List<Scuola_avvisi> parts, Scuola_Avvisi_RecyclerView recyclerViewAdapter){
        this.context = context;
        this.item_compare = item_compare;
        this.parts = parts;
        this.recyclerViewAdapter = recyclerViewAdapter;
    }

    @SafeVarargs
    @Override
    protected final List<Scuola_avvisi> doInBackground(List<Scuola_avvisi>... lists) {
        Global global = (Global)context.getApplicationContext();
        ArrayList<String> links_scuola_avvisi;
        ArrayList<String> titles_scuola_avvisi;
        try{
            Document doc = Jsoup.connect(Global.sites("https://www.school.example/")).get();
            // Uses the second element with class lcp_catlist, at index 1, and every anchor with an
            // href inside it; each anchor stands for one notice.
            Elements elements_scuola_avvisi = doc.getElementsByClass("lcp_catlist").get(1).select("a[href]");
            // Only the text of the first, newest anchor is compared. Equal text means the stored
            // list counts as current, and no detail pages are fetched.
            if(!elements_scuola_avvisi.get(0).text().equals(item_compare)) {
                // Built apart from parts: if a detail page fails, parts and the adapter keep the
                // previous notices and no file is written. The caller's list takes the new notices
                // over on the main thread.
                List<Scuola_avvisi> fresh = new ArrayList<>();
                int i = 0;
                for (Element element : elements_scuola_avvisi) {
                    // The anchor's title attribute becomes the notice content, its text the notice
                    // heading, and its href the detail page to fetch.
                    String notice_content = element.attr("title");
                    String url_to_parse = element.attr("href");
                    // Each notice costs one more request, made in page order.
                    doc = Jsoup.connect(Global.sites(url_to_parse)).get();
                    // Every link inside the detail page's single-content elements is kept, with
                    // its href and visible text stored at the same index of two parallel lists.
                    Elements links_element = doc.getElementsByClass("single-content").select("a[href]");
                    links_scuola_avvisi = new ArrayList<>();
                    titles_scuola_avvisi = new ArrayList<>();
                    for (Element link : links_element) {
                        links_scuola_avvisi.add(link.attr("href"));
                        titles_scuola_avvisi.add(link.text());
                    }
                    Scuola_avvisi entity = new Scuola_avvisi(element.text(), links_scuola_avvisi, titles_scuola_avvisi, notice_content);
                    // i always equals the size of fresh at this point, so this appends.
                    fresh.add(i, entity);
                    output_string = output_string + fresh.get(i).toString() + "\n";
                    i++;
                }
                // Reached only after every detail page has loaded.
                CSV_Writer.write_csv(context, global.getScuola_avvisi_file(), output_string);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.aggiornamento_effettuato), Toast.LENGTH_SHORT).show();
                    }
                });
                return fresh;
            }
            else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.dati_aggiornati), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        catch (SocketTimeoutException e){
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.socket_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return parts;
    }

    @Override
    protected void onPostExecute(final List<Scuola_avvisi> result) {
        if(result != null) {
            // The identity check tells a new list from the fallback. When result is parts itself,
            // clearing parts first would also empty result before addAll.
            if(result != parts){ parts.clear(); parts.addAll(result); }
            recyclerViewAdapter.updateData(result);
        }
    }
}
