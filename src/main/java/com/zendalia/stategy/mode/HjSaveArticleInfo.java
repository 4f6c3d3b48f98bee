/*
 * Serializable, so it can travel as an Intent extra. DetailActivity passes it under "info", and
 * FavoriteManager writes its fields to table columns and builds new instances from them.
 */
package com.zendalia.stategy.mode;

import java.io.Serializable;

/**
 * The article DetailActivity shows and the favourites keep: its detail id (or its own URL when
 * is_url is "1"), title, time and the source code "from" sent with the detail request.
 */
public class HjSaveArticleInfo implements Serializable {
	/**
	 * FavoriteManager uses the id as the table's primary key, so it keeps one entry per id.
	 */
	private String id;
	private String articleName;
	private String article_url;
	private String is_url;
	private String from;
	/**
	 * Set only when read back from the favourites table, as the save time in milliseconds; a newly
	 * built instance holds 0.
	 */
	private long ctime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleName() {
		return articleName;
	}

	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	public String getIs_url() {
		return is_url;
	}

	public void setIs_url(String is_url) {
		this.is_url = is_url;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
