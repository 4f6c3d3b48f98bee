/*
 * List adapter for recommended games that also drives their APK downloads. getView builds and
 * caches one row per position. A row tap goes through DownloadClickListener to download, which
 * creates a temp file, starts an HttpUtils download and hands progress to DownloadCallback. A
 * second tap, or the row's close button, while that game downloads opens the shared wifiDialog as
 * a cancel prompt with DismissClickListener and CancelDownloadClickListener. On a non-Wi-Fi
 * network a separate WifeDialog prompt is built for each request instead.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.ToastUtils;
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

public class GameRecommendAdapter extends BaseAdapter {
    private ArrayList<GameInfoBean> games;
    private HttpUtils httpUtils;
    private Activity activity;
    public ArrayList<File> downloadedFiles = new ArrayList<File>();
    /**
     * Names of games with a download in progress. DownloadCallback adds a name on start and
     * removes it on success or failure, and CancelDownloadClickListener removes it on cancel.
     */
    public ArrayList<String> downloadingNames = new ArrayList<String>();
    /**
     * Row views by position, filled by getView. Once a position is stored, its view is returned
     * again, so each row keeps its holder and the download state on it.
     */
    public SparseArray<View> views = new SparseArray<View>();
    Logger logger = Logger.getLogger("Game_RecomAdapter");
    /**
     * Created once in the constructor only when an activity is present, then reused as the
     * cancel-download prompt; without an activity it stays null.
     */
    WifeDialog wifiDialog;
    /** The Wi-Fi prompt last shown, so that a second tap shows no second prompt. */
    WifeDialog wifiPromptDialog;

    public GameRecommendAdapter(Activity activity, ArrayList<GameInfoBean> games) {
        this.activity = activity;
        this.games = games;
        httpUtils = new HttpUtils(
                "Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // The pool size grows with the core count: 4 processors give 4 × 2 + 1 = 9 request
        // threads.
        httpUtils.configRequestThreadPoolSize(cpuNums * 2 + 1);
        // Both values are in milliseconds, so cached responses expire after 10 s and requests time
        // out after 3 s.
        httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
        httpUtils.configTimeout(3 * 1000);
        if (this.activity != null) {
            wifiDialog = new WifeDialog(this.activity);
        }

    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used. A position is inflated and bound only on its first request, and
        // later calls return the same view.
        View view = views.get(position);
        if(view == null) {
            view = View.inflate(MyApplication.getContext(), R.layout.game_recommend_adapter, null);
            GameRecommendViewHolder holder = GameRecommendViewHolder.of(view);
            GameInfoBean info = games.get(position);
            // The view is cached only for a non-null item, so a null entry is inflated again on
            // each call.
            if (info != null) {
                try {
                    ImageLoader.getInstance().displayImage(info.getIcon(), holder.icon, ImageOptions.LIST_ITEM);
                } catch (Exception e) {
                    holder.icon.setImageResource(R.drawable.new_list_page_img_back);
                }
                holder.nameView.setText(info.getName());
                // For example, type "RPG" with size 45 shows "RPG 45M".
                holder.typeView.setText(info.getType() + " " + info.getSize() + "M");
                holder.container.setOnClickListener(new DownloadClickListener(this, info, holder));
                views.put(position, view);
            }
        }

        return view;
    }

    /**
     * Starts a download for the row, or shows the cancel prompt instead when the row is already
     * downloading and its game name is in downloadingNames. It is called from
     * DownloadClickListener and ConfirmDownloadClickListener.
     */
    public void download(GameInfoBean info, GameRecommendViewHolder holder) {
        if (holder.downloading && downloadingNames.contains(info.getName())) {
            showCancelDialog(holder, info);
            notifyDataSetChanged();
        } else {
            // The flag is set before the file is created; if no file can be made, it is cleared
            // again below.
            holder.downloading = true;
            ApkFileHelper helper = new ApkFileHelper(MyApplication.getContext());
            File tempFile = helper.createDownloadFile();
            holder.tempFile = tempFile;
            // The close button is rebound on every start so that it refers to this holder and
            // game.
            holder.closeButton.setOnClickListener(new RecommendCloseClickListener( this, holder,
                    info));
            // The button reads "等待" (wait) until onStart hides it.
            holder.downloadButton.setText("等待");
            String url = info.getDownload_url();
            url = url.trim();
            // A null file is treated as no storage available: the row is reset, a toast is shown,
            // and no request is made.
            if (tempFile == null) {
                logger.log("tempFile == null");
                holder.downloading = false;
                holder.downloadButton.setText("下载");
                ToastUtils.showToast(MyApplication.getContext(),
                        AndroidUtils.getStringById(R.string.me_no_storage));
            } else {
                // The returned handler is kept on the holder so that the cancel path can stop this
                // request later.
                holder.handler = httpUtils.download(url, tempFile.getAbsolutePath(), true, true, new DownloadCallback( this, info, holder,
                        tempFile, helper));
            }
        }
    }

    /**
     * Reuses the shared wifiDialog as the cancel prompt. If it is already showing nothing changes,
     * so repeated taps don't stack prompts. Confirm only closes it, while cancel stops the
     * download.
     */
    void showCancelDialog(final GameRecommendViewHolder holder, final GameInfoBean info) {
        if (activity != null && !wifiDialog.isShowing()) {
            wifiDialog.setTitle(AndroidUtils.getStringById(R.string.download_hint));
            wifiDialog
                    .setMessage(AndroidUtils
                            .getStringById(R.string.download_message));
            wifiDialog.setConfrim(new DismissClickListener( this));
            wifiDialog.setCancel(new CancelDownloadClickListener( this, holder, info));
            wifiDialog.show();
        }
    }

    /**
     * Builds a new WifeDialog for each prompt rather than reusing wifiDialog, so its listeners can
     * close that exact instance.
     */
    public void showWifiDialog(GameInfoBean info, GameRecommendViewHolder holder) {
        if (activity != null){
            // No prompt opens while the cancel dialog or the previous Wi-Fi prompt is on screen.
            if (!wifiDialog.isShowing() && (wifiPromptDialog == null || !wifiPromptDialog.isShowing())){
                WifeDialog promptDialog = new WifeDialog(activity);
                wifiPromptDialog = promptDialog;
                promptDialog.setConfrim(new ConfirmDownloadClickListener(this, info, holder, promptDialog));
                promptDialog.setCancel(new DismissDialogClickListener(this, promptDialog));
                promptDialog.show();
            }
        }
    }

    /**
     * Holds the row's views and its download state. handler, tempFile and downloading are written
     * by download and DownloadCallback and read by the cancel and close listeners.
     */
    static class GameRecommendViewHolder {
        private ImageView icon;
        private RelativeLayout container;
        private TextView nameView;
        private TextView typeView;
        ImageView closeButton;
        TextView downloadButton;
        ProgressBar progressBar;
        HttpHandler<File> handler;
        File tempFile;
        /**
         * True from the start of download until success, failure or cancel resets it.
         */
        boolean downloading = false;

        public GameRecommendViewHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.rl_gameinfo1);
            icon = (ImageView) view.findViewById(R.id.iv_recommed_icon);
            closeButton = (ImageView) view
                    .findViewById(R.id.iv_recommend_close);
            nameView = (TextView) view.findViewById(R.id.tv_recommend_game_name);
            typeView = (TextView) view.findViewById(R.id.tv_recommend_game_type);
            downloadButton = (TextView) view
                    .findViewById(R.id.tv_recommend_download);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.pb_recommend_progress);
        }

        /**
         * The holder is built and tagged only on a view's first use; later calls return the tagged
         * one.
         */
        public static GameRecommendViewHolder of(View view) {
            GameRecommendViewHolder holder = (GameRecommendViewHolder) view
                    .getTag();
            if (holder == null) {
                holder = new GameRecommendViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Holder for the home hot-game row layout, with the same download fields as
     * GameRecommendViewHolder and the same tag caching in of.
     */
    static class HomeHotGameViewHolder {
        ImageView icon;
        TextView title;
        TextView size;
        TextView downloadButton;
        ProgressBar progressBar;
        HttpHandler<File> handler;
        File tempFile;
        boolean downloading = false;

        public HomeHotGameViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_home_hot_game_image);
            title = (TextView) view.findViewById(R.id.tv_home_hot_game_title);
            size = (TextView) view.findViewById(R.id.tv_home_hot_game_size);
            downloadButton = (TextView) view
                    .findViewById(R.id.tv_home_hot_game_download);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.pb_home_hot_game_progress);
        }

        public static HomeHotGameViewHolder of(View view) {
            HomeHotGameViewHolder holder = (HomeHotGameViewHolder) view
                    .getTag();
            if (holder == null) {
                holder = new HomeHotGameViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
