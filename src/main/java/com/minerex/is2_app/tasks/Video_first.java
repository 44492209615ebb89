/*
 * Loads the bundled starting video list from an app asset named by Global on a background thread
 * and returns it as a list of Video_list entries. Each line holds two quoted fields, a title and a
 * code, split at commas outside quotes, with the quotes stripped. A missing asset gives an empty
 * list. A read error keeps what was read, appends a null and posts an error toast to the main
 * thread.
 */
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Video_first extends AsyncTask<List<Video_list>, Void, List<Video_list>> {

    /**
     * New per task, filled in file order and returned as the result.
     */
    private final List<Video_list> video;
    private Context context;

    public Video_first(Context context) {
        this.video = new ArrayList<>();
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final List<Video_list> doInBackground(List<Video_list>... lists) {
        Global global = (Global)context.getApplicationContext();
        BufferedReader reader = null;
        try {
            InputStream is = context.getResources().getAssets().open(global.getVideo_first());
            reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8), 2048);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line;
        if(null != reader) {
            // The reader is closed on every way out of this block, an error included.
            try (BufferedReader in = reader) {
                while ((line = reader.readLine()) != null) {
                    // Splits only at commas with an even number of double quotes after them, so a
                    // comma inside a quoted title does not split it.
                    String[] tokens = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                    Video_list entity = new Video_list();
                    // Example: the field "Title", 7 characters with its quotes, becomes
                    // substring(1, 6) = Title.
                    entity.setTitle(tokens[0].substring(1, tokens[0].length() - 1));
                    entity.setCode(tokens[1].substring(1, tokens[1].length() - 1));
                    video.add(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The trailing null marks the failed read, and the toast goes through the main
                // looper because this runs on a worker thread.
                video.add(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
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
