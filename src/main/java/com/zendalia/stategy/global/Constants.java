/*
 * Page type ids taken from FragmentFactory's own constants, so they always match its values.
 */
package com.zendalia.stategy.global;

import com.zendalia.stategy.ui.factory.FragmentFactory;

public class Constants {

	/** 搜索结果页 */
	public static final int SEEKRESULTID = FragmentFactory.TYPE_SEARCH_ARTICLE;
	/** 推荐游戏页 (与"我的"页打开的同一页) */
	public static final int GAME_RECOMMEND_ID = FragmentFactory.TYPE_GAME_RECOMMEND;
}
