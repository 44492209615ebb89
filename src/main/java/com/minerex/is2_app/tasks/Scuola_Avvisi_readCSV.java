/*
 * Reads the notices saved in the app's private storage on a background thread and returns them as
 * a list of Scuola_avvisi. The file name comes from Global's getScuola_avvisi_file, the same name
 * Scuola_Avvisi_Update passes to CSV_Writer. Each line is cut into four fields at commas outside
 * quotes; the quotes are stripped and the two bracketed fields are split into lists. A malformed
 * line is skipped without stopping the read. A missing file gives an empty list and no toast. An
 * I/O error mid-read keeps what was parsed, appends a null and posts an error toast.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scuola_Avvisi_readCSV extends AsyncTask<List<Scuola_avvisi>, Void, List<Scuola_avvisi>> {

    /**
     * Holds this run's parsed notices and is returned as the result.
     */
    private final List<Scuola_avvisi> scuola_avvisi;
    private Context context;

    public Scuola_Avvisi_readCSV(Context context) {
        this.scuola_avvisi = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Scuola_avvisi> doInBackground(List<Scuola_avvisi>... lists) {
        Global global = (Global)context.getApplicationContext();
        BufferedReader reader = null;
        try {
            // Opens from the app's internal files directory only; a missing file throws
            // FileNotFoundException, caught just below, and reader stays null.
            FileInputStream is = context.openFileInput(global.getScuola_avvisi_file());
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line;
        if(null != reader) {
            try {
                while ((line = reader.readLine()) != null) {
                    // Errors from a single line, such as a missing field or a field too short for
                    // its brackets and quotes, end only that line's parsing; the loop goes on.
                    try {
                        String[] tokens = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                        Scuola_avvisi entity = new Scuola_avvisi();
                        entity.setContent(tokens[0].substring(1, tokens[0].length() - 1));
                        String[] links = tokens[1].substring(2, tokens[1].length() - 2).split("]\\[");
                        entity.setLinks(new ArrayList<>(Arrays.asList(links)));
                        // Example: the field "[t]" is 5 characters with its quotes, substring(2,
                        // 3) is t, and the list is [t].
                        String[] titles = tokens[2].substring(2, tokens[2].length() - 2).split("]\\[");
                        entity.setTitles(new ArrayList<>(Arrays.asList(titles)));
                        entity.setNotice_content(tokens[3].substring(1, tokens[3].length() - 1));
                        scuola_avvisi.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The null appended last lets the caller tell an interrupted read from a complete
                // one.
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
