/*
 * Rebuilds the Parrocchia_news list from the page's h4 headings, but only when the first heading
 * differs from item_compare. In that case each heading becomes one item, the items are written as
 * lines through CSV_Writer, and the new list is returned. Otherwise, and after a timeout or I/O
 * failure (which posts a toast), the caller's parts list comes back unchanged. onPostExecute runs
 * on the main thread: it copies a new list into parts and hands the result to the adapter.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_News_RecyclerView;
import com.minerex.is2_app.utility.CSV_Writer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Parrocchia_News_Update extends AsyncTask<List<Parrocchia_news>, Integer, List<Parrocchia_news>> {

    private final Context context;
    private final List<Parrocchia_news> parts;
    private final Parrocchia_News_RecyclerView recyclerViewAdapter;
    /**
     * The first title of the list the caller already shows; a page whose first heading equals it
     * counts as unchanged and is not rebuilt.
     */
    private final String item_compare;
    /**
     * Grows by one toString line per item during a rebuild, so the text passed to write_csv holds
     * one line for each returned item.
     */
    private String output_string = "";

    public Parrocchia_News_Update(Context context, String item_compare, List<Parrocchia_news> parts, Parrocchia_News_RecyclerView recyclerViewAdapter) {
        this.context = context;
        this.item_compare = item_compare;
        this.parts = parts;
        this.recyclerViewAdapter = recyclerViewAdapter;
    }

    @SafeVarargs
    @Override
    protected final List<Parrocchia_news> doInBackground(List<Parrocchia_news>... lists) {
        // Cast to the application class, which supplies the name of the file the news lines are
        // written to.
        Global global = (Global) context.getApplicationContext();

        try {
            Document parser = Jsoup.connect(Global.sites("http://www.candidasantamaria.it/")).get();
            Elements titles = parser.getElementsByTag("h4");
            // A page without headings has no news to show, so the cached ones stay.
            String item_compare_new = titles.isEmpty() ? this.item_compare : titles.get(0).text();

            if (!item_compare_new.equals(this.item_compare)) {
                // The news are built apart; the caller's list takes them over on the main thread.
                List<Parrocchia_news> fresh = new ArrayList<>();
                int k = 0;
                for (Element title : titles) {
                    // Here k always equals the list size, so add(k, ...) appends: three headings
                    // give items at 0, 1 and 2 in page order.
                    fresh.add(k, new Parrocchia_news(title.text()));
                    output_string += fresh.get(k).toString() + "\n";
                    k++;
                }
                // Reached only after every heading has become an item, so the file is not touched
                // when the first heading is unchanged.
                CSV_Writer.write_csv(this.context, global.getParrocchia_news_file(), this.output_string);
                return fresh;
            }

        }catch (SocketTimeoutException e) {
            // After a failure parts is returned as it was, with the cached news.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.socket_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (IOException e) {
            e.printStackTrace();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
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
    protected void onPostExecute(List<Parrocchia_news> parrocchia_news) {
        super.onPostExecute(parrocchia_news);
        // doInBackground returns parts or the rebuilt news, so this is null only if parts itself was
        // null. Running on the main thread, it hands the rebuilt news over to the caller's list.
        if(parrocchia_news!=null) {
            // The reference check tells a rebuilt list apart from parts itself; clearing parts
            // when it is the returned list would empty it before addAll could copy from it.
            if(parrocchia_news != parts){ parts.clear(); parts.addAll(parrocchia_news); }
            this.recyclerViewAdapter.updateData(parrocchia_news);
        }
    }
}
