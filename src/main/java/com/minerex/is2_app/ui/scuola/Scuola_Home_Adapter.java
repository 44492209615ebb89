/*
 * Builds a new fragment each time the pager asks: position 0 is info, 1 is the notice board, and
 * every position from 2 on is the notices. getCount returns the caller's tab count, which
 * Scuola_Home sets to 3.
 */
package com.minerex.is2_app.ui.scuola;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of Scuola_Home: info, notice board and notices, in tab order.
 */
public class Scuola_Home_Adapter extends FragmentStatePagerAdapter
{
	private final int tabCount;

	public Scuola_Home_Adapter(FragmentManager fm, int tabCount)
	{
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.tabCount = tabCount;
	}

	@NonNull
	@Override
	public Fragment getItem(int position)
	{
		if (position == 0)
			return new Scuola_Info();
		if (position == 1)
			return new Scuola_Albo();
		return new Scuola_Avvisi();
	}

	@Override
	public int getCount()
	{
		return tabCount;
	}
}
