/*
 * Creates a new fragment on every getItem call. Positions 0 and 1 are tested and every later
 * position falls through to the homilies page. getCount returns the tab count Parrocchia_Home
 * passes in.
 */
package com.minerex.is2_app.ui.parrocchia;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of Parrocchia_Home: news, liturgy and homilies, in tab order.
 */
public class Parrocchia_Home_Adapter extends FragmentStatePagerAdapter
{
	private final int tabCount;

	public Parrocchia_Home_Adapter(FragmentManager fm, int tabCount)
	{
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.tabCount = tabCount;
	}

	@NonNull
	@Override
	public Fragment getItem(int position)
	{
		if (position == 0)
			return new Parrocchia_News();
		if (position == 1)
			return new Parrocchia_Liturgia();
		return new Parrocchia_Omelie();
	}

	@Override
	public int getCount()
	{
		return tabCount;
	}
}
