/*
 * Opens DetailActivity for one article when its row is clicked, passing the article as the "info"
 * extra and using a fade transition instead of the default one.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;

class ArticleDetailClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	final HjSaveArticleInfo article;

	ArticleDetailClickListener(CollectAdapter adapter, HjSaveArticleInfo article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity != null) {
			Intent intent = new Intent(adapter.activity, DetailActivity.class);
			// With a null article nothing is started, and a null activity likewise makes the click
			// do nothing.
			if (article != null) {
				intent.putExtra("info", article);
				adapter.activity.startActivity(intent);
				adapter.activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
}
