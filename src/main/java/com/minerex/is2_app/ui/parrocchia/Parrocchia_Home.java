/*
 * Builds the parish screen on the shared municipio_home layout. Three tabs are added in order,
 * then a pager whose adapter is sized from the tab count. Two listeners keep tabs and pager in
 * step, so a swipe selects the matching tab and a tab tap moves the pager.
 */
package com.minerex.is2_app.ui.parrocchia;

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
 * Tab home of the parish: news, liturgy and homilies, laid out like Municipio_Home.
 */
public class Parrocchia_Home extends Fragment
{
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.municipio_home, container, false);

		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		ViewPager viewPager = view.findViewById(R.id.viewPager);

		tabLayout.addTab(tabLayout.newTab().setText(R.string.news));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.liturgia));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.omelie));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// The pages are nested in this fragment, so they use its child manager. The count is read
		// after the three addTab calls, giving 3.
		viewPager.setAdapter(new Parrocchia_Home_Adapter(getChildFragmentManager(), tabLayout.getTabCount()));
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

		return view;
	}
}
