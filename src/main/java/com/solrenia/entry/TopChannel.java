/*
 * Serializable, cloneable channel entry that also extends LitePal's DataSupport, so it can be
 * stored as a row in the local database. It carries an id and several names, type and city codes,
 * a haschild flag string with a list of child channels, an ordercol sort key and a visible flag.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;
import org.litepal.crud.DataSupport;

public class TopChannel extends DataSupport implements Serializable, Cloneable, Comparable<TopChannel> {

	private static final long serialVersionUID = 1L;

	private String category_id;
	private String name;
	private String alias_name;
	private String english_name;
	private String category_type;
	private String sys_type;
	private String city_code;
	private String haschild;
	private ArrayList<TopChannel> child;
	private int ordercol;
	private boolean visible;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public String getCategory_type() {
		return category_type;
	}

	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}

	public String getSys_type() {
		return sys_type;
	}

	public void setSys_type(String sys_type) {
		this.sys_type = sys_type;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getHaschild() {
		return haschild;
	}

	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}

	public ArrayList<TopChannel> getChild() {
		return child;
	}

	public int getOrdercol() {
		return ordercol;
	}

	public void setOrdercol(int ordercol) {
		this.ordercol = ordercol;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * True only for the exact string "1"; null, "0" or "true" all give false, whatever the child
	 * list holds.
	 */
	public boolean hasChild() {
		return "1".equals(haschild);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public int compareTo(TopChannel another) {
		return ordercol - another.ordercol;
	}

}
