/*
 * Downloads a page, removes the elements carrying the two listed classes, and returns the HTML of
 * the element with id cci_documenti_main_content as the task result. onPreExecute opens a loading
 * dialog on the main thread before doInBackground runs on a worker thread, and onPostExecute
 * closes it afterwards. On a timeout or other I/O failure, the result is a localized error text
 * instead of HTML, and the same text is shown as a toast.
 */
package com.minerex.is2_app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.global.Global;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Parrocchia_Liturgia_Update extends AsyncTask<Void, Void, String> {

    private final Context context;
    private ProgressDialog dialog;

    public Parrocchia_Liturgia_Update(Context context) {
        this.context = context;
    }

    @Override
    protected final String doInBackground(Void... blank) {
        // Every path assigns this before the return: either the content HTML or an error text.
        String output_string;
        Document parser;
        try {
            parser = Jsoup.connect(Global.sites("https://www.chiesacattolica.it/liturgia-del-giorno/")).get();
            parser.getElementsByClass("cci_content_single_share").remove();
            parser.getElementsByClass("cci-liturgia-giorno-font-increase").remove();
            // Jsoup returns null when no element has that id, and String.valueOf then yields the
            // text "null".
            output_string=String.valueOf(parser.getElementById("cci_documenti_main_content"));
        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            // A toast must be shown on the main thread, so the message is posted to a Handler
            // bound to the main looper instead of being shown from this worker thread.
            Handler handler = new Handler(Looper.getMainLooper());
            output_string=context.getResources().getString(R.string.socket_exception);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.socket_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (IOException e) {
            Handler handler = new Handler(Looper.getMainLooper());
            output_string=context.getResources().getString(R.string.no_connection);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            });
        }

        return output_string;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(this.context, "",
                this.context.getString(R.string.caricamento));
    }

    @Override
    protected void onPostExecute(String string) {
        // The result string is not used here; this step only closes the dialog that onPreExecute
        // opened.
        dialog.dismiss();
    }
}
