/*
 * Click listener for one button image. It keeps the adapter and the item, and on a tap it passes
 * the item to the adapter's callback, read at tap time, if that callback is set.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.mode.HomepagInfo;

class ButtonClickListener implements View.OnClickListener {
	final ButtonAdapter adapter;
	final HomepagInfo.HjItemInfo info;
	ButtonClickListener(ButtonAdapter adapter, HomepagInfo.HjItemInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onButtonClick(info);
		}
	}
}
