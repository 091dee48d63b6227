/*
 * Describes one popularity counter as four strings: a type code, a display name, the count and an
 * icon. NUM_TYPE_COMMENT and NUM_TYPE_VIDEO are type codes meant to be matched against nums_type.
 */
package com.solrenia.entry;

import java.io.Serializable;

/**
 * 这里只写人气的实体数据
 * 
 */
public class Num implements Serializable {
	// 新闻评论
	public static final String NUM_TYPE_COMMENT = "1";
	//视频播放量
	public static final String NUM_TYPE_VIDEO = "6";

	private static final long serialVersionUID = 6681340720535056826L;
	/**
	 * All four fields start as empty strings, so a freshly built Num never returns null from its
	 * getters.
	 */
	private String nums_type = "";
	private String nums_name = "";
	/**
	 * The count is kept as text, so callers must parse it before doing arithmetic on it.
	 */
	private String nums_num = "";
	private String nums_icon = "";

	public String getNums_type() {
		return nums_type;
	}

	public void setNums_type(String nums_type) {
		this.nums_type = nums_type;
	}

	public String getNums_name() {
		return nums_name;
	}

	public void setNums_name(String nums_name) {
		this.nums_name = nums_name;
	}

	public String getNums_num() {
		return nums_num;
	}

	public void setNums_num(String nums_num) {
		this.nums_num = nums_num;
	}

	public String getNums_icon() {
		return nums_icon;
	}

	public void setNums_icon(String nums_icon) {
		this.nums_icon = nums_icon;
	}

	@Override
	public String toString() {
		return "Num [nums_type=" + nums_type + ", nums_name=" + nums_name
				+ ", nums_num=" + nums_num + ", nums_icon=" + nums_icon + "]";
	}

}
