/*
 * Pager with one page for each title. Page i comes from FragmentFactory with index i+1, so the
 * first page asks for fragment 1. The titles array sets only the page count.
 */
package com.zendalia.stategy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.stategy.ui.factory.FragmentFactory;

public class TitlePagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	public TitlePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int i) {
		return FragmentFactory.getFragment(i+1);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
}
