/*
 * Builds a two-tab screen, info and albo, whose pages a ViewPager takes from
 * Municipio_Home_Adapter. One listener moves the tab indicator when the pager is swiped, and
 * another moves the pager when a tab is tapped.
 */
package com.minerex.is2_app.ui.municipio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.minerex.is2_app.R;

public class Municipio_Home extends Fragment
{
	private ViewPager viewPager;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.municipio_home, container, false);

		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		viewPager = view.findViewById(R.id.viewPager);

		tabLayout.addTab(tabLayout.newTab().setText(R.string.info));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.albo));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// The pages are child fragments of this fragment, and the adapter is given the tab count,
		// 2.
		final Municipio_Home_Adapter adapter = new Municipio_Home_Adapter(getChildFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		// Swiping the pager selects the matching tab.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Keeps one page on each side of the current one alive, so with two pages both stay
		// created.
		viewPager.setOffscreenPageLimit(1);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				// Tab position i selects pager page i, since both follow the order in which the
				// tabs were added.
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				//do nothing
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
				//do nothing
			}
		});

		return view;
	}
}
