/*
 * Serializable cover entry with id, name, view type, link, start and end times, a showtimes value
 * and a nested image; of these only name has a setter.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Cover implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String view_type;
	private String news_link;
	/**
	 * Times are kept as raw strings; any comparison with the clock needs the caller to parse them
	 * first.
	 */
	private String start_time;
	private String end_time;
	private String showtimes;
	private Image image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getView_type() {
		return view_type;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getShowtimes() {
		return showtimes;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Static nested, so it serializes without an outer Cover instance; width and height are
	 * strings, not numbers.
	 */
	public static class Image implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;
		private String width;
		private String height;

		public String getUrl() {
			return url;
		}

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}
	}

}
