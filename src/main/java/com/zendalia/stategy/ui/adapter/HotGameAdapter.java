/*
 * Lists hot games and starts their downloads from the list rows. getView builds and caches one row
 * per position and attaches a GameItemClickListener that calls startDownload or
 * showMobileDataDialog. startDownload marks the row's holder as downloading, creates a target file
 * and starts an HTTP download, keeping the returned HttpHandler on the holder. Each row's holder
 * therefore carries the download state that the dialog listeners read and reset.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.io.File;
import java.util.ArrayList;

public class HotGameAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter instance shares it; CancelDownloadListener removes a game's name
	 * from it when the user cancels.
	 */
	public static ArrayList<String> downloadingNames = new ArrayList<String>();

	/**
	 * Rows are kept by position for the adapter's lifetime, so each row's holder, with its
	 * download flag and handler, survives scrolling.
	 */
	public SparseArray<View> viewCache = new SparseArray<View>();

	Logger logger = Logger.getLogger("HotGameAdapter");

	private Activity activity;

	private ArrayList<GameInfoBean> games;

	private HttpUtils httpUtils;

	public HotGameAdapter(Activity activity, ArrayList<GameInfoBean> games) {
		this.activity = activity;
		this.games = games;

		httpUtils = new HttpUtils(
				"Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		int availProcessorNum = Runtime.getRuntime().availableProcessors();
		/**
		 * 设置http连接并发线程数量 =cpu核心数量*2+1
		 * */
		httpUtils.configRequestThreadPoolSize(availProcessorNum * 2 + 1);
		// Cached responses expire after 10 * 1000 = 10000 ms, and requests time out after 3000 ms.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.configTimeout(3000);
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A cached row is returned as it is and the recycled view is ignored, so its listeners and
		// download progress stay bound to the same game.
		View itemView = viewCache.get(position);
		if (itemView != null) {
			return itemView;
		} else {
			itemView = View.inflate(MyApplication.getContext(),
					R.layout.view_hot_game_item, null);
		}
		final HotGameViewHolder holder = HotGameViewHolder.from(itemView);
		final GameInfoBean game = games.get(position);
		// A null game leaves the new row empty and uncached, so the row is inflated again on the
		// next call.
		if (game != null) {
			try {
				ImageLoader.getInstance().displayImage(game.getIcon(), holder.icon, ImageOptions.iconOptions);
			} catch (Exception e) {
				holder.icon
						.setImageResource(R.drawable.new_list_page_img_back);
			}

			holder.title.setText(game.getName());
			holder.size.setText(game.getType() + " " + game.getSize() + "M");
			holder.container.setOnClickListener(new GameItemClickListener(this,
					game, holder));

			viewCache.put(position, itemView);
		}
		return itemView;
	}

	static class HotGameViewHolder {

		/**
		 * Set by startDownload and cleared by CancelDownloadListener; while it is true, later
		 * download requests for the row open the hint dialog instead of starting another transfer.
		 */
		boolean downloading = false;

		LinearLayout container;

		ImageView icon;

		TextView title;

		TextView size;

		TextView downloadButton;

		ProgressBar progressBar;

		/**
		 * Null until a download actually starts; cancelling uses it to stop the transfer.
		 */
		HttpHandler<File> downloadHandler;

		File file;

		public HotGameViewHolder(View view) {
			container = (LinearLayout) view
					.findViewById(R.id.ll_home_rec_game);
			icon = (ImageView) view.findViewById(R.id.iv_home_hot_game_image);
			title = (TextView) view.findViewById(R.id.tv_home_hot_game_title);
			size = (TextView) view.findViewById(R.id.tv_home_hot_game_size);
			downloadButton = (TextView) view
					.findViewById(R.id.tv_home_hot_game_download);
			progressBar = (ProgressBar) view
					.findViewById(R.id.pb_home_hot_game_progress);
		}

		public static HotGameViewHolder from(View view) {
			HotGameViewHolder holder = (HotGameViewHolder) view.getTag();

			if (holder == null) {
				holder = new HotGameViewHolder(view);
				view.setTag(holder);
			}

			return holder;
		}
	}

	public void startDownload(String url, String name,
			String packagename, final HotGameViewHolder holder) {
		// A row that is already downloading gets the cancel prompt instead of a second transfer.
		if (holder.downloading) {
			showDownloadHintDialog(holder, name);
		} else {
			holder.downloading = true;

			ApkFileHelper helper = new ApkFileHelper(
					MyApplication.getContext());
			// The file may be null. In that case the row stays marked as downloading with no
			// handler, and DownloadButtonListener ignores taps on the progress bar.
			File file = helper.createDownloadFile();
			holder.file = file;

			// The progress bar becomes the row's way to reach the cancel prompt for the running
			// download.
			holder.progressBar
					.setOnClickListener(new DownloadButtonListener(this,
							holder, name));

			if (file != null) {
				holder.downloadButton.setText("等待");
				holder.downloadHandler = httpUtils.download(url.trim(),
						file.getAbsolutePath(), true, true,
						new HotGameDownloadCallback(this, holder, name,
								packagename, file, helper));
			}
		}
	}

	/**
	 * Confirm only closes the dialog and lets the download continue; cancel stops it through
	 * CancelDownloadListener. Without an activity nothing is shown.
	 */
	final void showDownloadHintDialog(final HotGameViewHolder holder,
			final String name) {
		if (activity != null) {
			WifeDialog dialog = new WifeDialog(activity);
			dialog.setTitle(AndroidUtils.getStringById(R.string.download_hint));
			dialog.setMessage(AndroidUtils
					.getStringById(R.string.download_message));
			dialog.setConfrim(new ConfirmDismissListener(this, dialog));
			dialog.setCancel(new CancelDownloadListener(this, holder, name,
					dialog));
			dialog.show();
		}
	}

	/**
	 * Asks before downloading over a connection other than Wi-Fi. Confirming runs startDownload
	 * with the same arguments; cancelling only closes the dialog.
	 */
	public void showMobileDataDialog(final String url, final String name,
			final String packagename, final HotGameViewHolder holder) {
		if (activity != null) {
			WifeDialog dialog = new WifeDialog(activity);
			dialog.setConfrim(new ConfirmDownloadListener(this, url, name,
					packagename, holder, dialog));
			dialog.setCancel(new CancelDismissListener(this, dialog));
			dialog.show();
		}
	}

}
