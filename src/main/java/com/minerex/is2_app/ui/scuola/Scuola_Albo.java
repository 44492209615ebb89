/*
 * Lists the school notice board held on the Global application object. onAttach stores the host as
 * the click listener. onViewCreated gives the cached list and that listener to a
 * Scuola_Albo_RecyclerView, and on the first visit passes the same list and adapter to
 * Scuola_Albo_Update. A flag on Global stops that task from starting again while the flag stays
 * set.
 */
package com.minerex.is2_app.ui.scuola;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Scuola_albo;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Scuola_Albo_Update;

import java.util.List;

/**
 * List of the school notice board. The host activity must implement
 * OnListFragmentInteractionListener, otherwise onAttach throws.
 */
public class Scuola_Albo extends Fragment {

    /**
     * Set in onAttach, which runs before the view is created, so the adapter built in
     * onViewCreated receives the host and not null.
     */
    private OnListFragmentInteractionListener mListener;

    public Scuola_Albo() {}

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scuola_albo_list, container, false);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The cast requires the app's Application class to be Global; any other class throws
        // ClassCastException here.
        Global globalVariable = (Global) requireActivity().getApplication();

        // Bound only when the layout root is the RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            List<Scuola_albo> lstAlbo = globalVariable.getSchAlbo();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            Scuola_Albo_RecyclerView adapter = new Scuola_Albo_RecyclerView(lstAlbo, mListener, context);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

            // Reloaded only on the first visit; the first cached title tells the task whether the
            // site changed.
            if (!globalVariable.getScuolaAlboFlag()) {
                // get(0) needs at least one cached notice, or it throws IndexOutOfBoundsException.
                // The flag is set right after execute, so a failed update is not started again on
                // a later visit.
                new Scuola_Albo_Update(context, lstAlbo.get(0).getContent(), lstAlbo, adapter).execute();
                globalVariable.setScuolaAlboFlag(true);
            }
        }
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached; the adapter keeps its own
        // copy.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Scuola_albo item);
    }
}
