/*
 * Per-article count row that LitePal persists through DataSupport, keyed by article id and a type
 * string, with an int num; it is also Serializable.
 */
package com.solrenia.entry;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

public class DataCount extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The values the type field takes; TYPE_GOV holds the string subscribe, and TYPE_VIDE holds
	 * video.
	 */
	public static final String TYPE_COMMENT = "comment";
	public static final String TYPE_LIKE = "like";
	public static final String TYPE_JOIN = "join";
	public static final String TYPE_GOV = "subscribe";
	public static final String TYPE_HELP = "help";
	public static final String TYPE_LIVE = "live";
	public static final String TYPE_PERFORMANCE = "performance";
	public static final String TYPE_VIDE = "video";

	private String articleid;
	private String type;
	/**
	 * A primitive int, so a new row starts at 0 until setNum is called.
	 */
	private int num;

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
