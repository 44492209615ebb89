/*
 * Builds the school screen on the municipio_home layout shared with the municipal screen: three
 * tabs in order and a pager sized from their count. Paired listeners keep both in step, so a swipe
 * selects the tab and a tab tap moves the pager.
 */
package com.minerex.is2_app.ui.scuola;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.minerex.is2_app.R;

/**
 * Tab home of the school: info, notice board and notices, laid out like Municipio_Home.
 */
public class Scuola_Home extends Fragment
{
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.municipio_home, container, false);

		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		ViewPager viewPager = view.findViewById(R.id.viewPager);

		tabLayout.addTab(tabLayout.newTab().setText(R.string.info));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.albo));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.avvisi));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// Nested pages need the child fragment manager. getTabCount is read after the addTab
		// calls, so it is 3 and matches the adapter's three branches.
		viewPager.setAdapter(new Scuola_Home_Adapter(getChildFragmentManager(), tabLayout.getTabCount()));
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

		return view;
	}
}
