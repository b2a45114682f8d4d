/*
 * Serves a ViewPager from a fragment list: page i is the list's i-th fragment, and the page count
 * is the list's size.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager适配器：按列表顺序每页显示一个fragment
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		// The list is stored, not copied, so the caller's later changes to it show up in getItem
		// and getCount.
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
