/*
 * Serializable read-only item on a paper page: id, category, title and its style, view type, news
 * link, comment count, points and row number, all as strings, plus a list of image strings.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class PaperItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String category_id;
	private String title;
	private String title_style;
	private String view_type;
	private String news_link;
	private String comment_count;
	private String points;
	private String row_num;
	/**
	 * A list rather than a single value, so one item can carry several images; it stays null
	 * unless filled.
	 */
	private List<String> image;

	public String getId() {
		return id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_style() {
		return title_style;
	}

	public String getView_type() {
		return view_type;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getPoints() {
		return points;
	}

	public String getRow_num() {
		return row_num;
	}

	public List<String> getImage() {
		return image;
	}

}
