/*
 * Reads the asset named by the application object and turns the first quoted field of each line
 * into one Parrocchia_news item. The items collect in the parrocchia_news field, which is the task
 * result. If the asset cannot be opened, an empty list is returned. If reading fails partway, the
 * items read so far are followed by a null entry, and a toast is posted to the main thread.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Parrocchia_News_first extends AsyncTask<List<Parrocchia_news>, Void, List<Parrocchia_news>> {
    private List<Parrocchia_news> parrocchia_news=new ArrayList<>();
    private final Context context;
    public Parrocchia_News_first(Context context)
    {
        this.context=context;

    }

    @SafeVarargs
    @Override
    protected final List<Parrocchia_news> doInBackground(List<Parrocchia_news>... lists) {
        Global global= (Global) this.context.getApplicationContext();
        AssetManager manager = this.context.getResources().getAssets();
        BufferedReader reader=null;
        try {
            // An IOException here, such as a missing asset, leaves reader null, so the loop below
            // is skipped and the list stays empty.
            InputStream file = manager.open(global.getParrocchia_news_first());
            reader = new BufferedReader(new InputStreamReader(file, StandardCharsets.UTF_8), 2048);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if(reader!=null)
        {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    String[] csv;
                    // The lookahead matches only commas followed by an even number of double
                    // quotes, meaning commas outside quoted fields, so a field like "a, b" stays
                    // whole; the -1 limit keeps empty trailing fields.
                    csv=line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)",-1);
                    Parrocchia_news temp = new Parrocchia_news();
                    // Drops the first and last character of the field, its enclosing quotes: the
                    // field "Mass times" with its quotes becomes Mass times.
                    temp.setContent(csv[0].substring(1, csv[0].length() - 1));
                    this.parrocchia_news.add(temp);
                }
                reader.close();
            }catch (IOException e) {
                e.printStackTrace();
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });

                // The null marks that reading stopped early, after the items already added.
                parrocchia_news.add(null);
            }
        }
        return parrocchia_news;
    }
}
