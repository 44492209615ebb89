package com.minerex.is2_app.ui.municipio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Municipio_Albo_Update;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing the town's notice board.
 * Activities containing this fragment MUST implement the
 * {@link Municipio_Albo.OnListFragmentInteractionListener}
 * interface.
 */
public class Municipio_Albo extends Fragment
{
	private OnListFragmentInteractionListener mListener;
	private List<Municipio_albo> lstAlbo = new ArrayList<>();

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public Municipio_Albo() {}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		lstAlbo = new ArrayList<>();
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.municipio_albo_list, container, false);
	}

	@Override
	public void onViewCreated(@NotNull View view, Bundle savedInstanceState)
	{
		Global global = (Global) requireActivity().getApplication();

		// The layout root must itself be the RecyclerView; otherwise nothing is bound.
		if (view instanceof RecyclerView)
		{
			Context context = view.getContext();
			lstAlbo = global.getLstAlbo();

			RecyclerView recyclerView = (RecyclerView) view;
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			// The adapter and the update task get the same list instance. mListener is already set
			// because onAttach runs before this.
			Municipio_Albo_RecyclerView mAdapter = new Municipio_Albo_RecyclerView(lstAlbo, mListener, context);
			recyclerView.setAdapter(mAdapter);
			recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

			// The update task starts only once per Global instance. The flag is set as soon as the
			// task is launched, not when it finishes, so later views reuse whatever the list
			// holds.
			if(!global.getMunicipioAlboFlag())
			{
				// The first entry's content is what the task compares the board with, so the list
				// from Global must not be empty here.
				String item_compare = lstAlbo.get(0).getContent();
				new Municipio_Albo_Update(context, mAdapter, item_compare, lstAlbo).execute();
				global.setMunicipioAlboFlag(true);
			}
		}
	}

	@Override
	public void onAttach(@NotNull Context context)
	{
		super.onAttach(context);
		if (context instanceof OnListFragmentInteractionListener)
			mListener = (OnListFragmentInteractionListener) context;
		else
			throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}

	public interface OnListFragmentInteractionListener
	{
		void onListFragmentInteraction(Municipio_albo item);
	}
}
