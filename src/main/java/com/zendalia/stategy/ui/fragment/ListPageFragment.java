/*
 * Shows a titled list split into tag pages. onCreateView reads the HjItemInfo from the arguments
 * and hands it to HjTagPagerAdapter. It builds one clickable tab per page in tabLayout, and a tap
 * selects that page. This fragment listens for page changes, and onPageSelected colours the tab at
 * the same index. That works because tab i is built for page i.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.adapter.HjTagPagerAdapter;
import com.tencent.KiHan.gl.wx.R;

/**
 * A tagged list (types 16-22 and 32): the item's title in the title bar and one page per tag,
 * chosen by the tab row above the pager.
 */
public class ListPageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	private HjItemInfo itemInfo;
	private ViewPager viewPager;
	private LinearLayout tabLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = View.inflate(MyApplication.getContext(),
				R.layout.fragment_list_page, null);
		// The caller puts the item under the string of its own position, e.g. "16".
		Bundle bundle = this.getArguments();
		// Arguments and the item under that key must exist, since itemInfo is used at once.
		itemInfo = (HjItemInfo) bundle.getSerializable(String.valueOf(bundle
				.getInt("postion")));
		Screens.initTitleBar(getActivity(), itemInfo.title);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_list_page_tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_list_page);
		// Support library r7 has no child fragment manager, so the pages live in the activity's.
		HjTagPagerAdapter adapter = new HjTagPagerAdapter(itemInfo,
				getActivity().getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Each page gets one tab, in page order, so child index equals page index.
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final variable so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(MyApplication.getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// 24 pixels on each side, not density-scaled.
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Called by hand, since ViewPager does not call onPageSelected for the page it starts on,
		// and the first tab would stay uncoloured.
		onPageSelected(0);
		return rootView;
	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab is coloured, the others keep the plain text colour.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			((TextView) tabLayout.getChildAt(i)).setTextColor(AndroidUtils
					.getColorById(i == position ? R.color.content_tab_selected
							: R.color.content_text));
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
