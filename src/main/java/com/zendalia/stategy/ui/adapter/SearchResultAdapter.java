/*
 * List adapter for the search screen, which mixes article results with a grid of hot games.
 * getCount and getView share one case split. With no articles but some hot games there is a single
 * row with the hot-game grid. With articles there is one row each, plus a trailing hot-game row
 * when hot games exist. With neither there is a single empty-state row. Every row is inflated
 * fresh on each call and convertView is not reused.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.DateFormatter;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.mode.SearchBean;
import com.zendalia.stategy.ui.view.NoScroolGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private ArrayList<SearchBean.SearchArticleInfo> searchArticles;
    private ArrayList<GameInfoBean> hotGames;
    /**
     * This is optional; when it is null, the "more" labels get no listener.
     */
    private View.OnClickListener moreClickListener;
    private Activity activity;

    public SearchResultAdapter(Activity activity, ArrayList<SearchBean.SearchArticleInfo> searchArticles,
                               ArrayList<GameInfoBean> hotGames, View.OnClickListener moreClickListener) {
        this.activity = activity;
        this.searchArticles = searchArticles;
        this.hotGames = hotGames;
        this.moreClickListener = moreClickListener;
    }

    @Override
    public int getCount() {
        // Examples: 0 articles and 6 games give 1; 5 articles and 6 games give 6, the last being
        // the hot-game row; 5 articles and no games give 5; both lists empty give 1.
        if (searchArticles.size() ==0 && hotGames.size()>0){
            return 1;
        }else if (searchArticles.size()>0){
            if (hotGames.size()>0){
                return searchArticles.size()+1;
            }else{
                return searchArticles.size();
            }
        }else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // This branch must match getCount's first case, which reports exactly one row.
        if (searchArticles.size() ==0 && hotGames.size()>0){
            view = View.inflate(MyApplication.getContext(), R.layout.search_none_layout, null);
            TextView hotGameMore = (TextView) view.findViewById(R.id.tv_search_hot_game_more);
            NoScroolGridView gv_hotgame = (NoScroolGridView) view.findViewById(R.id.gv_search_hot_game);
            if (moreClickListener != null) {
                hotGameMore.setOnClickListener(moreClickListener);
            }
            gv_hotgame.setSelector(android.R.color.transparent);
            // A new HotGameAdapter is created on each getView call for this row.
            gv_hotgame.setAdapter(new HotGameAdapter(activity, hotGames));
        }else if(searchArticles.size()>0){
            // The article layout is inflated first and replaced below when the position is the
            // trailing hot-game slot.
            view = View.inflate(MyApplication.getContext(), R.layout.list_item, null);
            // position equals searchArticles.size() only for the extra row getCount adds when hot
            // games exist; with 5 articles, for example, that is position 5.
            if (position == searchArticles.size() &&hotGames.size()>0){
                view = View.inflate(MyApplication.getContext(), R.layout.view_hot_game_layout, null);
                TextView hotGameMore = (TextView) view.findViewById(R.id.home_hot_game_more);
                NoScroolGridView gv_hotgame = (NoScroolGridView) view.findViewById(R.id.gv_home_hot_game);
                if (moreClickListener != null) {
                    hotGameMore.setOnClickListener(moreClickListener);
                }
                gv_hotgame.setSelector(android.R.color.transparent);
                gv_hotgame.setAdapter(new HotGameAdapter(activity, hotGames));
            }else{
                // Because the view was just inflated, of always builds a new holder here.
                ArticleViewHolder holder = ArticleViewHolder.of(view);
                SearchBean.SearchArticleInfo info = searchArticles.get(position);
                if (info != null) {
                    try {
                        ImageLoader.getInstance().displayImage(info.image_url, holder.icon, ImageOptions.LIST_ITEM);
                    } catch (Exception e) {
                        holder.icon.setImageResource(R.drawable.new_list_page_img_back);
                    }
                    holder.title.setText(info.title);
                    if (TextUtils.isEmpty(info.description)) {
                        // Without a description, the row shows the update date instead. ctime is
                        // in seconds, so ctime 1500000000 becomes 1500000000000 ms before it is
                        // formatted as yyyy-MM-dd.
                        long ts = info.ctime * 1000l;
                        holder.content.setText("更新时间：" + DateFormatter.format(Long.valueOf(ts), "yyyy-MM-dd"));
                    } else {
                        holder.content.setText(info.description);
                    }
                }
            }
        }else{
            // Both lists are empty, so the single row uses the no-results layout.
            view = View.inflate(MyApplication.getContext(), R.layout.search_no_game_and_artivle, null);
        }
        return view;
    }

    static class ArticleViewHolder {
        public TextView title;
        public TextView content;
        public ImageView icon;

        public ArticleViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_home_list_info_icon);
            title = (TextView) view.findViewById(R.id.tv_home_list_info_title);
            content = (TextView) view.findViewById(R.id.tv_home_list_info_content);
        }

        /**
         * Caches the holder in the view's tag and returns the cached one on later calls for the
         * same view.
         */
        public static ArticleViewHolder of(View view) {
            ArticleViewHolder holder = (ArticleViewHolder) view.getTag();
            if (holder == null) {
                holder = new ArticleViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
