/*
 * Adapts the cached school notice list for a RecyclerView, with a header row in front. Each bound
 * row gets a click listener that first reports the notice to the host. It then either shows the
 * notice text in a dialog or, after confirmation, passes every attachment link with its title to
 * File_download. updateData swaps the list and redraws all rows.
 */
package com.minerex.is2_app.ui.scuola;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Scuola_albo;
import com.minerex.is2_app.utility.File_download;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is the header and row n shows mData item n-1, as in Scuola_Avvisi_RecyclerView. A tap on a
 * notice asks to download its attachments, or shows its text when it has none.
 */
public class Scuola_Albo_RecyclerView extends RecyclerView.Adapter<Scuola_Albo_RecyclerView.ViewHolder> {
    /**
     * Compared only for equality, so any value other than 0, the type that super.getItemViewType
     * returns, would do.
     */
    private final static int HEADER_VIEW = 2;
    /**
     * Not final because updateData replaces it; null counts as no rows.
     */
    private List<Scuola_albo> mData;
    private final Scuola_Albo.OnListFragmentInteractionListener mListener;
    private final Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mContentView;

        ViewHolder(View view) {
            super(view);
            mContentView = view.findViewById(R.id.scuola_albo_content);
        }
    }

    Scuola_Albo_RecyclerView(List<Scuola_albo> items, Scuola_Albo.OnListFragmentInteractionListener listener, Context context) {
        mData = items;
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == HEADER_VIEW ? R.layout.scuola_albo_header : R.layout.scuola_albo_item;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Nothing is bound to the header, so its holder's content view is never used.
        if (position == 0) {
            return;
        }
        // Rows are shifted by one for the header: with three notices, positions 1 to 3 show mData
        // items 0 to 2.
        final Scuola_albo item = mData.get(position - 1);
        holder.mContentView.setText(item.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a host listener a tap does nothing at all, not even a dialog.
                if (null == mListener) {
                    return;
                }
                mListener.onListFragmentInteraction(item);
                // These are parallel lists: the download loop reads titles.get(i) for each link
                // index, so titles must hold at least as many entries as links.
                final ArrayList<String> links = item.getLink();
                final ArrayList<String> titles = item.getTitles();
                // A notice without attachments gets a plain dialog with no buttons, closed by back
                // or by a tap outside it.
                if (links.isEmpty()) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.avviso)
                            .setMessage(item.getNotice_content())
                            .show();
                    return;
                }
                // One attachment asks a fixed question; several put their count in the message.
                String message = mContext.getString(R.string.messaggio_conferma_scaricamento);
                if (links.size() > 1) {
                    // With 3 links the message is the first string, a space, 3, a space and the
                    // second string.
                    message = mContext.getString(R.string.messaggio_conferma_scaricamento_generico_1) + " " + links.size()
                            + " " + mContext.getString(R.string.messaggio_conferma_scaricamento_generico_2);
                }
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.conferma_scaricamento)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Attachment i is saved under titles.get(i).
                                for (int i = 0; i < links.size(); i++) {
                                    File_download.getFile(Uri.parse(links.get(i)), mContext, titles.get(i));
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // No data gives no rows; an empty list gives the header alone.
        if (mData == null)
            return 0;
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_VIEW;
        return super.getItemViewType(position);
    }

    public void updateData(List<Scuola_albo> albo) {
        mData = albo;
        // Every row is rebound, the header included.
        notifyDataSetChanged();
    }
}
