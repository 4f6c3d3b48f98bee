/*
 * Picks the fragment for the requested type. Game recommend and login are always built new; any
 * other type comes from FragmentFactory, cached or not as AppConfig.cacheFragments says. Every
 * path gets the full intent extras as its arguments.
 */
package com.zendalia.stategy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.fragment.GameAndStrategyFragment;
import com.zendalia.stategy.ui.fragment.LoginFragment;
import com.tencent.KiHan.gl.wx.R;

/**
 * Shows one fragment under the title bar: the type in the int extra "postion", with the intent's
 * extras as the fragment's arguments.
 */
public class ReplacFragmentActivity extends BaseActivity {

	@Override
	protected void init() {
		setContentView(R.layout.activity_replac_fragment);
		// Without a "postion" extra the type is TYPE_NONE, and FragmentFactory's answer for that
		// type decides what shows.
		int type = getIntent().getIntExtra("postion", FragmentFactory.TYPE_NONE);
		Bundle extras = getIntent().getExtras();
		Fragment fragment;
		if (type == FragmentFactory.TYPE_GAME_RECOMMEND) {
			fragment = new GameAndStrategyFragment();
			fragment.setArguments(extras);
		} else if (type == FragmentFactory.TYPE_LOGIN) {
			fragment = new LoginFragment();
			fragment.setArguments(extras);
		} else if (AppConfig.cacheFragments) {
			fragment = FragmentFactory.getCachedFragment(type, extras);
		} else {
			fragment = FragmentFactory.getFragmentLegacy(type, extras);
		}
		// A null fragment leaves the container empty rather than failing.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_replac_content, fragment).commit();
		}
	}
}
