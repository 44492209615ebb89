/*
 * Reads the school-board entries saved in the app's private storage, under the file name given by
 * Global, on a background thread and returns them as a list of Scuola_albo. Each line is parsed
 * into four comma-separated fields found outside quotes, with the quotes stripped and the two
 * bracketed fields split into lists. A line that fails to parse is skipped, and reading continues
 * with the next one. A missing file yields an empty list and no toast. An I/O error while reading
 * keeps the entries already parsed, appends a null and posts an error toast.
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

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scuola_Albo_readCSV extends AsyncTask<List<Scuola_albo>, Void, List<Scuola_albo>> {

    /**
     * Collects the parsed entries for this run; it is returned as the result, with a trailing null
     * if reading broke off.
     */
    private final List<Scuola_albo> scuola_albo;
    private Context context;

    public Scuola_Albo_readCSV(Context context) {
        this.scuola_albo = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Scuola_albo> doInBackground(List<Scuola_albo>... lists) {
        Global global = (Global)context.getApplicationContext();
        BufferedReader reader = null;
        try {
            // openFileInput looks only in this app's internal files directory; an absent file
            // throws FileNotFoundException, caught below, which leaves reader null.
            FileInputStream is = context.openFileInput(global.getScuola_albo_file());
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line;
        if(null != reader) {
            try {
                while ((line = reader.readLine()) != null) {
                    // Any exception from one line is caught here so the remaining lines still
                    // load. Examples are fewer than four fields, which gives
                    // ArrayIndexOutOfBoundsException, or a field shorter than its brackets and
                    // quotes.
                    try {
                        String[] tokens = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                        Scuola_albo entity = new Scuola_albo();
                        entity.setContent(tokens[0].substring(1, tokens[0].length() - 1));
                        // Example: "[a]" with its quotes is 5 characters; substring(2, 3) gives a,
                        // and with no "][" separator the list is [a].
                        String[] links = tokens[1].substring(2, tokens[1].length() - 2).split("]\\[");
                        entity.setLinks(new ArrayList<>(Arrays.asList(links)));
                        String[] titles = tokens[2].substring(2, tokens[2].length() - 2).split("]\\[");
                        entity.setTitles(new ArrayList<>(Arrays.asList(titles)));
                        entity.setNotice_content(tokens[3].substring(1, tokens[3].length() - 1));
                        scuola_albo.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The trailing null tells the caller that reading stopped early.
                scuola_albo.add(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return scuola_albo;
    }
}
