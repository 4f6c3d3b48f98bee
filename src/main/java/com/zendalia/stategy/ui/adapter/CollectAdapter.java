/*
 * Lists saved articles as rows with a title and a formatted time. getView gives each row a cancel
 * listener and a detail listener. RemoveAnimationListener finishes a removal when an animation
 * ends: it deletes the article from FavoriteManager, drops it from the list, refreshes the list,
 * and asks the fragment for its empty view once nothing is left. The adapter builds slideAnimation
 * once, in the constructor, and keeps it as a field.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.DateFormatter;
import com.zendalia.stategy.favorite.FavoriteManager;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.fragment.CollectFragment;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	private ArrayList<HjSaveArticleInfo> articles;
	private CollectFragment fragment;

	Activity activity;
	TranslateAnimation slideAnimation;

	public CollectAdapter(Activity activity,
			ArrayList<HjSaveArticleInfo> articles, CollectFragment fragment) {
		super();
		this.activity = activity;
		this.articles = articles;
		this.fragment = fragment;

		initAnimation();
	}

	private void initAnimation() {
		// Moves the view left by its own full width (x goes from 0 to -1.0 of the view's size)
		// with no vertical change.
		slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 
				0.0f);

		// The slide lasts 500 ms.
		slideAnimation.setDuration(500);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(MyApplication.getContext(),
					R.layout.fragment_collect_item, null);
		}

		CollectViewHolder holder = CollectViewHolder.obtain(convertView);
		HjSaveArticleInfo article = articles.get(position);
		holder.title.setText(article.getArticleName());
		String dateTime = DateFormatter.format(
				Long.valueOf(article.getCtime()), "yyyy-MM-dd HH:mm");
		// This sets the article object's from field to "103" on every bind, so it changes the list
		// item and not just the view.
		article.setFrom("103");
		holder.time.setText(dateTime);
		
		// The position is captured at bind time, so the listener acts on the index the row had
		// when it was last bound.
		holder.cancel.setOnClickListener(new ArticleAnimClickListener(this, convertView, article, position));
		holder.layout.setOnClickListener(new ArticleDetailClickListener(this, article));

		return convertView;
	}

	/**
	 * Inner class, so it can reach the adapter's articles, fragment and notifyDataSetChanged.
	 */
	class RemoveAnimationListener implements Animation.AnimationListener {

		private int position;
		private HjSaveArticleInfo article;

		public RemoveAnimationListener(HjSaveArticleInfo article, int position) {
			this.position = position;
			this.article = article;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The stored favourite is removed by id before the in-memory list changes.
			FavoriteManager.getInstance(MyApplication.getContext()).remove(article.getId());
			// Remove is skipped only when position equals the list size, one past the last index.
			// For example, with 3 articles, position 3 is skipped and position 2 removes the last
			// article.
			if (position != articles.size()) {
				articles.remove(position);
			}
			// The list is refreshed even when no element was removed.
			notifyDataSetChanged();

			// fragment may be null. The empty view is requested only when the list is empty and a
			// fragment was given.
			if (articles.size() == 0 && fragment != null) {
				fragment.showEmptyView();
			}
		}

	}

	static class CollectViewHolder {

		LinearLayout layout;
		TextView title;
		TextView time;
		TextView cancel;

		public CollectViewHolder(View convertView) {
			this.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_collect_layout);
			this.title = (TextView) convertView
					.findViewById(R.id.tv_collect_title);
			this.time = (TextView) convertView
					.findViewById(R.id.tv_collect_time);
			this.cancel = (TextView) convertView
					.findViewById(R.id.tv_collect_cancel);
		}

		public static CollectViewHolder obtain(View convertView) {
			// The holder is cached in the tag, so the four findViewById lookups run once for each
			// inflated view.
			CollectViewHolder holder = (CollectViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new CollectViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
