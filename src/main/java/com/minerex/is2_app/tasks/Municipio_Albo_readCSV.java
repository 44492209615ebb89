/*
 * Reads, in the background, the municipal notice list that Municipio_Albo_Update saves to the
 * app's private file, one entry per line. Lines are split on commas outside double quotes, and the
 * quotes around the first two fields are removed. A missing file gives an empty list. A read error
 * adds a null entry after the rows read so far.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Municipio_Albo_readCSV extends AsyncTask<List<Municipio_albo>, Void, List<Municipio_albo>> {

    private Context context;
    private final List<Municipio_albo> municipio_albo = new ArrayList<>();

    public Municipio_Albo_readCSV(Context context) {
        this.context = context;
    }

    @Override
    protected List<Municipio_albo> doInBackground(List<Municipio_albo>... lists) {

        Global applicationContext = ((Global)context.getApplicationContext());

        BufferedReader reader = null;
        try {
            // openFileInput throws FileNotFoundException, an IOException, when the file is absent;
            // the trace is printed and reader stays null.
            reader = new BufferedReader(
                    new InputStreamReader(context.openFileInput(applicationContext.getMunicipio_albo_file()), StandardCharsets.UTF_8), 2048);

        } catch (IOException e) { e.printStackTrace(); }

        if (reader != null) {

            String[] output;
            Municipio_albo row;

            try {
                String line;

                while ((line = reader.readLine()) != null) {

                    // The same quote-aware split as the asset loader; -1 keeps trailing empty
                    // fields.
                    output = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);

                    row = new Municipio_albo();
                    row.setContent(output[0].substring(1, output[0].length() - 1));
                    row.setLink(output[1].substring(1, output[1].length() - 1));

                    municipio_albo.add(row);
                }
                reader.close();

            } catch (IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.errore_lettura),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                // Marks the list as cut short by a read error.
                municipio_albo.add(null);
            }
        }
        return municipio_albo;
    }

}
