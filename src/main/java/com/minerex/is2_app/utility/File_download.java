/*
 * Enqueues a download with the system DownloadManager. The file is saved as a PDF under the app's
 * external Downloads folder and shows a notification when complete. The manager's id for the
 * download is returned.
 */
package com.minerex.is2_app.utility;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.minerex.is2_app.R;

//Classe per il download di file
public class File_download {
    //Return identificativo dei download gestiti dal download_manager
    public static long getFile(Uri uri, Context context, String title){
        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The suffix goes into both the shown title and the file name, so a title "x" is saved as
        // x.pdf.
        title += ".pdf";
        request.setTitle(title);
        request.setDescription(context.getString(R.string.file_download));
        request.setDestinationInExternalFilesDir(context,Environment.DIRECTORY_DOWNLOADS, title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns at once while the system service runs the transfer, so this id is the
        // caller's only handle to query or cancel it.
        long external_id=dm.enqueue(request);
        //Notifica di completamento download
        IntentFilter intentFilter= new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver,intentFilter);
        context.unregisterReceiver(downloadReceiver);
        return external_id;
    }
    //Receiver
    private static final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
}
