/*
 * Gives the municipal pager a new fragment for each position it asks for: position 0 is the
 * offices' info page and every other position is the notice board. The page count is the tab count
 * the caller passes in.
 */
package com.minerex.is2_app.ui.municipio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of Municipio_Home: page 0 is the offices' info, page 1 the notice board.
 */
public class Municipio_Home_Adapter extends FragmentStatePagerAdapter
{
	private final int tabCount;

	public Municipio_Home_Adapter(FragmentManager fm, int tabCount)
	{
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.tabCount = tabCount;
	}

	@NonNull
	@Override
	public Fragment getItem(int position)
	{
		if (position == 0)
			return new Municipio_Info();
		return new Municipio_Albo();
	}

	@Override
	public int getCount()
	{
		return tabCount;
	}
}
