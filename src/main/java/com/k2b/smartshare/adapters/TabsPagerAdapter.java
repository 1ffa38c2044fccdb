/*
 * Feeds the main screen's view pager three fragments, creating a new one in getItem for each
 * position the pager asks for, while getCount limits those positions to 0 to 2.
 */
package com.k2b.smartshare.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.k2b.smartshare.fragments.FriendsGroupsFragment;
import com.k2b.smartshare.fragments.MessagesFragment;
import com.k2b.smartshare.fragments.ShareLocationFragment;

/**
 * The three pages of MainScreenActivity, in the order of its tabs: CALENDAR (events), CHATS and
 * TEAMS.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Has to match the cases in getItem, so a page added there needs this count raised with it.
	 */
	private static final int PAGE_COUNT = 3;

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new ShareLocationFragment();
		case 1:
			return new MessagesFragment();
		case 2:
			return new FriendsGroupsFragment();
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
