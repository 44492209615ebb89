/*
 * Reads the asset named by the application object; each line holds a quoted title and a quoted
 * link, which become one Parrocchia_omelie entry. The entries collect in the parrocchia_omelie
 * field, which is returned. An asset that cannot be opened yields an empty list. A read error
 * partway appends a null after the entries read so far and posts a toast to the main thread.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Parrocchia_Omelie_first extends AsyncTask<List<Parrocchia_omelie>,Void, List<Parrocchia_omelie>> {
    private List<Parrocchia_omelie> parrocchia_omelie =new ArrayList<>();
    private Context context;

    public Parrocchia_Omelie_first(Context context)
    {
        this.context=context;

    }

    @SafeVarargs
    @Override
    protected final List<Parrocchia_omelie> doInBackground(List<Parrocchia_omelie>... lists) {
        Global global= (Global) context.getApplicationContext();
        BufferedReader reader=null;
        AssetManager manager = context.getResources().getAssets();
        try {
            // An IOException from open leaves reader null, so no lines are read and the list is
            // returned empty.
            InputStream file = manager.open(global.getParrocchia_omelie_first());
            reader = new BufferedReader(new InputStreamReader(file, StandardCharsets.UTF_8), 2048);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if(reader!=null) {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    String[] csv;
                    // Commas inside double quotes do not split, so a quoted title such as "Advent,
                    // week one" stays in csv[0]; the -1 limit keeps an empty last field.
                    csv = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                    Parrocchia_omelie temp = new Parrocchia_omelie();
                    temp.setContent(csv[0].substring(1, csv[0].length() - 1));
                    // Each line needs a second field for the link; as with the title, its first
                    // and last characters, the quotes, are dropped.
                    temp.setLink_subpage(csv[1].substring(1, csv[1].length() - 1));
                    parrocchia_omelie.add(temp);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The null goes in before the toast is posted, so on this path the returned list
                // always ends with it.
                parrocchia_omelie.add(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        return parrocchia_omelie;
    }
}
