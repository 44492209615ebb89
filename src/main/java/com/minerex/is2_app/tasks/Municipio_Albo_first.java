/*
 * Loads the starting municipal notice list in the background from a CSV bundled in the app's
 * assets, one entry per line. Each line is split on commas outside double quotes, and the quotes
 * around the first two fields are stripped. If the asset can't be opened, the list comes back
 * empty. A read error adds a null entry after the rows read so far.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Municipio_Albo_first extends AsyncTask<List<Municipio_albo>, Void, List<Municipio_albo>> {

    private final List<Municipio_albo> municipio_albo = new ArrayList<>();
    private final Context context;


    public Municipio_Albo_first(Context context) {
        this.context = context;
    }

    @Override
    protected List<Municipio_albo> doInBackground(List<Municipio_albo>... lists) {

        BufferedReader reader = null;
        Global applicationContext = ((Global)context.getApplicationContext());

        try {
            // An open failure only prints the trace and leaves reader null, which skips the loop.
            InputStream is = context.getResources().getAssets().open(applicationContext.getMunicipio_albo_first());
            reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) { e.printStackTrace(); }

        if (reader != null) {

            String[] output;
            Municipio_albo row;

            try {
                String line;

                while ((line = reader.readLine()) != null) {

                    // The lookahead splits only at commas followed by an even number of quotes,
                    // that is, commas outside quoted fields; -1 keeps trailing empty fields. The
                    // line "a,b","u" gives "a,b" and "u", each still in its quotes.
                    output = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);

                    row = new Municipio_albo();
                    // Drops the first and last characters, the quotes. Each line needs at least
                    // two fields, and any fields beyond the second are ignored.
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
                municipio_albo.add(null);
            }
        }
        return municipio_albo;
    }
}
