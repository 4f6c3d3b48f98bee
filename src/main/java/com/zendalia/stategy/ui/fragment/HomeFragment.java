/*
 * Builds the home screen as a pull-to-refresh list with exactly five fixed rows: a banner
 * carousel, a search box, a grid of buttons, a hot-article list and a recommended-game grid, all
 * drawn from one HomepagInfo. Loading goes through the base class hooks, and showHomeInfo swaps in
 * the new model, forces every row to rebuild and closes the refresh header. Only pull-down refresh
 * exists and paging is disabled. A pull is refused while any hot game is downloading. Clicks on
 * rows open DetailActivity, or ReplacFragmentActivity with a "postion" extra that chooses the
 * screen.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.global.Constants;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.adapter.ButtonAdapter;
import com.zendalia.stategy.ui.adapter.ButtonAdapter.ButtonClickCallback;
import com.zendalia.stategy.ui.adapter.HotGameAdapter;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.NoScroolGridView;
import com.zendalia.stategy.ui.view.hodler.BannerViewHolder;
import com.zendalia.stategy.ui.view.hodler.BannerViewHolder.OnBannerViewClickListener;
import com.zendalia.stategy.ui.view.hodler.GrideButtongViewHodler;
import com.zendalia.stategy.ui.view.hodler.ListInfoViewHolder;
import com.zendalia.stategy.ui.view.hodler.ListInfoViewHolder.OnListInfoViewClickListener;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class HomeFragment extends AbsNetFragment implements
		OnRefreshListener<ListView> {
	// 实例化下拉刷新
	PullToRefreshListView refreshList;
	private HomeAdapter adapter;
	private ListView listView;
	/**
	 * Starts as an empty HomepagInfo so the adapter can draw its rows before the first response;
	 * it is replaced whole on each load.
	 */
	private HomepagInfo homeInfo = new HomepagInfo();

	@Override
	protected Object parseResponse(String json) {
		return parseHomeInfo(json);
	}

	@Override
	protected void handleResult(Object result) {
		showHomeInfo((HomepagInfo) result);
	}

	@Override
	protected View createView() {
		/** 初始化第一个界面--主页界面开始 */
		if (refreshList == null) {
			refreshList = new PullToRefreshListView(MyApplication.getContext());
			refreshList.setMode(Mode.PULL_FROM_START);
			refreshList.setOnRefreshListener(this);
			listView = refreshList.getRefreshableView();
			adapter = new HomeAdapter();
			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setVerticalScrollBarEnabled(false);
			// The scroll listener only logs when scrolling stops; it changes no state.
			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
						Log.e("Main","refreshList = " + refreshList + " , interceptTouchEnable = " + refreshList.isInterceptTouchEnable() );
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
			refreshList.setAdapter(adapter);

		}
		/** 第一个界面--主页界面结束 */
		return refreshList;
	}

	@Override
	protected String buildUrl() {
		// Formatting with no arguments returns homeListUrl unchanged as long as it holds no format
		// specifiers.
		return String.format(ApiUrls.homeListUrl);
	}

	@Override
	protected void refreshData() {
		// Asks the list to start its own refresh; does nothing before createView has built it.
		if (refreshList != null) {
			refreshList.autoRefresh();
		}
	}

	protected HomepagInfo parseHomeInfo(String json) {
		return new Gson().fromJson(json, HomepagInfo.class);
	}

	protected void showHomeInfo(HomepagInfo homepagInfo) {
		if (homepagInfo != null) {
			// The whole model is replaced, then every row is rebuilt from it (the hot games with a
			// new adapter on the new list) and the header is closed.
			homeInfo = homepagInfo;
			// getView creates a HotGameAdapter only while this field is null, so clearing it is
			// what makes row 4 pick up the new rec_game list.
			adapter.hotGameAdapter = null;
			adapter.notifyDataSetChanged();
			refreshList.onRefreshComplete();
		}
	}

	/** 禁止主页上拉加载 */
	@Override
	public boolean isPagingEnabled() {
		return false;
	}

	@Override
	protected boolean shouldCache() {
		return true;
	}

	/** 主页 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only a pull from the start with the header enabled is handled; any other pull leaves the
		// header as it is.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START
				&& refreshList.isHeaderEnabled()) {
			if (HotGameAdapter.downloadingNames.size() > 0) {
				// 如果列表中含有正在下载的item, 取消刷新操作.
				AndroidUtils.postDelayedOnMainThread(new Runnable() {
					@Override
					public void run() {
						refreshList.onHeaderRefreshComplete();
					}
				}, 1000);
			} else {
				// 重新刷新界面
				loadData();

			}
		}
	}

	/**
	 * Opens the list screen for a button item, passing the item itself under the key "16". A null
	 * item, or one lacking apk_type_id or tags, opens nothing.
	 */
	private void openHjItem(HjItemInfo item) {
		Activity activity = this.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, ReplacFragmentActivity.class);
			if (item == null || item.apk_type_id == null
					|| item.tags == null) {
				return;
			}
			intent.putExtra("postion", FragmentFactory.TYPE_LIST_PAGE_16);
			intent.putExtra("16", item);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Serves the five rows by position and ignores convertView. Each row keeps its own cached view
	 * or holder in a field and refreshes its data from homeInfo on every getView call. The adapter
	 * is also the click target for the banner, button and article rows.
	 */
	public class HomeAdapter extends BaseAdapter implements ListAdapter,
			ButtonClickCallback, OnBannerViewClickListener,
			OnListInfoViewClickListener {
		private BannerViewHolder bannerHolder;
		private View seekView;
		private View buttonsView;
		private NoScroolGridView grideButton;
		private GrideButtongViewHodler grideHolder;
		private View hotGameView;
		private NoScroolGridView gvHotGame;
		private ArrayList<HjItemInfo> buttonItems;
		private HotGameAdapter hotGameAdapter;
		private TextView moreTextView;
		private ListInfoViewHolder listHolder;

		@Override
		public int getCount() {
			// Fixed at five rows whatever the data; rows with no data still return a view.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View itemView = null;
			switch (position) {
			case 0:
				if (bannerHolder == null) {
					bannerHolder = new BannerViewHolder(HomeAdapter.this);
				}
				// The holder is built once with this adapter as its click listener and is given
				// the current carousels on each call.
				itemView = bannerHolder.setData(homeInfo.carousels);
				break;
			case 1:
				if (seekView == null) {
					seekView = View.inflate(MyApplication.getContext(),
							R.layout.view_seek_layout, null);
				}
				final EditText seekText = (EditText) seekView
						.findViewById(R.id.ed_home_seek);
				// Listeners are reattached on every getView call, replacing the earlier ones on
				// the same cached views.
				seekText.setOnEditorActionListener(new OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Either the keyboard's search action or an Enter key event submits. A
						// blank query (after trim) is consumed without opening anything. Other
						// actions return false, so the editor handles them.
						if(actionId==EditorInfo.IME_ACTION_SEARCH
								|| (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
							String query = seekText.getText().toString().trim();
							if (TextUtils.isEmpty(query)) {
								return true;
							}

							Activity activity = HomeFragment.this.getActivity();
							if (activity != null) {
								Intent intent = new Intent(activity,
										ReplacFragmentActivity.class);
								intent.putExtra("content", query);
								intent.putExtra("postion", Constants.SEEKRESULTID);
								activity.startActivity(intent);
								activity.overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
							return true;
						}
						
						return false;
					}
				});
				ImageView iv_seek = (ImageView) seekView
						.findViewById(R.id.iv_seek);
	
				// The search icon does the same as the keyboard action: a non-blank, trimmed query
				// opens the search result screen under Constants.SEEKRESULTID.
				iv_seek.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String query = seekText.getText().toString().trim();
						if (TextUtils.isEmpty(query)) {
							return;
						}

						Activity activity = HomeFragment.this.getActivity();
						if (activity != null) {
							Intent intent = new Intent(activity,
									ReplacFragmentActivity.class);
							intent.putExtra("content", query);
							intent.putExtra("postion", Constants.SEEKRESULTID);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}
				});
				seekText.requestFocus();
				itemView = seekView;
				break;
			case 2:
				if (buttonsView == null) {
					buttonsView = View.inflate(MyApplication.getContext(),
							R.layout.view_button_layout, null);
					grideButton = (NoScroolGridView) buttonsView
							.findViewById(R.id.noscrool_gridview);
				}
				HashMap<String, HjItemInfo> buttons = homeInfo.buttons;
				// With no buttons, the row shows the inflated layout and the grid keeps whatever
				// adapter an earlier pass gave it, if any.
				if (buttons == null || buttons.size() == 0) {
					itemView = buttonsView;
					break;
				}
				/** 用set集合接受buttons的key值 */
				Set<String> keySet = buttons.keySet();
				// HashMap iteration order is not defined, so the values are copied out and sorted
				// by order, ascending: orders 3, 1, 2 come out as 1, 2, 3. The list is rebuilt on
				// every call.
				buttonItems = new ArrayList<HjItemInfo>();
				for (String key : keySet) {
					buttonItems.add(buttons.get(key));
				}
				Log.e("Main", "排序前-------------" + buttonItems.toString());
				/** 集合buttonItems按照按照Order对应的值，进行升序排序 */
				Collections.sort(buttonItems, new Comparator<HjItemInfo>() {
					@Override
					public int compare(HjItemInfo h1, HjItemInfo h2) {
						return h1.order - h2.order;
					}
				});
				Log.e("Main", "排序后-------------" + buttonItems.toString());
				/** 循环按顺序将集合数值取出，放入adapter中显示 */
				grideButton.setAdapter(new ButtonAdapter(buttonItems, this));
				itemView = buttonsView;
				break;
			case 3:
				if (listHolder == null) {
					// The holder is built once, with this adapter for item clicks and
					// onListFootTextClick for the footer; setDate refreshes its articles on each
					// call.
					listHolder = new ListInfoViewHolder(this,
							new onListFootTextClick(this));
				}
				itemView = listHolder.setDate(homeInfo.hot_article);
				break;
			case 4:
				ArrayList<GameInfoBean> hotGames = homeInfo.rec_game;
				// Without recommended games, the row is an empty TextView and the cached game view
				// is not used.
				if (hotGames == null || hotGames.size() <= 0) {
					itemView = new TextView(MyApplication.getContext());
					break;
				}
				if (hotGameView == null) {
					hotGameView = View.inflate(MyApplication.getContext(),
							R.layout.view_hot_game_layout, null);
					moreTextView = (TextView) hotGameView
							.findViewById(R.id.home_hot_game_more);
					gvHotGame = (NoScroolGridView) hotGameView
							.findViewById(R.id.gv_home_hot_game);
				}
				moreTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity activity = HomeFragment.this.getActivity();
						if (activity != null) {
							Intent intent = new Intent(activity,
									ReplacFragmentActivity.class);
							intent.putExtra("postion", Constants.GAME_RECOMMEND_ID);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}
				});
				gvHotGame.setSelector(android.R.color.transparent);
				// Reused across getView calls until showHomeInfo clears it, so rebinding the row
				// does not restart the grid's data.
				if (hotGameAdapter == null) {
					hotGameAdapter = new HotGameAdapter(
							HomeFragment.this.getActivity(), homeInfo.rec_game);
				}
				gvHotGame.setAdapter(hotGameAdapter);
				itemView = hotGameView;
				break;
			default:
				break;
			}
			return itemView;
		}

		/** bannerView点击事件 */
		@Override
		public void OnBannerViewClick(HjItemInfo item) {
			// Each entry point passes DetailActivity.start a fixed string of its own: "100" here,
			// "102" for articles and "104" for buttons.
			DetailActivity.start(HomeFragment.this.getActivity(), item, "100");
		}

		/** HomeINfoListView点击事件 */
		@Override
		public void OnListInfoViewClick(int pos, HjItemInfo listItem) {
			DetailActivity.start(HomeFragment.this.getActivity(), listItem,
					"102");
		}

		/** GridView中button点击事件 */
		@Override
		public void onButtonClick(HjItemInfo item) {
			// is_list 0 opens the item's detail and 1 opens its list page through openHjItem; any
			// other value does nothing.
			if (item.is_list == 0) {
				FragmentActivity activity = HomeFragment.this.getActivity();
				if (activity != null) {
					DetailActivity.start(activity, item, "104");
				}
			} else if (item.is_list == 1) {
				openHjItem(item);
			}
		}

		/** 热门文章底部"更多": opens the paged article list. */
		class onListFootTextClick implements OnClickListener {
			final HomeAdapter adapter;

			onListFootTextClick(HomeAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View v) {
				// Opens the article list screen chosen by FragmentFactory.TYPE_LIST_MORE, if still
				// attached.
				Activity activity = HomeFragment.this.getActivity();
				if (activity != null) {
					Intent intent = new Intent(activity, ReplacFragmentActivity.class);
					intent.putExtra("postion", FragmentFactory.TYPE_LIST_MORE);
					activity.startActivity(intent);
					activity.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		}

	}

}
