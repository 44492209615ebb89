/*
 * Loads the bundled starting set of school-board entries from an app asset on a background thread
 * and returns them as a list of Scuola_albo. The asset name comes from the Global application
 * object. Each line is split into four quoted fields, which become the content, the link list, the
 * title list and the notice text. If the asset cannot be opened, the list comes back empty. If
 * reading fails midway, the entries read so far are kept, a null is appended as the last element
 * and an error toast is posted to the main thread.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scuola_Albo_first extends AsyncTask<List<Scuola_albo>, Void, List<Scuola_albo>> {

    /**
     * Filled by doInBackground and returned as the task result; it is created per instance, so a
     * run starts from an empty list.
     */
    private final List<Scuola_albo> scuola_albo;
    private Context context;

    public Scuola_Albo_first(Context context) {
        this.scuola_albo = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Scuola_albo> doInBackground(List<Scuola_albo>... lists) {
        // The application context has to be the Global subclass, or this cast throws
        // ClassCastException.
        Global global = (Global)context.getApplicationContext();
        BufferedReader reader = null;
        try {
            InputStream is = context.getResources().getAssets().open(global.getScuola_albo_first());
            reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line;
        if(null != reader) {
            try {
                while ((line = reader.readLine()) != null) {
                    // Splits only on commas followed by an even number of double quotes up to the
                    // end of the line, so commas inside a quoted field stay in that field; the
                    // limit of -1 keeps trailing empty fields.
                    String[] tokens = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                    Scuola_albo entity = new Scuola_albo();
                    entity.setContent(tokens[0].substring(1, tokens[0].length() - 1));
                    // Drops two characters at each end and splits on "][": the field "[x][y]", 8
                    // characters with its quotes, gives substring(2, 6) = x][y and then the list
                    // [x, y].
                    String[] links = tokens[1].substring(2, tokens[1].length() - 2).split("]\\[");
                    entity.setLinks(new ArrayList<>(Arrays.asList(links)));
                    String[] titles = tokens[2].substring(2, tokens[2].length() - 2).split("]\\[");
                    entity.setTitles(new ArrayList<>(Arrays.asList(titles)));
                    entity.setNotice_content(tokens[3].substring(1, tokens[3].length() - 1));
                    scuola_albo.add(entity);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The null marks a failed read for the caller. Toast needs a Looper thread, so it
                // is posted to the main looper rather than shown from this worker thread.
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
