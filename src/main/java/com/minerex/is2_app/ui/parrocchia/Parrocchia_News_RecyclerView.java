/*
 * Adapter for the parish news list, with a header row at position 0 and one row per news item
 * after it. Adapter positions are therefore shifted by one against the data list. The item count
 * is 0 for a null list, 1 (header only) for an empty list, and size + 1 otherwise. updateData
 * swaps in a new list and redraws every row.
 */
package com.minerex.is2_app.ui.parrocchia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_news;

import java.util.List;

public class Parrocchia_News_RecyclerView extends RecyclerView.Adapter<Parrocchia_News_RecyclerView.ViewHolder> {

    private List<Parrocchia_news> mData;
    private final Context mContext;
    /**
     * The header's view type; every other position gets the default type from super, which differs
     * from 2.
     */
    private static final int HEADER_VIEW = 2;

    Parrocchia_News_RecyclerView(List<Parrocchia_news> data, Context context) {
        mData = data;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder;
        // The header is inflated with the adapter's own context, while normal rows use the
        // parent's context.
        if (viewType == HEADER_VIEW) {
            view = LayoutInflater.from(mContext).inflate(R.layout.parrocchia_news_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parrocchia_news, parent, false);
            viewHolder = new NormalViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try{
            if (holder instanceof NormalViewHolder) {
                // The minus one skips the header; for example, position 3 shows mData.get(2). Any
                // exception while binding is caught and printed, so a bad row does not stop the
                // list.
                holder.mContentView.setText(mData.get(position - 1).getContent());
                holder.bindView();
            } else if (holder instanceof HeaderViewHolder) {
                holder.bindView();
            }

        } catch(Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // For example, a list of 4 news items gives 5 rows: the header plus 4.
        if (mData == null)
            return 0;
        if (mData.size() == 0)
            return 1; //return 1 here to show nothing
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_VIEW;
        return super.getItemViewType(position);
    }

    /**
     * Keeps the reference it is given, so later changes to that list appear on the next rebind;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateData(List<Parrocchia_news> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mContentView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            // Both the header and news layouts are searched for the same id; the text is set only
            // for news rows.
            mContentView = view.findViewById(R.id.parrocchia_news_content);
        }

        /**
         * Does nothing, and neither subclass overrides it, so the calls in onBindViewHolder have
         * no effect.
         */
        void bindView() {}

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    public static class NormalViewHolder extends ViewHolder {
        NormalViewHolder(View view) {
            super(view);
            // The listener is empty; setting it only makes the row clickable.
            view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { }
                    }
            );
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { }
                    }
            );
        }
    }
}
