/*
 * Serializable group pairing a group_style string with a list of AudioSingleData items. Both start
 * null, so getGroup_data returns null, not an empty list, until it is set.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioGroup implements Serializable {

	private static final long serialVersionUID = -7760362507232921640L;
	private String group_style;
	private ArrayList<AudioSingleData> group_data;
	
	public String getGroup_style() {
		return group_style;
	}
	public void setGroup_style(String group_style) {
		this.group_style = group_style;
	}
	public ArrayList<AudioSingleData> getGroup_data() {
		return group_data;
	}
	public void setGroup_data(ArrayList<AudioSingleData> group_data) {
		this.group_data = group_data;
	}
	
}
