/*
 * Reads the anchors from the first lcp_catlist element. When the first anchor's text differs from
 * item_compare, it rebuilds every Scuola_albo entry: for each anchor, it loads the linked page and
 * gathers the links in its single-content area together with their texts. The new entries are
 * written through CSV_Writer, a toast is posted and the list is returned. If the first text is
 * unchanged, a different toast is posted and parts comes back as it was. Timeouts and other I/O
 * failures post their own toast and also return parts.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Scuola_albo;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.scuola.Scuola_Albo_RecyclerView;
import com.minerex.is2_app.utility.CSV_Writer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Scuola_Albo_Update extends AsyncTask<List<Scuola_albo>, Void, List<Scuola_albo>> {

    private final Context context;
    private final Scuola_Albo_RecyclerView recyclerViewAdapter;
    private final List<Scuola_albo> parts;
    /**
     * Gathers one toString line per entry during a rebuild, so the file is written in one call
     * after the loop.
     */
    private String output_string="";
    private final String item_compare;


    public Scuola_Albo_Update(Context context, String item_compare, List<Scuola_albo> parts, Scuola_Albo_RecyclerView recyclerViewAdapter) {
        this.context = context;
        this.item_compare=item_compare;
        this.parts=parts;
        this.recyclerViewAdapter = recyclerViewAdapter;

    }

    @SafeVarargs
    @Override
    protected final List<Scuola_albo> doInBackground(List<Scuola_albo>... lists) {
        Global global= (Global) context.getApplicationContext();

        try {
            Document parser = Jsoup.connect(Global.sites("https://www.icmanocalzati.edu.it/")).get();
            // Uses the first element with that class and collects every anchor with an href inside
            // it, in page order.
            Elements titles = parser.getElementsByClass("lcp_catlist").first().select("a[href]");
            // Only the first anchor's text is compared, so a change further down the list is not
            // noticed while the first one stays the same.
            String item_compare_new=titles.get(0).text();

            //aggiorno solo se il primo titolo è diverso da quello già presente
            if(!(item_compare_new.equals(this.item_compare)))
            {
                // Built apart from parts, so a failure partway leaves parts and the adapter as they
                // were; the caller's list takes the new notices over on the main thread.
                List<Scuola_albo> fresh = new ArrayList<>();
                int k=0;
                for(Element title:titles)
                {
                    // The anchor's title attribute, not its href, is the notice's text.
                    String notice_content = title.attr("title");
                    // One extra request per entry, made in turn: with ten anchors a rebuild makes
                    // eleven requests counting the list page, and any single failure jumps to the
                    // catch blocks.
                    Elements links=Jsoup.connect(Global.sites(title.attr("href"))).get().getElementsByClass("single-content").select("a[href]");
                    // The two lists stay parallel: index i of link_subpage is the href of the
                    // anchor whose text is at index i of link_subpage_title.
                    ArrayList<String> link_subpage=new ArrayList<>();
                    ArrayList<String> link_subpage_title=new ArrayList<>();
                    for(Element link:links)
                    {
                        link_subpage.add(link.attr("href"));
                        link_subpage_title.add(link.text());
                    }
                    // Here k equals the size of fresh, so each entry is appended in page order.
                    fresh.add(k,new Scuola_albo(title.text(),link_subpage, link_subpage_title, notice_content));
                    output_string+=fresh.get(k).toString()+"\n";
                    k++;
                }
                CSV_Writer.write_csv(this.context,global.getScuola_albo_file(),this.output_string);
                // Posted only after the file write, so this toast follows a completed rebuild.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.aggiornamento_effettuato), Toast.LENGTH_SHORT).show();
                    }
                });
                return fresh;
            }
            else
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.dati_aggiornati), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.socket_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            });
        }


        // When the list is unchanged or a request failed, parts still holds the caller's previous
        // items.
        return parts;
    }

    @Override
    protected void onPostExecute(List<Scuola_albo> scuola_albo_child) {
        if(scuola_albo_child!=null) {
            // As in the other update tasks, parts is refilled only from a distinct rebuilt list,
            // so clearing it never empties the list being copied.
            if(scuola_albo_child != parts){ parts.clear(); parts.addAll(scuola_albo_child); }
            this.recyclerViewAdapter.updateData(scuola_albo_child);
        }
    }
}
