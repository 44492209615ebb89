/*
 * Downloads a plain-text video list. When its first title differs from the first title in the
 * caller's list, it replaces that list's contents with the downloaded entries and writes them to
 * the video file. The body text is split on ";" into records, and each record on "," into a title
 * and a code. The caller's list is changed in place on the worker thread, and that same list is
 * returned. With no change or a network error, the list is returned untouched and a toast is
 * posted.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Video_list;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.utility.CSV_Writer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Video_Update extends AsyncTask<List<Video_list>, Void, List<Video_list>> {
    private String output_string = "";
    private final Context context;
    /**
     * The caller's list; doInBackground clears and refills it, so the caller sees new entries
     * through its own reference.
     */
    private List<Video_list> parts;

    public Video_Update(Context context, List<Video_list> parts){
        this.context = context;
        this.parts = parts;
    }

    @Override
    @SafeVarargs
    protected final List<Video_list> doInBackground(List<Video_list>... lists) {
        Global global = (Global)context.getApplicationContext();
        try{
            Document doc = Jsoup.connect(Global.sites("https://raw.githubusercontent.com/example-user/Preghiere/master/Youtube_list.txt")).get();
            // Jsoup treats the plain text as HTML, so the body text holds the whole file with
            // whitespace collapsed.
            String elements = doc.getElementsByTag("body").text();
            String[] raw_elem = elements.split(";");
            List<String> list = Arrays.asList(elements.split(";"));
            // parts must hold at least one entry for get(0). Example: body "A,x1;B,x2" gives the
            // records A,x1 and B,x2; if the caller's first title is not A, the list becomes (A,
            // x1), (B, x2).
            if(!parts.get(0).getTitle().equals(raw_elem[0].split(",")[0])) {
                 parts.clear();
                 for (int i=0; i<list.size();i++){
                     // Text before the first comma is the title, and text between the first and
                     // second comma is the code.
                     Video_list entity = new Video_list(list.get(i).split(",")[0], list.get(i).split(",")[1]);
                     this.parts.add(entity);
                     output_string = output_string + parts.get(i).toString() + "\n";
                 }
                // The file is written only when the list changed; this path posts no toast.
                CSV_Writer.write_csv(context, global.getVideo_file(), output_string);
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
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(final List<Video_list> result) {
        // result is the list doInBackground returned, which is parts, so the field keeps referring
        // to the caller's list.
        if(result != null) {
            updateData(result);
        }
    }

    /**
     * Reassigns only this task's field; the caller's own variable is not affected.
     */
    public void updateData(List<Video_list> parts) {
        this.parts = parts;
    }
}
