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
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Parrocchia_News_Update;

import java.util.ArrayList;
import java.util.List;

/**
 * List of parish news. The host activity must implement OnListFragmentInteractionListener,
 * otherwise onAttach throws.
 */
public class Parrocchia_News extends Fragment {

    private OnListFragmentInteractionListener mListener;
    private List<Parrocchia_news> lstNews;

    public Parrocchia_News() {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstNews = new ArrayList<>();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parrocchia_news_list, container, false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Global globalVariable = (Global) requireActivity().getApplication();

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The list is only filled when the layout's root is a RecyclerView; any other root
            // leaves the page empty.
            Context context = view.getContext();
            // The adapter is built on the list kept in Global, so cached news show before any
            // update.
            lstNews = globalVariable.getParNews();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            Parrocchia_News_RecyclerView adapter = new Parrocchia_News_RecyclerView(lstNews, context);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));


            // Questo codice serve per evitare di eseguire il task per il caricamento delle News ogni volta che torno sulla pagina.
            // Lo carico soltanto se si tratta del primo accesso
            if(!globalVariable.getParrocchiaNewsFlag()){
                // Needs at least one cached item, because an empty list throws
                // IndexOutOfBoundsException here. The first item's content is handed to the task.
                String content = lstNews.get(0).getContent();
                Parrocchia_News_Update task = new Parrocchia_News_Update(context, content, lstNews, adapter);
                // Runs without waiting; the task hands its result to the adapter when done. The
                // flag is set right away, so the reload is not started again on the next visit.
                task.execute();
                globalVariable.setParrocchiaNewsFlag(true);
            }
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {}
}
