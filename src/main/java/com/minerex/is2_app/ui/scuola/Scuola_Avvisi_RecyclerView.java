/*
 * Feeds a RecyclerView with school notices, putting one header row at position 0 and one row per
 * notice after it, so adapter position p shows list index p-1. The fragment passes the list, an
 * interaction listener and a Context to the constructor, and can later swap the list through
 * updateData, which rebinds every row. Tapping a notice reports it to the listener. If the notice
 * has links, the user is asked to confirm downloading them through File_download. If it has none,
 * its full text is shown in a dialog.
 */
package com.minerex.is2_app.ui.scuola;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Scuola_avvisi;
import com.minerex.is2_app.utility.File_download;

import java.util.ArrayList;
import java.util.List;

public class Scuola_Avvisi_RecyclerView extends RecyclerView.Adapter<Scuola_Avvisi_RecyclerView.ViewHolder> {
    //adattatore
    private final static int HEADER_VIEW = 2;
    /**
     * May be null, and getItemCount then reports no rows at all. It is replaced as a whole by
     * updateData.
     */
    private List<Scuola_avvisi> mData;
    /**
     * May be null, in which case tapping a notice does nothing: no callback, no dialog, no
     * download.
     */
    private final Scuola_Avvisi.OnListFragmentInteractionListener mListener;
    /**
     * Used both to inflate layouts and to own the AlertDialogs and downloads, so it must be able
     * to show dialogs.
     */
    private final Context mContext;
    //inizializza view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        /**
         * Header rows share this constructor, but only notice rows ever set text on this view.
         */
        final TextView mContentView;
        /**
         * Notice last bound to this row, read by the click listener when the row is tapped.
         */
        Scuola_avvisi mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.scuola_avvisi_content);
        }
        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
        void bindView(){
        }
    }
    //inizializzione items
    public static class NormalViewHolder extends ViewHolder {

        NormalViewHolder(View itemView) {
            super(itemView);
            // Placeholder listener that onBindViewHolder replaces for every notice row, since
            // mView is this same itemView.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //no action
                }
            });
        }
    }
    //inizializza header
    public static class HeaderViewHolder extends ViewHolder{

        HeaderViewHolder(final View itemView) {
            super(itemView);
            // This listener stays in place because header binding sets no other listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //no action
                }
            });
        }

    }

    Scuola_Avvisi_RecyclerView(List<Scuola_avvisi> items, Scuola_Avvisi.OnListFragmentInteractionListener listener, Context context) {
        mData = items;
        mListener = listener;
        mContext = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //nuovo view holder
        if(viewType == HEADER_VIEW){
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View header = LayoutInflater.from(mContext).inflate(R.layout.scuola_avvisi_header,parent,false);
            return new HeaderViewHolder(header);
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.scuola_avvisi_item, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Only notice rows read mData, shifted past the header: position 3 shows mData.get(2).
            if (holder instanceof NormalViewHolder) {
                //Mostra il contenuto dell'avviso e imposta il click listener
                holder.mContentView.setText(mData.get(position-1).getContent());
                holder.mItem = mData.get(position-1);
                // The listener captures the bound position and reads mData again when tapped.
                // updateData rebinds every row, so the captured positions are refreshed along with
                // the list.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(holder.mItem);
                            // Links and titles are parallel lists: titles.get(i) is the download
                            // title for links.get(i).
                            final ArrayList<String> links = mData.get(position - 1).getLink();
                            final ArrayList<String> titles = mData.get(position-1).getTitles();
                            if (!links.isEmpty()) {
                                // A single link gets the fixed confirmation message. Several links
                                // get a message built around their count.
                                if (links.size() == 1) {
                                    //Dialog di scaricamento file
                                    new AlertDialog.Builder(mContext)
                                            .setTitle(R.string.conferma_scaricamento)
                                            .setMessage(R.string.messaggio_conferma_scaricamento)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Runs once here, since this branch is only taken
                                                    // for exactly one link.
                                                    for(int i=0;i<links.size();i++) {
                                                        Uri uri = Uri.parse(links.get(i));
                                                        String title = titles.get(i);
                                                        // Each link is enqueued as its own download, and
                                                        // File_download adds .pdf to the title.
                                                        File_download.getFile(uri, mContext, title);
                                                    }
                                                }})
                                            .setNegativeButton(android.R.string.no, null).show();
                                } else {
                                    Resources res = mContext.getResources();
                                    String conferma = res.getString(R.string.messaggio_conferma_scaricamento_generico_1);
                                    String proseguire = res.getString(R.string.messaggio_conferma_scaricamento_generico_2);
                                    // With 3 links the message becomes the first string, then " 3
                                    // ", then the second string.
                                    conferma += " "+links.size()+" "+proseguire;
                                    new AlertDialog.Builder(mContext)
                                            .setTitle(R.string.conferma_scaricamento)
                                            .setMessage(conferma)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    for(int i=0;i<links.size();i++) {
                                                        Uri uri = Uri.parse(links.get(i));
                                                        String title = titles.get(i);
                                                        File_download.getFile(uri, mContext, title);
                                                    }
                                                }})
                                            .setNegativeButton(android.R.string.no, null).show();
                                }
                            }
                            else{
                                // Without links there is nothing to download, so the dialog shows
                                // the notice's full text, with no buttons.
                                final String notice_content=mData.get(position-1).getNotice_content();
                                new AlertDialog.Builder(mContext)
                                        .setTitle(R.string.avviso)
                                        .setMessage(notice_content)
                                        .show();
                            }
                        }
                    }
                });
                holder.bindView();
            } else if(holder instanceof HeaderViewHolder) {
                holder.bindView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        //senza dati nessun oggetto; con lista vuota solo l'header; altrimenti header piu' avvisi
        if(mData==null)
            return 0;
        if(mData.size()==0)
            return 1;
        return mData.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        //serve per la visualizzazione dell'header
        if(position==0)
            return HEADER_VIEW;
        // The base adapter returns 0 here, which never equals HEADER_VIEW.
        return super.getItemViewType(position);
    }
    //metodo per update data-set deve essere chiamato da external class
    public void updateData(List<Scuola_avvisi> avvisi){
        //aggiorna dati
        mData=avvisi;
        // Rebinds every visible row, including the header.
        notifyDataSetChanged();
    }
}
