package com.minerex.is2_app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Video_list;
import com.minerex.is2_app.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe per la lettura in background di un file CSV dal filesystem
 */
public class Video_readCSV extends AsyncTask<List<Video_list>, Void, List<Video_list>> {

    /***
     * Questo serve per salvare la lista di dizionari con i video che sta all'interno del file
     * esterno
     */
    private final List<Video_list> video;
    private Context context;

    /**
     * The application context of this context must be the Global instance, because doInBackground
     * casts it to Global.
     */
    public Video_readCSV(Context context){

        this.video = new ArrayList<>();
        this.context = context;
    }

    /**
     * Metodo <code>doInBackground</code> per permettere all'utente di proseguire su
     * altre attività. Legge riga per riga il file dei video ed estrae titolo e codice di ciascuno
     *
     * @return la lista dei video letti
     */
    @SafeVarargs
    @Override
    protected final  List<Video_list> doInBackground(List<Video_list>... params) {
        // If the file cannot be opened, buff stays null, no line is read and an empty list is
        // returned.
        BufferedReader buff = null;
        Global global = ((Global) context.getApplicationContext());
        try {
            // creo un buffer reader su un file csv. la dimensione del buffer può essere
            // configurata a proprio piacimento
            buff = new BufferedReader(new InputStreamReader(context.openFileInput(global.getVideo_file()), StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (buff != null){
            // The reader is closed on every way out of this block, an error included.
            try (BufferedReader in = buff) {
                String line;
                // Each line is split only on commas followed by an even number of quotes up to the
                // line end, that is, commas outside quotes. For example, "A, B","x1" gives "A, B"
                // and "x1". The -1 limit keeps trailing empty fields.
                while ((line = buff.readLine()) != null) {
                    // divido la riga sulle virgole che non si trovano tra virgolette
                    String[] col = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)",-1);
                    // Each line needs at least two fields, and each field loses its first and last
                    // character, so a field shorter than two characters makes substring throw.
                    Video_list video_dict = new Video_list();
                    // setto sul dizionario video appena creato i valori titolo e codice estratti precedentemente
                    // va inoltre rimosso il primo e l'ultimo carattere sia per il titolo che per il codice
                    video_dict.setTitle(col[0].substring(1,col[0].length()-1));
                    video_dict.setCode(col[1].substring(1,col[1].length()-1));
                    video.add(video_dict); // aggiungo il dizionario alla lista dei dizionari
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A null entry tells the caller that reading failed, and the rows read before the
                // failure stay in the list.
                video.add(null);
                // doInBackground runs off the UI thread, so the Toast is posted to the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.errore_lettura), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
        return video;
    }
}
