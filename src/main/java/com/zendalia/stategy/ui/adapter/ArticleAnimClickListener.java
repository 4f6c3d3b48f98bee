/*
 * Click handler for a collected-article row that plays the adapter's shared slideAnimation on the
 * row view. It also attaches a CollectAdapter.RemoveAnimationListener built from the article and
 * its position.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.mode.HjSaveArticleInfo;

class ArticleAnimClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	final View view;
	final HjSaveArticleInfo article;
	final int position;

	ArticleAnimClickListener(CollectAdapter adapter, View view,
			HjSaveArticleInfo article, int position) {
		this.adapter = adapter;
		this.view = view;
		this.article = article;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		view.startAnimation(adapter.slideAnimation);
		// The listener is set after the animation starts. Because slideAnimation is one object
		// owned by the adapter, each click replaces the listener left there by the previous click.
		adapter.slideAnimation
				.setAnimationListener(adapter.new RemoveAnimationListener(article,
						position));
	}
}
