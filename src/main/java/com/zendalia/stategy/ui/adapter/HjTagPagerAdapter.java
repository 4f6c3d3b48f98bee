/*
 * Pager with one list fragment for each tag of a single home item, or a single page when the item
 * has no tags. getItem builds each fragment on first request and caches it in a SparseArray by
 * position. It picks the fragment type from list_style and passes the tag and apk_type_id to the
 * fragment as arguments.
 */
package com.zendalia.stategy.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.ui.fragment.AbsNetFragment;
import com.zendalia.stategy.ui.fragment.ImgListFragment;
import com.zendalia.stategy.ui.fragment.ListInfoFragment;

public class HjTagPagerAdapter extends FragmentPagerAdapter {

	private HomepagInfo.HjItemInfo item;
	private SparseArray<AbsNetFragment> fragments = new SparseArray<AbsNetFragment>();

	public HjTagPagerAdapter(HomepagInfo.HjItemInfo item, FragmentManager fm) {
		super(fm);
		this.item = item;
	}

	@Override
	public CharSequence getPageTitle(int i) {
		// With no tags, the single page has an empty title.
		return item.tags.size() == 0 ? "" : item.tags.get(i);
	}

	@Override
	public Fragment getItem(int i) {
		AbsNetFragment listFragment = fragments.get(i);
		if (listFragment == null) {
			// list_style 2 selects ListInfoFragment and 1 selects ImgListFragment.
			if (item.list_style == HomepagInfo.HjItemInfo.TYPE_LIST_ONLY_ICON) {
				listFragment = new ListInfoFragment();
			} else if (item.list_style == HomepagInfo.HjItemInfo.TYPE_LIST) {
				listFragment = new ImgListFragment();
			}
			// Only the fragment at position 0 is marked as the first page.
			if(i == 0){
				listFragment.setFirstPage(true);
			}
			Bundle arguments = new Bundle();
			// An empty tag is passed when the item has no tags, which matches the single page that
			// getCount reports.
			arguments.putString("tag", item.tags.size() > 0 ? item.tags.get(i) : "");
			arguments.putString("apk_type_id", item.apk_type_id);
			listFragment.setArguments(arguments);
			fragments.put(i, listFragment);
		}
		return listFragment;
	}

	@Override
	public int getCount() {
		// Zero tags give 1 page; three tags give 3 pages.
		return item.tags.size() == 0 ? 1 : item.tags.size();
	}
}
