/*
 * Groups the parts of a topic page: a focus item, lists of buttons and layouts, news groups and a
 * share URL, each behind a plain getter and setter. It is Serializable so it can be passed whole,
 * and Java serialization then also requires every object it holds to be serializable.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 专题t_channel对象
 * 
 */
public class TopicObject implements Serializable{

	private static final long serialVersionUID = 7170887092045891088L;
	private Focus focus;                // 焦点
	private ArrayList<Button> button; // 按钮
	private ArrayList<Layouts> layouts;     // 布局类型

	private ArrayList<NewsGroup> newsGroups;

	/**
	 * The share URL defaults to an empty string, while focus and the three lists start null until
	 * their setters are called.
	 */
	private String share_url = "";

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public ArrayList<NewsGroup> getNewsGroups() {
		return newsGroups;
	}

	public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
		this.newsGroups = newsGroups;
	}

	public Focus getFocus() {
		return focus;
	}

	public void setFocus(Focus focus) {
		this.focus = focus;
	}

	public ArrayList<Button> getButton() {
		return button;
	}

	public void setButton(ArrayList<Button> button) {
		this.button = button;
	}

	public ArrayList<Layouts> getLayouts() {
		return layouts;
	}

	public void setLayouts(ArrayList<Layouts> layouts) {
		this.layouts = layouts;
	}

	@Override
	public String toString() {
		// Builds a debug string that prints each field twice, once directly and once through its
		// getter, then adds the class, the hash code and Object's toString; share_url is left out.
		return "TopicObject [focus=" + focus + ", button=" + button
				+ ", layouts=" + layouts + ", newsGroups=" + newsGroups
				+ ", getNewsGroups()=" + getNewsGroups() + ", getFocus()="
				+ getFocus() + ", getButton()=" + getButton()
				+ ", getLayouts()=" + getLayouts() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	
	
}
