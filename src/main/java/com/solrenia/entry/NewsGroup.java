/*
 * Serializable block of feed entries: string codes for style, group, card and data type, a
 * GroupHead and GroupTail, a city channel, the GroupData list and an int showNum. Every field has
 * both a getter and a setter, and getGroup_data hands back the stored list itself rather than a
 * copy.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class NewsGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String group_style;
	private String group_code;
	private String group_card_code;
	private String group_data_type;
	private GroupHead group_head;
	private GroupTail group_tail;
	/**
	 * Held as a TopChannel, so it brings that type's ordercol ordering, haschild flag and child
	 * list with it.
	 */
	private TopChannel group_city;
	private List<GroupData> group_data;
	/**
	 * Primitive int, so it is 0 until set.
	 */
	private int showNum;

	public String getGroup_style() {
		return group_style;
	}

	public void setGroup_style(String group_style) {
		this.group_style = group_style;
	}

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getGroup_card_code() {
		return group_card_code;
	}

	public void setGroup_card_code(String group_card_code) {
		this.group_card_code = group_card_code;
	}

	public String getGroup_data_type() {
		return group_data_type;
	}

	public void setGroup_data_type(String group_data_type) {
		this.group_data_type = group_data_type;
	}

	public GroupHead getGroup_head() {
		return group_head;
	}

	public void setGroup_head(GroupHead group_head) {
		this.group_head = group_head;
	}

	public GroupTail getGroup_tail() {
		return group_tail;
	}

	public void setGroup_tail(GroupTail group_tail) {
		this.group_tail = group_tail;
	}

	public TopChannel getGroup_city() {
		return group_city;
	}

	public void setGroup_city(TopChannel group_city) {
		this.group_city = group_city;
	}

	public List<GroupData> getGroup_data() {
		return group_data;
	}

	public void setGroup_data(List<GroupData> group_data) {
		this.group_data = group_data;
	}

	public int getShowNum() {
		return showNum;
	}

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

}
