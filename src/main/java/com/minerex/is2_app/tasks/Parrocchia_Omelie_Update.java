/*
 * Fetches the listing page on every run, without comparing against what is shown, rebuilds the
 * Parrocchia_omelie entries, saves them through CSV_Writer and returns them. onPreExecute opens a
 * loading dialog. onPostExecute closes it, copies a new list into parts and refreshes the adapter.
 * On a timeout or I/O failure, a toast is posted and parts is returned unchanged.
 */
package com.minerex.is2_app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_Omelie_RecyclerView;
import com.minerex.is2_app.utility.CSV_Writer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Lists the files of a GitHub repository page. Each one becomes an entry with a title and a
 * raw-content link, replacing the contents of parts once the page was read.
 */
public class Parrocchia_Omelie_Update extends AsyncTask<List<Parrocchia_omelie>, Void, List<Parrocchia_omelie>> {

    private final Context context;
    private final Parrocchia_Omelie_RecyclerView recyclerViewAdapter;
    private final List<Parrocchia_omelie> parts;
    /**
     * Created in onPreExecute on the main thread and dismissed in onPostExecute, so it exists only
     * while the task runs.
     */
    private ProgressDialog dialog;
    /**
     * Collects one toString line per entry so the file is written in a single call after the loop.
     */
    private String output_string = "";

    public Parrocchia_Omelie_Update(Context context, String item_compare, List<Parrocchia_omelie> parts, Parrocchia_Omelie_RecyclerView recyclerViewAdapter) {
        this.context = context;
        this.parts=parts;
        this.recyclerViewAdapter = recyclerViewAdapter;
    }

    @Override
    protected final List<Parrocchia_omelie> doInBackground(List<Parrocchia_omelie>... lists) {
        Global global= (Global) context.getApplicationContext();
        // The homilies are built apart, so a network failure leaves parts and the adapter as they
        // were; the caller's list takes the new ones over on the main thread.
        List<Parrocchia_omelie> fresh = new ArrayList<>();
        try {
            Document parser = Jsoup.connect(Global.sites("https://www.github.com/example-user/Omelie_Candidapp")).get();
            // Searches only inside the first container that matches, and each link found there
            // becomes one entry.
            Elements omelie=parser.getElementsByClass("js-details-container Details").first().getElementsByClass("js-navigation-open Link--primary");
            for(Element omelia:omelie)
            {
                // Keeps the text from index 9 up to four characters before the end; a 20-character
                // link text yields the 7 characters at indexes 9 to 15.
                String title = omelia.text().substring(9,omelia.text().length()-4);
                String link = "https://github.com" + omelia.attr("href");
                // replace acts on every occurrence of blob in the link, not only the first one.
                link = link.replace("blob","raw");
                // Logs each built link at debug level under the tag href.
                Log.d("href",link);
                fresh.add(new Parrocchia_omelie(title,link));
                output_string += fresh.get(fresh.size() - 1).toString() + "\n";
            }

            // The homily file is rewritten with one toString line per item, which readCSV loads on
            // the next start.
            CSV_Writer.write_csv(context,global.getParrocchia_omelie_file(),output_string);
            return fresh;

        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.socket_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (IOException e) {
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
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(this.context, "",
                this.context.getString(R.string.caricamento));
    }

    @Override
    protected void onPostExecute(List<Parrocchia_omelie> parrocchia_omelies_child) {
        if(parrocchia_omelies_child!=null) {
            // The reference check separates a rebuilt list from parts itself; clearing parts when
            // it is the returned list would empty it before addAll copies from it.
            if(parrocchia_omelies_child != parts){ parts.clear(); parts.addAll(parrocchia_omelies_child); }
            recyclerViewAdapter.updateData(parrocchia_omelies_child);
            // The result is null only when a request failed and parts was null; otherwise the
            // dialog is closed here.
            dialog.dismiss();
        }

    }
}
