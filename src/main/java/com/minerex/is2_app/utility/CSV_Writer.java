/*
 * Writes a string to a file in the app's private storage, replacing any earlier file of that name.
 * The writer is always closed, and I/O errors are printed rather than thrown.
 */
package com.minerex.is2_app.utility;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class CSV_Writer {
//Scrive il contenuto in un file privato dell'app
    public static void write_csv(Context context, String file_name, String content){
        try (Writer writer= new OutputStreamWriter(context.openFileOutput(file_name, Context.MODE_PRIVATE))){
            writer.write(content);
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
