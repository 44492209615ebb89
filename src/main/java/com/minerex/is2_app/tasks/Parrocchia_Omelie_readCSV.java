/*
 * Loads the entries from the app's private file, the one Parrocchia_Omelie_Update writes, reading
 * a quoted title and a quoted link from each line. If the file does not exist yet, openFileInput
 * throws, reader stays null and an empty list is returned. A read error partway appends a null
 * after the entries read so far and shows a toast on the main thread.
 */
package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Parrocchia_Omelie_readCSV extends AsyncTask<List<Parrocchia_omelie>, Void, List<Parrocchia_omelie>> {

    private List<Parrocchia_omelie> parrocchia_omelie=new ArrayList<>();
    private Context context;

    public Parrocchia_Omelie_readCSV(Context context) {

        this.context=context;
    }

    @SafeVarargs
    @Override
    protected final List<Parrocchia_omelie> doInBackground(List<Parrocchia_omelie>... lists) {
        Global global= (Global) context.getApplicationContext();
        BufferedReader reader = null;
        try {
            // Opens the private file under the name the application object provides, decoding it
            // as UTF-8.
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(global.getParrocchia_omelie_file()), StandardCharsets.UTF_8), 2048);

        }catch (IOException e) {
            e.printStackTrace();
        }

        if(reader!=null)
        {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    String[] csv;
                    // The group is non-capturing here, unlike in the other readers, but
                    // String.split ignores groups, so the split is the same: only at commas
                    // outside double-quoted fields.
                    csv=line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)",-1);
                    Parrocchia_omelie temp = new Parrocchia_omelie();
                    temp.setContent(csv[0].substring(1, csv[0].length() - 1));
                    // The link comes from the second field with its enclosing quotes dropped, as
                    // for the title, so a line needs at least two fields.
                    temp.setLink_subpage(csv[1].substring(1,csv[1].length()-1));
                    parrocchia_omelie.add(temp);
                }
                reader.close();
            }catch (IOException e) {
                e.printStackTrace();
                // The null follows the entries already read, marking that the file was not read to
                // its end.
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
