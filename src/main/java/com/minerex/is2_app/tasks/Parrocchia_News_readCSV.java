/*
 * Reads the news file in the app's private storage, the one Parrocchia_News_Update writes, and
 * turns the first quoted field of each line into one Parrocchia_news item. A missing file leaves
 * the list empty. A read error partway adds a null entry after the items read so far and posts a
 * toast to the main thread.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Parrocchia_News_readCSV extends AsyncTask<List<Parrocchia_news>, Void, List<Parrocchia_news>> {

    /**
     * Created per task instance, filled by doInBackground and returned as its result.
     */
    private final List<Parrocchia_news> parrocchia_news;
    private Context context;

    public Parrocchia_News_readCSV(Context context) {
        this.parrocchia_news = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Parrocchia_news> doInBackground(List<Parrocchia_news>... lists) {
        Global global= (Global) this.context.getApplicationContext();
        BufferedReader reader = null;

        try {
            // openFileInput throws FileNotFoundException, an IOException, when the file has not
            // been written yet; reader then stays null and the result is empty.
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(global.getParrocchia_news_file()), StandardCharsets.UTF_8), 2048);

        }catch (IOException e) {
            e.printStackTrace();
        }

        if(reader!=null)
        {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    String[] csv;
                    // Splits only on commas outside double-quoted fields; only the first field is
                    // used, so lines with extra fields still load.
                    csv=line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)",-1);
                    Parrocchia_news temp = new Parrocchia_news();
                    // The first and last characters of the field, its quotes, are dropped, leaving
                    // the bare text.
                    temp.setContent(csv[0].substring(1, csv[0].length() - 1));
                    this.parrocchia_news.add(temp);
                }
                reader.close();
            }catch (IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });

                parrocchia_news.add(null);
            }
        }

        return parrocchia_news;
    }
}
