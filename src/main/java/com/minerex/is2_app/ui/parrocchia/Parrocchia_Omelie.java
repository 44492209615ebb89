/*
 * Lists the parish homilies, each row with its own audio player. The list comes from the Global
 * application object and is shared with the adapter. Only on the first visit does
 * Parrocchia_Omelie_Update get that same list and the adapter. The host activity must implement
 * the listener interface, or attaching fails. When the view goes, the adapter's players are
 * released.
 */
package com.minerex.is2_app.ui.parrocchia;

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
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Parrocchia_Omelie_Update;

import java.util.ArrayList;
import java.util.List;

public class Parrocchia_Omelie extends Fragment {

    private OnListFragmentInteractionListener mListener;
    /**
     * This list is replaced in onCreate and again in onViewCreated by Global's list, which is the
     * one actually shown.
     */
    private List<Parrocchia_omelie> lstOmelie = new ArrayList<Parrocchia_omelie>();

    public Parrocchia_Omelie() {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstOmelie = new ArrayList<>();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parrocchia_omelie_list, container, false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Global globalVariable = (Global) requireActivity().getApplication();

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            // The adapter and the update task hold this same list object.
            lstOmelie = globalVariable.getParOmelie();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // onAttach runs before onViewCreated, so mListener is already the host activity here.
            Parrocchia_Omelie_RecyclerView adapter = new Parrocchia_Omelie_RecyclerView(lstOmelie, context, mListener);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

            // The flag lives in Global and outlives this fragment, so the task starts only on the
            // first view creation. get(0) requires Global's list to hold at least one homily, or
            // an IndexOutOfBoundsException is thrown.
            if(!globalVariable.getParrocchiaOmelieFlag()){
                String content = lstOmelie.get(0).getContent();
                Parrocchia_Omelie_Update task = new Parrocchia_Omelie_Update(context, content, lstOmelie, adapter);
                task.execute();
                globalVariable.setParrocchiaOmelieFlag(true);
            }

        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that does not implement the interface makes attaching throw, which stops the
        // fragment from being shown.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The rows' players go with the list, so no homily plays on once its screen is left.
        if (getView() instanceof RecyclerView) {
            ((Parrocchia_Omelie_RecyclerView) ((RecyclerView) getView()).getAdapter()).release();
        }
        // Players are released before super tears the view down, while getView still returns the
        // list.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment no longer holds the activity.
        mListener = null;
    }

    /**
     * The host activity supplies this listener, and the attached instance is handed to the
     * adapter.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Parrocchia_omelie item);
    }
}
