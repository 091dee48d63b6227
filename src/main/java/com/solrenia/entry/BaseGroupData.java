/*
 * Holds fifteen private string fields for a news item, such as titles, links, timestamps and
 * counts, plus string lists for image and news_class_id; unlike most entries here, it is not
 * Serializable.
 */
package com.solrenia.entry;

import java.util.List;

public class BaseGroupData {

	private String category_id;
	private String authors;
	private String short_title;
	private String source_link;
	private String title;
	private String news_link;
	private String id;
	private String copyfrom;
	private String description;
	private String news_timestamp;
	private String news_datetime;
	private String comment_count;
	private String likes_count;
	private String tags;
	private String view_type;
	private List<String> image;
	private List<String> news_class_id;
	
}
