/*
 * Loads the bundled starting set of notices from an app asset on a background thread and returns
 * them as a list of Scuola_avvisi. The asset name comes from the Global application object. Each
 * line holds four quoted fields, which become the heading, the link list, the title list and the
 * notice content. An asset that cannot be opened gives an empty list. A read error partway keeps
 * the notices already read, appends a null and posts an error toast to the main thread.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scuola_Avvisi_first extends AsyncTask<List<Scuola_avvisi>, Void, List<Scuola_avvisi>> {

    /**
     * A new list per task, filled line by line in file order and returned as the result.
     */
    private final List<Scuola_avvisi> scuola_avvisi;
    private Context context;

    public Scuola_Avvisi_first(Context context) {
        this.scuola_avvisi = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Scuola_avvisi> doInBackground(List<Scuola_avvisi>... lists) {
        // The cast to Global needs the application class to be Global; otherwise it throws
        // ClassCastException.
        Global global = (Global)context.getApplicationContext();
        BufferedReader reader = null;
        try {
            InputStream is = context.getResources().getAssets().open(global.getScuola_avvisi_first());
            reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line;
        if(null != reader) {
            try {
                while ((line = reader.readLine()) != null) {
                    // The regex splits on a comma only where an even number of double quotes
                    // follows on the line, so quoted commas survive; -1 keeps empty trailing
                    // fields.
                    String[] tokens = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                    Scuola_avvisi entity = new Scuola_avvisi();
                    entity.setContent(tokens[0].substring(1, tokens[0].length() - 1));
                    // Two characters come off each end before splitting on "][": "[p][q]" with its
                    // quotes yields p][q and then [p, q].
                    String[] links = tokens[1].substring(2, tokens[1].length() - 2).split("]\\[");
                    entity.setLinks(new ArrayList<>(Arrays.asList(links)));
                    String[] titles = tokens[2].substring(2, tokens[2].length() - 2).split("]\\[");
                    entity.setTitles(new ArrayList<>(Arrays.asList(titles)));
                    entity.setNotice_content(tokens[3].substring(1, tokens[3].length() - 1));
                    scuola_avvisi.add(entity);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A null entry at the end signals the failed read, and the toast is posted because
                // this code runs off the main thread.
                scuola_avvisi.add(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return scuola_avvisi;
    }
}
